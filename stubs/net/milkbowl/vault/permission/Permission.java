// Stand-in for Vault's Permission (see README): nodes by player name.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Permission {

    private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();

    public void add(String playerName, String node) {
        if (!nodes.containsKey(playerName)) {
            nodes.put(playerName, new HashSet<String>());
        }
        nodes.get(playerName).add(node);
    }

    /**
     * Only added nodes count; Vault asks the sender's hasPermission instead.
     */
    public boolean has(CommandSender sender, String node) {
        return nodes.containsKey(sender.getName()) && nodes.get(sender.getName()).contains(node);
    }
}
