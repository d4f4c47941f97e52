/*
 * Enables the plug-in: it writes the default config, takes the first world, fetches the Vault
 * economy and permission providers, loads saved data into the Service singleton, and registers the
 * command executor and three listeners. A repeating task then sends back every player whose access
 * has ended, and disabling the plug-in saves all data.
 */
package dk.garnenex.timeaccess;

import dk.garnenex.timeaccess.model.Access;
import dk.garnenex.timeaccess.model.Service;

import java.util.ArrayList;
import java.util.Date;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main plugin;
    public static Permission permission;
    public static Economy economy;
    public static World defaultWorld;

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        defaultWorld = getServer().getWorlds().get(0);
        economy = getServer().getServicesManager().load(Economy.class);
        permission = getServer().getServicesManager().load(Permission.class);
        Service.getInstance().loadData();

        getCommand("timeaccess").setExecutor(new Commands(this));
        getServer().getPluginManager().registerEvents(new SignClick(this), this);
        getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
        getServer().getPluginManager().registerEvents(new PlayerTeleport(this), this);

        // The delay and period are both 20 ticks; at Bukkit's 20 ticks a second the check runs
        // once a second, so a return can come up to a second after its time.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                Date now = new Date();
                // returnPlayer removes from the list, so walk a copy.
                for (Access a : new ArrayList<Access>(Service.getInstance().getAccess())) {
                    // Not after now means at or before now, so an access that ends at this exact
                    // moment is returned too.
                    if (!a.getBack().after(now)) {
                        Service.getInstance().returnPlayer(a);
                    }
                }
            }
        }, 20L, 20L);
    }

    @Override
    public void onDisable() {
        Service.getInstance().saveAll();
    }
}
