// Stand-in for the Spigot 1.10.2 server (stubs/): the state of a sign block.
package org.bukkit.block;

public class Sign {
}
