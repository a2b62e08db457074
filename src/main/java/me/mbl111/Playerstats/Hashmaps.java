/*
 * An empty class with no members or behavior.
 */
package me.mbl111.Playerstats;

public class Hashmaps {
}
