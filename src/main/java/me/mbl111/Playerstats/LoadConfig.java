/*
 * An empty class; config loading happens through Config and LoadProperties.
 */
package me.mbl111.Playerstats;

public class LoadConfig {
}
