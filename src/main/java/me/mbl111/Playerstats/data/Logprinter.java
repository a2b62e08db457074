/*
 * An event listener with no handlers, so registering it reacts to nothing.
 */
package me.mbl111.Playerstats.data;

import org.bukkit.event.Listener;

public class Logprinter implements Listener {

}
