/*
 * Runs sign-based slot machines. An operator creates one by writing a tag and a configured price
 * on a sign. A right-click charges the player, draws three win types, animates them on the sign
 * and pays out if all three match. The draw happens up front: a repeating task only reveals the
 * symbols, and a delayed task cancels it and settles the result. Task ids and spun signs are
 * tracked so stopAllTasks can cancel spins and reset sign faces.
 */
package com.fenrirel.slots.sign;

import com.fenrirel.slots.SignSlots;
import com.fenrirel.slots.option.Option;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListener implements Listener {

    private SignSlots main;

    public SignListener(SignSlots main) {
        this.main = main;
    }

    private final List<Integer> runningTasks = new ArrayList<>();
    /**
     * Signs that have spun, each added once; stopAllTasks resets the third line of every one.
     */
    private List<Sign> runningSigns = new ArrayList<>();

    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        // Only an operator gets a working slot. The first line must hold the plain tag, and the
        // second a number that names a section under prices in the prices config. The colored tag
        // written here is what onInteract looks for.
        if(e.getLine(0).equalsIgnoreCase("[Slots]") && e.getPlayer().isOp()) {
            if(isNumber(e.getLine(1))) {
                if(containsSection(ChatColor.stripColor(e.getLine(1)))) {
                    e.setLine(0, ChatColor.DARK_PURPLE + "[Slots]");
                    e.setLine(1, ChatColor.WHITE + e.getLine(1));
                    // The idle face is three copies of the first option's symbol with '&' codes
                    // turned into colors. A reset follows each symbol so its color does not spill
                    // onto the separator.
                    String s = ChatColor.translateAlternateColorCodes('&', main.getOptions().getOptions().get(0).getSymbol());
                    e.setLine(2, s + ChatColor.RESET + ":" + s + ChatColor.RESET + ":" + s);
                } else {
                    e.getPlayer().sendMessage(ChatColor.DARK_PURPLE + "Slots" + ChatColor.DARK_GRAY + ChatColor.BOLD + ">> " + ChatColor.RESET + ChatColor.RED + "That price does not exist in the Prices.yml config file" );
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK)
            if(e.hasBlock())
                if(e.getClickedBlock().getType() == Material.OAK_SIGN || e.getClickedBlock().getType() == Material.OAK_WALL_SIGN) {
                    Sign s = (Sign) e.getClickedBlock().getState();
                    if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_PURPLE + "[Slots]")) {
                        if(!s.getLine(2).contains(ChatColor.translateAlternateColorCodes('&', "&kC"))) {
                            runGamble(e.getPlayer(), s);
                        }
                    }
                }
    }

    /**
     * Walks the working chances as a running sum. With chances 0.5, 0.25 and 0.25, a draw of 0.6
     * passes 0.5 and stops at 0.75, choosing the second option. If rounding leaves the total just
     * under the draw, the first option is returned.
     */
    private Option returnRandomWinType() {
        double p = Math.random();
        double cumulativeProbability = 0.0;

        for(Option opt : main.getOptions().getOptions()){
            cumulativeProbability += opt.getChance();
            if(p <= cumulativeProbability) {
                return opt;
            }
        }

        return main.getOptions().getOptions().get(0);
    }

    public void runGamble(Player player, Sign s) {
        // The price is read from the second line with color stripped. It selects both the
        // permission node and the payout section.
        final int price = Integer.parseInt(ChatColor.stripColor(s.getLine(1)));
        if(!player.hasPermission("signslots.use." + price)) {
            player.sendMessage(ChatColor.DARK_PURPLE + "Slots" + ChatColor.DARK_GRAY + ChatColor.BOLD + ">> " + ChatColor.RESET + ChatColor.RED + "Sorry! You can't use this slot" );
            return;
        }

        if(main.getEconomy().getBalance(player) < price)
            return;


        EconomyResponse r = main.getEconomy().withdrawPlayer(player, price);

        if(r.transactionSuccess()) {


            // All three results are drawn before the animation, so the reveal only displays a
            // settled outcome.
            final List<Option> selected = new ArrayList<>();

            for(int i = 0; i < 3; i++) {
                selected.add(returnRandomWinType());
            }

            // Show obfuscated symbols, then reveal one slot every 6 ticks after a 20 tick delay
            s.setLine(2, ChatColor.translateAlternateColorCodes('&', "&kA&r:&kB&r:&kC"));
            s.update();

            int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
                int count = 0;
                @Override
                public void run() {
                    count++;
                    String build = "";
                    switch(count) {
                        case 1:
                            build = ChatColor.translateAlternateColorCodes('&', selected.get(0).getSymbol() + ChatColor.RESET + ":&kB" + ChatColor.RESET + ":&kC");
                            break;
                        case 2:
                            build = ChatColor.translateAlternateColorCodes('&', selected.get(0).getSymbol() + ChatColor.RESET + ":" + selected.get(1).getSymbol() + ChatColor.RESET + ":&kC");
                            break;
                        case 3:
                            build = ChatColor.translateAlternateColorCodes('&', selected.get(0).getSymbol() + ChatColor.RESET + ":" + selected.get(1).getSymbol() + ChatColor.RESET + ":" + selected.get(2).getSymbol());
                            break;
                    }

                    s.setLine(2, build);
                    s.update();
                }
            }, 20L, 6);

            runningTasks.add(taskId);
            if(!runningSigns.contains(s))
                runningSigns.add(s);

            // At tick 37 the reveal at 32 has run and the next, at 38, has not. The spin is
            // therefore settled with all three symbols shown.
            Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                @Override
                public void run() {
                    stopTask(player, price,selected, taskId, s);
                }
            }, 37);

        }

    }

    /**
     * Ends one spin. It drops the task id from runningTasks, cancels the repeating task and pays
     * out when all three results share a name, ignoring case.
     */
    public void stopTask(Player player, int price, List<Option> selected, int taskId, Sign s) {
        System.out.println(taskId);
        if(runningTasks.contains(taskId)) {
            for(int z = 0; z < runningTasks.size(); z++)
                if(runningTasks.get(z) == taskId)
                    runningTasks.remove(z);
        }
        Bukkit.getScheduler().cancelTask(taskId);

        // Each result is compared with the one before it, so any differing neighbor clears isRow;
        // for cherry, cherry, bell the last comparison fails. Afterwards opt holds the last
        // result, which names the prize.
        boolean isRow = true;
        Option opt = selected.get(0);

        for(Option o : selected) {
            if(!opt.getName().equalsIgnoreCase(o.getName()))
                isRow = false;
            opt = o;
        }

        // A win pays the amount stored at prices.<price>.<name> in the prices config, for example
        // prices.10.cherry on a 10 sign. The message shows the amount the economy reports.
        if(isRow) {
            //Congratulations
            EconomyResponse r = main.getEconomy().depositPlayer(player, main.getPrices().getInt("prices." + price + "." + opt.getName()));
            if(r.transactionSuccess()) {
                player.sendMessage(ChatColor.DARK_PURPLE + "Slots" + ChatColor.DARK_GRAY + ChatColor.BOLD + ">> " + ChatColor.RESET + ChatColor.GREEN + " Congratulations! You won $" + r.amount );
            }
        } else {
            //Sorry, play again!
            player.sendMessage(ChatColor.DARK_PURPLE + "Slots" + ChatColor.DARK_GRAY + ChatColor.BOLD + ">> " + ChatColor.RESET + ChatColor.RED + "Sorry! You lost $" + price );
        }

    }

    /**
     * Puts every spun sign back to the idle face that onSignChange writes, then cancels each
     * reveal task still tracked.
     */
    public void stopAllTasks() {

        //Reset all signs that were active
        String str= ChatColor.translateAlternateColorCodes('&', main.getOptions().getOptions().get(0).getSymbol());
        for(Sign s : runningSigns) {
            s.setLine(2, str + ChatColor.RESET + ":" + str + ChatColor.RESET + ":" + str);
            s.update();
        }


        for(int taskId : runningTasks)
            Bukkit.getScheduler().cancelTask(taskId);

    }


    /**
     * Reads keys with deep traversal, so nested paths such as prices.10 are listed and compared
     * with the stripped price, ignoring case.
     */
    public boolean containsSection(String section) {
        for(String key : main.getPrices().getKeys(true))
            if(key.equalsIgnoreCase("prices." + section))
                return true;

        return false;
    }

    public boolean isNumber(String s) {
        try {
            Float.parseFloat(ChatColor.stripColor(s));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


}
