// Stand-in for the Bukkit API (see README).
package org.bukkit.block;

public class Sign {

    private final Block block;

    public Sign(Block block) {
        this.block = block;
    }

    public String getLine(int index) {
        return block.lines[index];
    }

    public Block getBlock() {
        return block;
    }
}
