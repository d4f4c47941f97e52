// Stand-in for the Bukkit API (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no from, to or cause.
 */
public class PlayerTeleportEvent extends PlayerEvent {

    private boolean cancelled;

    public PlayerTeleportEvent(Player player) {
        super(player);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
