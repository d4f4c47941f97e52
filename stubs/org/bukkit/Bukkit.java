// Stand-in for the Bukkit API (see README).
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    public static Server server;

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
