// Stand-in for the Minecraft server's Bukkit API: a placed block that can hold a sign's four lines.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private final Material type;
	String[] lines = {"", "", "", ""};

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/** A snapshot of the sign; its changes reach the block only through update(). */
	public Sign getState() {
		return new Sign(this);
	}
}
