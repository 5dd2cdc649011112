// Stand-in for the Minecraft server's Bukkit API: enables and disables plug-ins and hands each
// event to the @EventHandler methods of enabled plug-ins' listeners that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Set<Plugin> enabled = new HashSet<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public void enablePlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		if (enabled.add(plugin))
			plugin.onEnable();
	}

	/**
	 * Bukkit also cancels the plug-in's scheduled tasks and unregisters its services here; this
	 * stub only drops its listeners.
	 */
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
			listeners.values().removeIf(plugin::equals);
		}
	}

	public boolean isPluginEnabled(Plugin plugin) {
		return enabled.contains(plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	/**
	 * Bukkit refuses a plug-in that is not enabled; this stub accepts any.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Event event) {
		for (Listener listener : listeners.keySet().toArray(new Listener[0]))
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException | IllegalAccessException e) {
						System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listeners.get(listener).getName());
						(e.getCause() != null ? e.getCause() : e).printStackTrace();
					}
				}
	}
}
