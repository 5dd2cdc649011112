// Stand-in for the Minecraft server's Bukkit API: what the plugin manager enables and names.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	default void onEnable() {
	}

	default void onDisable() {
	}
}
