/*
 * Holds the plugin's shared state in one lazily created singleton: the defined access points, the
 * active timed accesses with each player's origin, and teleports still owed to offline players.
 * Most mutating calls rewrite the whole data file through saveAll. loadData rebuilds the lists
 * from that file, so each model object's string form must match the comma-separated fields it
 * parses. All teleports go through ownTeleport, which either moves an online player and clears any
 * queued request or queues one to be replayed on join.
 */
package dk.garnenex.timeaccess.model;

import dk.garnenex.timeaccess.Main;
import dk.garnenex.timeaccess.utilities.FileManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Service {

    private static Service instance;
    private List<AccessPoint> ap = new ArrayList<AccessPoint>();
    private List<Access> access = new ArrayList<Access>();
    private List<TpRequest> tpRequests = new ArrayList<TpRequest>();

    private Service() {

    }

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    /**
     * Cuts the last character, splits records on ";" and fields on ",", and dispatches on the
     * first field; unknown record types are skipped. Records are appended to the current lists, so
     * each load adds to what is already held, and the result is always true.
     */
    public boolean loadData() {
        String data = FileManager.getInstance().readFile("timeaccess.dat");
        if (!data.isEmpty()) {
            data = data.substring(0, data.length() - 1);
            String[] elements = data.split(";");
            for (String element : elements) {
                String[] attr = element.split(",");
                switch (attr[0]) {
                    case "Access":
                        Date back = new Date(Long.parseLong(attr[2]));
                        // An Access record is name, return time in epoch milliseconds, x, y, z and
                        // an optional seventh field naming the world; without it Main.defaultWorld
                        // is used.
                        Location l = new Location(attr.length > 6 ? Bukkit.getWorld(attr[6]) : Main.defaultWorld, Double.parseDouble(attr[3]), Double.parseDouble(attr[4]), Double.parseDouble(attr[5]));
                        access.add(new Access(attr[1], back, l));
                        break;
                    case "TpRequest":
                        // TpRequest and AccessPoint records share the layout name, x, y, z and an
                        // optional sixth world field.
                        Location l2 = new Location(attr.length > 5 ? Bukkit.getWorld(attr[5]) : Main.defaultWorld, Double.parseDouble(attr[2]), Double.parseDouble(attr[3]), Double.parseDouble(attr[4]));
                        tpRequests.add(new TpRequest(attr[1], l2));
                        break;
                    case "AccessPoint":
                        Location l1 = new Location(attr.length > 5 ? Bukkit.getWorld(attr[5]) : Main.defaultWorld, Double.parseDouble(attr[2]), Double.parseDouble(attr[3]), Double.parseDouble(attr[4]));
                        ap.add(new AccessPoint(attr[1], l1));
                        break;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Rebuilds the entire file on every call by concatenating each object's string form; loadData
     * identifies records by their type tag, not their position.
     */
    public void saveAll() {
        String result = "";
        for (AccessPoint accp : ap) {
            result += accp;
        }
        for (Access acc : access) {
            result += acc;
        }
        for(TpRequest tp : tpRequests) {
            result += tp;
        }
        FileManager.getInstance().writeFile("timeaccess.dat", result);
    }

    public void ownTeleport(String username, Location l) {
        Player p = Main.plugin.getServer().getPlayer(username);
        // An offline or unknown name falls to the else branch and is queued instead.
        if (p != null && p.isOnline()) {
            // Drops only the first queued request for the name; breaking right after the removal
            // ends the loop before the list's iterator can detect the change.
            for(TpRequest tp : tpRequests) {
                if(tp.getUsername().equals(username)) {
                    tpRequests.remove(tp);
                    saveAll();
                    break;
                }
            }
            p.teleport(l);
        } else {
            // The queued request is saved at once so it survives a restart; PlayerJoin replays it
            // when the player returns.
            tpRequests.add(new TpRequest(username, l));
            saveAll();
        }
    }

    /**
     * Returns the live list, which PlayerJoin iterates directly.
     */
    public List<TpRequest> getTpRequests() {
        return tpRequests;
    }

    public void setTpRequests(List<TpRequest> tpRequests) {
        this.tpRequests = tpRequests;
    }

    /**
     * Removing the access before teleporting lets PlayerTeleport allow the trip home, because
     * runningAccess no longer finds the player. An offline player gets no message, and ownTeleport
     * queues the return.
     */
    public void returnPlayer(Access a) {
        Player p = Bukkit.getPlayer(a.getUsername());
        if (p != null) {
            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Your time is up! You have been returned to your original location.");
        }
        access.remove(a);
        ownTeleport(a.getUsername(), a.getOrigin());
        saveAll();
    }

    /**
     * A name clash, compared ignoring case, returns false without saving.
     */
    public boolean createAccessPoint(String name, Location l) {
        for (AccessPoint accessPoint : ap) {
            if (accessPoint.getName().equalsIgnoreCase(name)) {
                return false;
            }
        }
        boolean result = ap.add(new AccessPoint(name, l));
        saveAll();
        return result;
    }

    /**
     * If several points match, the last one wins. With no match theAp stays null, remove finds
     * nothing and returns false, and the file is still rewritten.
     */
    public boolean removeAccessPoint(String name) {
        AccessPoint theAp = null;
        for (AccessPoint accessPoint : ap) {
            if (accessPoint.getName().equalsIgnoreCase(name)) {
                theAp = accessPoint;
            }
        }
        boolean result = ap.remove(theAp);
        saveAll();
        return result;
    }

    public List<AccessPoint> getAp() {
        return ap;
    }

    public void setAp(List<AccessPoint> ap) {
        this.ap = ap;
    }

    public List<Access> getAccess() {
        return access;
    }

    public void setAccess(List<Access> access) {
        this.access = access;
    }

    /**
     * Returns the first match ignoring case, or null, which both sign handlers treat as a missing
     * point.
     */
    public AccessPoint getAccessPoint(String accessPoint) {
        for (AccessPoint accp : ap) {
            if (accp.getName().equalsIgnoreCase(accessPoint)) {
                return accp;
            }
        }
        return null;
    }

    /**
     * Withdraws without re-reading the balance, which SignClick checks just before. The origin is
     * captured before the teleport, and the access is added after ownTeleport so PlayerTeleport
     * does not cancel the outbound trip. This method does not call saveAll itself, so the new
     * access is written on the next save.
     */
    public void grantAccess(Player p, Date back, double price, AccessPoint theAp) {
        Main.economy.withdrawPlayer(p.getName(), price);
        Access newAccess = new Access(p.getName(),back, p.getLocation());
        ownTeleport(p.getName(), theAp.getLocation());
        access.add(newAccess);
    }

    /**
     * Checks only presence in the list by name, ignoring case; the return time is not compared
     * here.
     */
    public boolean runningAccess(Player player) {
        for(Access a : access) {
            if(a.getUsername().equalsIgnoreCase(player.getName())) {
                return true;
            }
        }
        return false;
    }
}
