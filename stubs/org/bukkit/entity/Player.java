// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {

    private final String name;
    public Location location;
    public boolean op;
    public boolean online;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOp() {
        return op;
    }

    public boolean isOnline() {
        return online;
    }

    public void sendMessage(String message) {
        // Color codes are stripped and the text is printed; Bukkit sends it to the client's chat
        // with its colors.
        Bukkit.server.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
    }

    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this);
        Bukkit.server.callEvent(event);
        if (event.isCancelled()) {
            Bukkit.server.out.println(name + "'s teleport cancelled");
            return false;
        }
        location = to;
        Bukkit.server.out.println(name + " teleported to " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getWorld().getName());
        return true;
    }
}
