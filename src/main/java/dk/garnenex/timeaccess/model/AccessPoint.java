/*
 * Holds a named destination that players buy time at; toString writes one record such as
 * AccessPoint,arena,0.0,64.0,0.0,world;, which the tests read back from timeaccess.dat.
 */
package dk.garnenex.timeaccess.model;

import org.bukkit.Location;

public class AccessPoint {

    private String name;
    private Location location;

    public AccessPoint(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "AccessPoint," + name + "," + location.getX() + "," + location.getY() + "," + location.getZ() + "," + location.getWorld().getName() + ";";
    }
}
