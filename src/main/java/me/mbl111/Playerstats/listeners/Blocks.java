/*
 * Counts block breaks per player: each break event increments the blocksBroken counter on the
 * profile that Users returns for the breaking player.
 */
package me.mbl111.Playerstats.listeners;

import me.mbl111.Playerstats.Playerstats;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class Blocks implements Listener {

    public Blocks(Playerstats instance) {
    }

    @EventHandler
    public void onBlockBreak(final BlockBreakEvent event) {

	Users.getProfile(event.getPlayer()).blocksBroken++;

    }

}
