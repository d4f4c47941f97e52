// Stand-in for the Bukkit API (see README).
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Block {

    private final String position;
    public Material type = Material.AIR;
    public String[] lines = {"", "", "", ""};

    public Block(String position) {
        this.position = position;
    }

    public Material getType() {
        return type;
    }

    public Sign getState() {
        return new Sign(this);
    }

    /**
     * Unlike Bukkit, drops no items; sets AIR and prints.
     */
    public boolean breakNaturally() {
        if (type == Material.AIR) {
            return false;
        }
        type = Material.AIR;
        Bukkit.server.out.println("block " + position + " broken");
        return true;
    }
}
