/*
 * Stand-in for a Bukkit server, the host that loads the plug-in, and no more: it reads plugin.yml, creates the
 * main class, calls onEnable, delivers player events to the registered listeners, hands the commands that
 * plugin.yml names (or their aliases) to onCommand, and calls onDisable at "stop". A console on standard input
 * drives it, one line at a time (README.md lists the lines).
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

	private final Server server = new Server();
	/** Each command's name and alias, in lower case, to the command's name. */
	private final Map<String, String> commands = new HashMap<String, String>();
	private JavaPlugin plugin;
	private int nextPort = 50001;

	/** The console is an operator; what is sent to it prints as it is. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public static void main(String[] args) throws Exception {
		StandInServer standIn = new StandInServer();
		standIn.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line = in.readLine();
		while (standIn.console(line == null ? "stop" : line)) {
			line = in.readLine();
		}
	}

	public void start() throws Exception {
		Bukkit.setServer(server);
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			commands.put(command.getKey().toLowerCase(), command.getKey());
			Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases)) {
				commands.put(alias.toString().toLowerCase(), command.getKey());
			}
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		System.out.println("Stand-in server ready: type a console line, or stop");
	}

	/** Carries out one console line; false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
				command(online(words[0].substring(0, words[0].length() - 1)), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("stop")) {
				plugin.onDisable();
				server.getScheduler().executor.shutdownNow();
				System.out.println("Stopped");
				return false;
			} else if (words[0].equals("join")) {
				if (Bukkit.getPlayerExact(words[1]) != null) {
					throw new IllegalArgumentException(words[1] + " is online already");
				}
				InetAddress ip = InetAddress.getByName(words.length > 2 ? words[2] : "127.0.0.1");
				Player player = new Player(words[1], new InetSocketAddress(ip, nextPort++));
				server.online.add(player);
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit") || words[0].equals("kick")) {
				Player player = online(words[1]);
				if (words[0].equals("kick")) {
					server.getPluginManager().callEvent(new PlayerKickEvent(player));
				}
				// The quit always follows a kick event here; on Bukkit a cancelled PlayerKickEvent
				// keeps the player online.
				server.getPluginManager().callEvent(new PlayerQuitEvent(player));
				server.online.remove(player);
			} else if (words[0].equals("move")) {
				online(words[1]).teleport(new Location(new World(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5])));
			} else if (words[0].equals("break")) {
				server.getPluginManager().callEvent(new BlockBreakEvent(online(words[1])));
			} else if (words[0].equals("op")) {
				online(words[1]).setOp(true);
			} else if (words[0].equals("perm")) {
				online(words[1]).addPermission(words[2]);
			} else if (!words[0].isEmpty()) {
				command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException | UnknownHostException e) {
			System.out.println("Could not carry out \"" + line + "\": " + e.getMessage());
		}
		return true;
	}

	private Player online(String name) {
		Player player = Bukkit.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void command(CommandSender sender, String label, String[] args) {
		String name = commands.get(label.toLowerCase());
		if (name == null) {
			sender.sendMessage("Unknown command: " + label);
			return;
		}
		try {
			// Unlike Bukkit, this calls onCommand without checking the command's plugin.yml
			// permission and drops its result, where Bukkit sends the plugin.yml usage text back
			// to the sender when onCommand returns false.
			plugin.onCommand(sender, new Command(name), label, args);
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}
}
