/*
 * Pairs a player name with a location to teleport that player to, and toString writes it as a
 * TpRequest record in the same field layout as the other records; the tests expect one for a
 * player whose time ended while offline.
 */
package dk.garnenex.timeaccess.model;

import org.bukkit.Location;

public class TpRequest {

    private String username;
    private Location l;

    public TpRequest(String username, Location l) {
        this.username = username;
        this.l = l;
    }

    public String getUsername() {
        return username;
    }

    public Location getLocation() {
        return l;
    }

    @Override
    public String toString() {
        return "TpRequest," + username + "," + l.getX() + "," + l.getY() + "," + l.getZ() + "," + l.getWorld().getName() + ";";
    }
}
