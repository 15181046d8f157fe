// Stand-in for Paper's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    Server getServer();
}
