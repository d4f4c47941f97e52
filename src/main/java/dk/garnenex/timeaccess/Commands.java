/*
 * Handles the timeaccess command for players: the first argument picks list, add or remove. Each
 * of these requires the timeaccess.admin permission or operator status. Add and remove pass the
 * name in the second argument to the shared Service singleton, which saves the change to disk.
 * Returning false makes Bukkit print the command's usage, so only a missing or unknown subcommand
 * or a wrong argument count ends that way; every other outcome, including a refused permission,
 * returns true after its own message.
 */
package dk.garnenex.timeaccess;

import dk.garnenex.timeaccess.model.AccessPoint;
import dk.garnenex.timeaccess.model.Service;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    private Main plugin;

    public Commands(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command-block senders are turned away because add needs the sender's
        // location and every reply goes to a Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Only players can do this.");
            return true;
        }
        Player p = (Player) sender;
        // Only the command name is lowercased; the subcommand below is matched case-sensitively,
        // so "List" reaches the final return false and shows the usage.
        String command = cmd.getName().toLowerCase();

        switch (command) {
            case "timeaccess":
                if (args.length == 0) {
                    return false;
                }
                String subCommand = args[0];
                switch (subCommand) {
                    case "list":
                        if (!Main.permission.has(p, "timeaccess.admin") && !p.isOp()) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You do not have the permission to do this.");
                            return true;
                        }
                        // list takes no further arguments; an extra one gets this message and
                        // then, through the break, the usage text as well.
                        if (args.length != 1) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Invalid number of arguments");
                            break;
                        }
                        p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "List of accesspoints:");
                        // Walks Service's live list in insertion order and prints raw double
                        // coordinates; the world is not shown.
                        for (AccessPoint ap : Service.getInstance().getAp()) {
                            Location loc = ap.getLocation();
                            p.sendMessage(ChatColor.DARK_AQUA + "- " + ap.getName() + ": x=" + loc.getX() + " ; y=" + loc.getY() + " ; z=" + loc.getZ());
                        }
                        return true;
                    case "remove":
                        if (!Main.permission.has(p, "timeaccess.admin") && !p.isOp()) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You do not have the permission to do this.");
                            return true;
                        }
                        if (args.length != 2) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Invalid number of arguments");
                            break;
                        }
                        String name1 = args[1];
                        // removeAccessPoint matches the name ignoring case and returns false when
                        // nothing matched.
                        if (Service.getInstance().removeAccessPoint(name1)) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You have removed an acccesspoint successfully!");
                        } else {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You cannot delete an accesspoint that doesn't exist.");
                        }
                        return true;
                    case "add":
                        if (!Main.permission.has(p, "timeaccess.admin") && !p.isOp()) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You do not have the permission to do this.");
                            return true;
                        }
                        if (args.length != 2) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Invalid number of arguments");
                            break;
                        }
                        // The new point is the player's exact current location, including world
                        // and facing.
                        Location l = p.getLocation();
                        String name = args[1];
                        // Names must be unique ignoring case, so "Spawn" and "spawn" collide and
                        // this returns false.
                        if (Service.getInstance().createAccessPoint(name, l)) {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You have created an acccesspoint successfully!");
                        } else {
                            p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "Something went wrong. Make sure you have chosen a unique name.");
                        }
                        return true;
                }
                // An unknown subcommand lands here and falls through to return false, which shows
                // the usage.
                break;
        }
        return false;
    }
}
