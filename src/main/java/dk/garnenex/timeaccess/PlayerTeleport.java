/*
 * Cancels every teleport of a player still listed in Service's access records unless the config
 * flag tpAllow is true. Service's own trips still pass, because grantAccess teleports before
 * recording the access and returnPlayer removes it before sending the player home.
 */
package dk.garnenex.timeaccess;

import dk.garnenex.timeaccess.model.Service;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleport implements Listener {

    private Main plugin;

    public PlayerTeleport(Main plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void playerTeleportEvent(PlayerTeleportEvent e) {
        if(!plugin.getConfig().getBoolean("tpAllow")) {
            if(Service.getInstance().runningAccess(e.getPlayer())) {
                e.setCancelled(true);
            }
        }
    }
}
