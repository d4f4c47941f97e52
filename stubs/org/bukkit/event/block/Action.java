// Stand-in for the Bukkit API (see README).
package org.bukkit.event.block;

public enum Action {
    /**
     * Only one of Bukkit's five actions.
     */
    RIGHT_CLICK_BLOCK
}
