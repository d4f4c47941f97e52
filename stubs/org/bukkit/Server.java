// Stand-in for the Minecraft server and its console (see README): it loads the plug-in from
// plugin.yml, plays the services, plugin manager and scheduler, and reads one action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final PrintStream out;
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final World world = getWorld("world");
    private final Economy economy = new Economy();
    private final Permission permission = new Permission();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private final JavaPlugin plugin;

    /** Loads the plug-in named by plugin.yml, with its data folder in folder/plugins, and enables it. */
    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> names = (Map<String, Map<String, String>>) description.get("commands");
        for (Map.Entry<String, Map<String, String>> entry : names.entrySet()) {
            commands.put(entry.getKey(), new Command(entry.getKey(), entry.getValue().get("usage")));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        String action = w.length > 1 ? w[1] : "";
        Player player = getPlayer(w[0]);
        if (w[0].equals("join")) {
            join(w);
        } else if (w[0].equals("quit")) {
            // Unlike Bukkit, quitting fires no PlayerQuitEvent; it only marks the player offline.
            players.get(w[1]).online = false;
        } else if (w[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
            // Repeating tasks run only here, once per wait line, whatever their delay and period;
            // Bukkit runs them on its tick clock.
            for (Runnable task : tasks) {
                task.run();
            }
        } else if (action.equals("balance")) {
            out.println(w[0] + " balance: " + economy.getBalance(w[0]));
        } else if (player != null && action.startsWith("/")) {
            Command command = commands.get(action.substring(1).toLowerCase());
            if (command == null) {
                player.sendMessage("Unknown command");
            } else {
                command.execute(player, action.substring(1), Arrays.copyOfRange(w, 2, w.length));
            }
        } else if (player != null && action.equals("at")) {
            player.location = location(w);
        } else if (player != null && action.equals("tp")) {
            player.teleport(location(w));
        } else if (player != null && action.equals("click")) {
            callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(w)));
        } else if (player != null && action.equals("sign")) {
            Block block = block(w);
            String[] lines = Arrays.copyOf((line.trim().split("\\s+", 6)[5] + "|||").split("\\|", -1), 4);
            block.type = Material.SIGN_POST;
            callEvent(new SignChangeEvent(player, block, lines));
            if (block.getType() != Material.AIR) {
                block.lines = lines;
                out.println("sign " + w[2] + " " + w[3] + " " + w[4] + ": " + String.join("|", lines));
            }
        } else {
            out.println("unknown line, or NAME is not online: " + line);
        }
    }

    private void join(String[] w) {
        if (!players.containsKey(w[1])) {
            players.put(w[1], new Player(w[1], new Location(world, 0, 64, 0)));
        }
        Player player = players.get(w[1]);
        for (int i = 2; i < w.length; i++) {
            if (w[i].equals("op")) {
                player.op = true;
            } else if (w[i].matches("\\d+(\\.\\d+)?")) {
                economy.balances.put(w[1], Double.parseDouble(w[i]));
            } else {
                permission.add(w[1], w[i]);
            }
        }
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
    }

    private Location location(String[] w) {
        return new Location(w.length > 5 ? getWorld(w[5]) : world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
    }

    private Block block(String[] w) {
        return world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }

    /** Calls each @EventHandler method of the registered listeners whose parameter takes the event. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in listener and reflection order, and EventPriority is ignored;
                // Bukkit orders them by priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** Online players only. */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        // Only an exact name matches; Bukkit's getPlayer(String) also matches a name prefix.
        return player != null && player.isOnline() ? player : null;
    }

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    /** Any name gives a world, made on first use. */
    public World getWorld(String name) {
        // Bukkit gives null for an unknown world name, but here any name makes a new world.
        return worlds.computeIfAbsent(name, World::new);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public Server getServicesManager() {
        return this;
    }

    public Server getPluginManager() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    public <T> T load(Class<T> service) {
        // Any other service gives null, and these two providers are fixed rather than registered
        // by plug-ins.
        return service.cast(service == Economy.class ? economy : service == Permission.class ? permission : null);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Delay and period are ignored, and the returned id is the task list's size.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        return tasks.size();
    }
}
