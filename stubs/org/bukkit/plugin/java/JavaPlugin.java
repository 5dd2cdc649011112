// Stand-in for the Minecraft server's Bukkit API: a plug-in described by the plugin.yml on its
// class path, with its data folder plugins/<name> under the server's folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final List<Command> commands = new ArrayList<>();

	protected JavaPlugin() {
		description.getCommands().forEach((name, settings) -> commands.add(new Command(name,
				(List<String>) settings.getOrDefault("aliases", List.of()), (String) settings.get("usage"))));
	}

	@Override
	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return new File(getServer().getFolder(), "plugins/" + getName());
	}

	/** The command of this plug-in that has the name or alias, or null. */
	public Command getCommand(String name) {
		return commands.stream().filter(command -> command.isNamed(name)).findFirst().orElse(null);
	}
}
