/*
 * Turns signs whose first line reads [TimeAccess] into paid, timed tickets to a named access
 * point. signCreate runs when the sign is written: it checks the writer's admin rights and
 * normalizes the lines. Line index 1 names the point, index 2 holds a duration ending in s, m or
 * h, and index 3 holds a price, rewritten with a leading $. signClick reads the same lines back on
 * a right-click, turns the duration into a return time, checks the balance and asks
 * Service.grantAccess to charge, record and teleport.
 */
package dk.garnenex.timeaccess;

import dk.garnenex.timeaccess.model.AccessPoint;
import dk.garnenex.timeaccess.model.Service;

import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignClick implements Listener {

    private Main plugin;

    public SignClick(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void signCreate(SignChangeEvent event) {
        Player p = event.getPlayer();
        Block sign = event.getBlock();
        String[] line = event.getLines();

        // The marker is matched ignoring case, then rewritten in canonical form on the next line.
        if (line[0].equalsIgnoreCase("[TimeAccess]")) {
            if (Main.permission.has(p, "timeaccess.admin") || p.isOp()) {
                event.setLine(0, "[TimeAccess]");
                String accessPoint = event.getLine(1);
                AccessPoint ap = Service.getInstance().getAccessPoint(accessPoint);
                if (ap == null) {
                    // breakNaturally removes the sign and drops it as an item, so an invalid sign
                    // never stays placed.
                    sign.breakNaturally();
                    p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "The accesspoint does not exist!");
                    return;
                }
                String str_duration = event.getLine(2);
                // A value without a unit is taken as seconds: "30" becomes "30s" on the sign
                // itself, so the click handler always finds a unit as the last character. "10
                // mins" already ends in s, keeps that unit, and strips below to "10", so it means
                // ten seconds.
                if (!event.getLine(2).endsWith("s") && !event.getLine(2).endsWith("m") && !event.getLine(2).endsWith("h")) {
                    str_duration = event.getLine(2) + "s";
                    event.setLine(2, str_duration);
                }

                // Drops the unit character, then removes letters and whitespace: "1 5m" becomes
                // "15".
                str_duration = str_duration.substring(0, str_duration.length() - 1).replaceAll("[A-Za-z\\s]", "");
                try {
                    // Parsed only to validate; the number is read again from the sign on each
                    // click.
                    Integer.parseInt(str_duration);
                } catch (Exception e) {
                    p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "The duration has to be a number");
                    sign.breakNaturally();
                }

                try {
                    // Removes letters, whitespace and dollar signs, so "$ 2.50" becomes "2.50" and
                    // is written back as "$2.50".
                    String str_price = event.getLine(3).replaceAll("[A-Za-z\\s$]", "");
                    Double.parseDouble(str_price);

                    event.setLine(3, "$" + str_price);
                } catch (Exception e) {
                    p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "The price has to be a number");
                    sign.breakNaturally();
                }
            } else {
                p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You do not have the permission for this!");
                sign.breakNaturally();
                return;
            }
        }
    }

    @EventHandler
    public void signClick(PlayerInteractEvent e) {
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The material check guards the cast of the block state to Sign on the next line.
            if (e.getClickedBlock().getType() == Material.SIGN ||
                    e.getClickedBlock().getType() == Material.SIGN_POST ||
                    e.getClickedBlock().getType() == Material.WALL_SIGN) {
                Sign sign = (Sign) e.getClickedBlock().getState();
                Player p = e.getPlayer();
                // Any sign with the marker counts, matched ignoring case as in signCreate.
                if (sign.getLine(0).equalsIgnoreCase("[TimeAccess]")) {
                    String accessPoint = sign.getLine(1);
                    AccessPoint ap = Service.getInstance().getAccessPoint(accessPoint);
                    if (ap == null) {
                        sign.getBlock().breakNaturally();
                        p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "The accesspoint does not exist!");
                        return;
                    }
                    String str_duration = sign.getLine(2);
                    // The unit is the last character; anything other than s, m or h is treated as
                    // seconds by the default branch.
                    String qualifier = str_duration.substring(str_duration.length() - 1, str_duration.length());
                    str_duration = str_duration.substring(0, str_duration.length() - 1).replaceAll("[A-Za-z\\s]", "");
                    int duration = Integer.parseInt(str_duration);

                    // The return time starts from now: a sign reading "5m" yields the current time
                    // plus five minutes.
                    Calendar timeBeforeBack = Calendar.getInstance();
                    switch (qualifier) {
                        case "s":
                            timeBeforeBack.add(Calendar.SECOND, duration);
                            break;
                        case "m":
                            timeBeforeBack.add(Calendar.MINUTE, duration);
                            break;
                        case "h":
                            timeBeforeBack.add(Calendar.HOUR, duration);
                            break;
                        default:
                            timeBeforeBack.add(Calendar.SECOND, duration);
                            break;
                    }

                    String str_price = sign.getLine(3).replaceAll("[A-Za-z\\s$]", "");
                    double price = Double.parseDouble(str_price);

                    // Only the balance is checked here; the withdrawal itself happens inside
                    // grantAccess.
                    double balance = Main.economy.getBalance(p.getName());
                    // A price equal to the balance passes and leaves the player with zero.
                    if (balance < price) {
                        p.sendMessage(ChatColor.DARK_AQUA + "[TimeAccess] " + "You doesn't have enough money :(");
                        return;
                    }
                    // getTime turns the Calendar into the Date that Service stores as the moment
                    // to send the player back.
                    Service.getInstance().grantAccess(p,timeBeforeBack.getTime(), price,ap);

                }
            }
        }
    }

}
