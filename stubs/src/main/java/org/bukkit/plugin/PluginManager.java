// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/**
 * Declares only three of Bukkit's PluginManager methods; the real interface also has others, such
 * as callEvent.
 */
public interface PluginManager {
	void addPermission(Permission perm);

	void removePermission(Permission perm);

	void registerEvents(Listener listener, Plugin plugin);
}
