// Stand-in for the Minecraft server's Bukkit API: loads a YAML file into a configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			// Malformed YAML throws here; Bukkit logs it and gives an empty configuration.
			if (file.exists() && new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> map)
				config.values.putAll(withTextKeys(map));
		} catch (IOException e) {
			System.out.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	private static Map<String, Object> withTextKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> child ? withTextKeys(child) : value));
		return result;
	}
}
