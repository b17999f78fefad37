// Stand-in for Bukkit's Block: the project only passes it on.
package org.bukkit.block;

public interface Block {
}
