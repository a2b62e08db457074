// Stand-in for Bukkit's Player: a connected player of the stand-in server, whose messages print as "[name] message".
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final InetSocketAddress address;
	private Location location = new Location(new World("world"), 0, 64, 0);
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();

	public Player(String name, InetSocketAddress address) {
		this.name = name;
		this.address = address;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String name) {
		permissions.add(name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** An operator has every node, as in Bukkit for nodes no plug-in declares. */
	@Override
	public boolean hasPermission(String name) {
		return op || permissions.contains(name);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public String getName() {
		return name;
	}
}
