/*
 * Holds one bought stay: the player name, the time the player must go back and the spot the player
 * came from. toString writes it as one record with the time in epoch milliseconds, e.g.
 * Access,bob,<ms>,7.0,64.0,7.0,world;.
 */
package dk.garnenex.timeaccess.model;

import java.util.Date;

import org.bukkit.Location;

public class Access {

    private String username;
    private Date back;
    private Location origin;

    public Access(String username, Date back, Location origin) {
        this.username = username;
        this.back = back;
        this.origin = origin;
    }

    public String getUsername() {
        return username;
    }

    public Date getBack() {
        return back;
    }

    public Location getOrigin() {
        return origin;
    }

    @Override
    public String toString() {
        return "Access," + username + "," + back.getTime() + "," + origin.getX() + "," + origin.getY() + "," + origin.getZ() + "," + origin.getWorld().getName() + ";";
    }
}
