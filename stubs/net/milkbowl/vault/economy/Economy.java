// Stand-in for Vault's Economy (see README): balances by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {

    public final Map<String, Double> balances = new HashMap<String, Double>();

    public double getBalance(String playerName) {
        return balances.containsKey(playerName) ? balances.get(playerName) : 0;
    }

    /**
     * Unlike Vault, returns no EconomyResponse and never refuses.
     */
    public void withdrawPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) - amount);
    }
}
