// Stand-in for the Minecraft server's Bukkit API: the block types SignSlots looks at.
package org.bukkit;

public enum Material {
	OAK_SIGN, OAK_WALL_SIGN
}
