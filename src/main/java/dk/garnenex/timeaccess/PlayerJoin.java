/*
 * When a player joins, looks up a teleport that Service queued while they were offline. If one
 * exists, it is passed back to Service.ownTeleport, which now finds the player online, drops the
 * queued request and moves them.
 */
package dk.garnenex.timeaccess;

import dk.garnenex.timeaccess.model.Service;
import dk.garnenex.timeaccess.model.TpRequest;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    private Main plugin;

    public PlayerJoin(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    (priority = EventPriority.HIGH)
    public void playerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        TpRequest tpr = null;
        // Uses the first request whose name matches exactly, case included.
        for (TpRequest tp : Service.getInstance().getTpRequests()) {
            if (tp.getUsername().equals(p.getName())) {
                tpr = tp;
                break;
            }
        }
        if(tpr != null) {
            Service.getInstance().ownTeleport(tpr.getUsername(), tpr.getLocation());
        }
    }
}
