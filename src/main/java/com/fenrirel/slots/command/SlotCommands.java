/*
 * Handles the /slots (or /s) command for players by reading the argument words in nested branches,
 * then editing the plugin's prices and win-type configurations and its in-memory option manager.
 * Each branch checks argument count and validity before changing anything, saves the affected
 * file, and replies through the prefixed chat helper. Adding a type also back-fills a default
 * winning for it under every existing price, so the prices configuration keeps an entry for each
 * type.
 */
package com.fenrirel.slots.command;

import com.fenrirel.slots.SignSlots;
import com.fenrirel.slots.option.Option;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SlotCommands implements CommandExecutor{

	/**
	 * Plugin instance that gives access to the prices and win-type configurations, the option
	 * manager, and their save methods.
	 */
	private SignSlots main;

	public SlotCommands(SignSlots ins){
		main = ins;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String command, String[] args) {
		// Senders that are not players, such as the console, skip every branch and reach the final
		// return false.
		if (sender instanceof Player){
			Player player = (Player)sender;

			if(cmd.getName().equalsIgnoreCase("s") || cmd.getName().equalsIgnoreCase("slots")){

				if (!player.hasPermission("signslots.slots")){
					sendMessage(player, ChatColor.RED + "Sorry! You can't use that command");
					// In Bukkit, returning false from onCommand also makes the server show the
					// command's usage text from plugin.yml, on top of this message.
					return false;
				}

				if (args.length < 1){
					sendMessage(player, "&cIncorrect usage! &7/slots help &cfor help");
					return false;
				}
				if (args[0].equalsIgnoreCase("help")){

					// Help lines pass false so they are sent without the "Slots>>" prefix.
					sendMessage(player, "&5&lSLOTS COMMANDS", false);
					sendMessage(player, "&5/slots help \n&7 - Help section for commands for this plugin", false);
					sendMessage(player, "&5/slots add price &8[price] \n&7 - Add a new price to the config, create new slot machines", false);
					sendMessage(player, "&5/slots add type &8[name] [chance] [symbol]\n&7 - Add a new win type with the given name", false);
					sendMessage(player, "&5/slots change price &8[price] [type name] [new value] \n&7 - Change how much is won from a 3 in a row of [type name]", false);
					sendMessage(player, "&5/slots change type &8[type name] &5chance &8[new value] \n&7 - Change the chance that [type name] will show up", false);
					sendMessage(player, "&5/slots change type &8[type name] &5symbol &8[new symbol] \n&7 - Change the symbol that [type name] will display", false);

					return true;
				}

				if(args[0].equalsIgnoreCase("add")){
					if (args.length < 2){
						sendMessage(player, "&cIncorrect usage! &7/slots add &9price&7/&3type");
						return false;
					}
					if (args[1].equalsIgnoreCase("price")){
						if (args.length >= 3){
							// The existence check runs before the number is parsed, so a word like
							// "abc" only reaches the parse error if no "prices.abc" key exists.
							if (!containsSection(main.getPrices(), "prices." + args[2])){
								int price;
								try {
									price = Integer.parseInt(args[2]);
								} catch(NumberFormatException nfe) {
									sendMessage(player, ChatColor.RED + "Given price, " + ChatColor.GRAY + args[2] + ChatColor.RED + " is not valid");
									return false;
								}
								sendMessage(player, ChatColor.GREEN + "Added new price " + ChatColor.GRAY + "$" + args[2] + ChatColor.GREEN + "!");
								// Writes a default winning for each current type under the new
								// price, 100 times the type's position in getOptions(): with five
								// types, $10 gets 100, 200, 300, 400 and 500.
								main.addDefaultPrice(main.getPrices(), price);
								main.savePrices();
								return true;
							}else{
								sendMessage(player, ChatColor.RED + "Sorry! That price already exists!");
								return false;
							}
						}
						else {
							sendMessage(player, "&cIncorrect usage! &7/slots add &9price&7 [&9price&7]");
							return false;
						}

					}
					else if (args[1].equalsIgnoreCase("type")){
						if(args.length < 3){
							sendMessage(player, "&cIncorrect usage! &7/slots add &3type &7[&3option name&7]");
							return false;
						}
						// The name is checked before the chance and symbol, so a duplicate name is
						// reported even when the remaining arguments are missing.
						if(main.getOptions().hasOption(args[2])){
							sendMessage(player, ChatColor.RED + "Sorry! That option already exists");
							return false;
						}
						if(args.length < 4){
							sendMessage(player, "&cIncorrect usage! &7/slots add &3type &7[&3option name&7] &7[&3chance&7]");
							return false;
						}
						if(!isNumber(args[3])){
							sendMessage(player, ChatColor.RED + "Given chance, " + ChatColor.GRAY + args[3] + ChatColor.RED + " is not valid");
							return false;
						}
						if(args.length < 5){
							sendMessage(player, "&cIncorrect usage! &7/slots add &3type &7[&3option name&7] &7[&3chance&7] [&3symbol&7]");
							return false;
						}
						// The new entry is set directly rather than as a default, so it is written
						// on the next save of the win types.
						sendMessage(player, "&aAdded new type &7" + args[2] + "&a with chance &7" + args[3] + "&a and symbol " + args[4] + "&a reload / restart the server for this type to take effect!");
						main.getWinTypes().set("WIN_TYPES." + args[2] + ".chance", Float.parseFloat(args[3]));
						main.getWinTypes().set("WIN_TYPES." + args[2] + ".symbol", args[4]);
						Option o = new Option(args[2], Float.parseFloat(args[3]), args[4]);
						addOption(o);
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("change")){
					if (args.length < 2){
						sendMessage(player, "&cIncorrect usage! &7/slots change &9price&7/&3type &7[&9price&7/&3type name&7] &7[&9type name&7/&3new value&7] &7[&9new value&7]");
						return false;
					}
					if (args[1].equalsIgnoreCase("price")){
						if (args.length >= 3) {
							// Price keys are matched without regard to case by containsSection.
							if (!containsSection(main.getPrices(), "prices." + args[2])) {
								sendMessage(player, ChatColor.RED + "Sorry! That price does not exist");
								return false;
							}
							if (args.length >= 4) {
								if (main.getOptions().hasOption(args[3])){
									if (args.length >= 5) {
										int value;
										try {
											value = Integer.parseInt(args[4]);
										} catch(NumberFormatException nfe) {
											sendMessage(player, ChatColor.RED + "Given value, " + ChatColor.GRAY + args[4] + ChatColor.RED + " is not valid");
											return false;
										}
										sendMessage(player, ChatColor.GREEN + "Editing price " + ChatColor.GRAY + "$" + args[2] + ChatColor.GREEN + ", changing " + ChatColor.GRAY + args[3] + ChatColor.GREEN + " to " + ChatColor.GRAY + "$" + args[4] + ChatColor.GREEN + "!");
										// Stored as an integer.
										main.getPrices().set("prices." + args[2] + "." + args[3], value);
										main.savePrices();
										return true;
									} else {
										sendMessage(player, "&cIncorrect usage! &7/slots change &9price &7[&9price&7] &7[&9type name&7] &7[&9new value&7]");
										return false;
									}
								}
								else{
									sendMessage(player, ChatColor.RED + "Sorry! That type doesn't exist");
									return false;
								}

							} else {
								sendMessage(player, "&cIncorrect usage! &7/slots change &9price &7[&9price&7] &7[&9type name&7] &7[&9new value&7]");
								return false;
							}
						}else{
							sendMessage(player, "&cIncorrect usage! &7/slots change &9price &7[&9price&7] &7[&9type name&7] &7[&9new value&7]");
							return false;
						}
					}
					else if(args[1].equalsIgnoreCase("type")){
						if (args.length < 3){
							sendMessage(player, "&cIncorrect usage! &7/slots change &3type &7[&3type name&7] &7[&3chance/symbol&7] &7[&3new value&7]");
							return false;
						}
						if(!main.getOptions().hasOption(args[2])){
							sendMessage(player, ChatColor.RED + "Sorry! That type doesn't exist");
							return false;
						}
						if(args.length < 4){
							sendMessage(player, "&cIncorrect usage! &7/slots change &3type &7[&3type name&7] &7[&3chance/symbol&7] &7[&3new value&7]");
							return false;
						}if(args[3].equalsIgnoreCase("chance")){
							if(args.length < 5){
								sendMessage(player, "&cIncorrect usage! &7/slots change &3type &7[&3type name&7] &3chance &7[&3new value&7]");
								return false;
							}
							// A value that isNumber rejects sends no message and also falls
							// through to the final return false.
							if (isNumber(args[4])){
								// The file is updated only when the option manager accepts the
								// change, so the in-memory chance and the saved chance stay in
								// step.
								if (main.getOptions().changeOptionChance(args[2], Float.parseFloat(args[4]))){
									sendMessage(player, "&aChanged value of &7chance &afor &7" + args[2] + "&a to &7" + args[4] + "&a!");
									main.getWinTypes().set("WIN_TYPES." + args[2] + ".chance", Float.parseFloat(args[4]));
									main.saveWinTypes();
									return true;
								}else{
									sendMessage(player, ChatColor.RED + "Sorry! Something went wrong, you should use the config to edit this value instead.");
									return false;
								}
							}
						}else if (args[3].equalsIgnoreCase("symbol")){
							if (args.length >= 5) {
								// As with the chance, the symbol is written to the file only after
								// changeOptionSymbol succeeds.
								if (main.getOptions().changeOptionSymbol(args[2], args[4])) {
									sendMessage(player, "&aChanged value of &7symbol &afor &7" + args[2] + "&a to &7" + args[4] + "&a!");
									main.getWinTypes().set("WIN_TYPES." + args[2] + ".symbol", args[4]);
									main.saveWinTypes();
									return true;
								} else {
									sendMessage(player, ChatColor.RED + "Sorry! Something went wrong, you should use the config to edit this value instead.");
									return false;
								}
							}else{
								sendMessage(player, "&cIncorrect usage! &7/slots change &3type &7[&3type name&7] &3symbol &7[&3new value&7]");
								return false;
							}
						}
					}
				}
			}

		}
		// Reached by non-players, by other command names, and by any argument path above that does
		// not return.
		return false;
	}

	private void sendMessage(Player player, String message){
		// The prefix is built from ChatColor constants, while '&' codes are translated only in the
		// message, so "&aHi" becomes a green "Hi" after the purple "Slots>>".
		player.sendMessage(ChatColor.DARK_PURPLE + "Slots" + ChatColor.DARK_GRAY + ChatColor.BOLD +  ">> " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', message));
	}

	private void sendMessage(Player player, String message, boolean prefix){
		if (prefix){
			sendMessage(player, message);
		}else{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}
	}

	/**
	 * Colour codes are stripped before parsing, and Float.parseFloat also accepts forms such as
	 * "1e2" or "NaN", which therefore count as numbers here.
	 */
	public boolean isNumber(String s){

		try {
			Float.parseFloat(ChatColor.stripColor(s));
		} catch(NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	private void addOption(Option o){
		// The win types are saved before the price loop, so the new type's chance and symbol reach
		// the file even before the prices are updated.
		main.getOptions().addOption(o, true);
		main.saveWinTypes();
		//Go through all current different price sections and update them
		for (String s : main.getPrices().getKeys(true)){
			String[] split = s.split("\\.");
			// Only paths with exactly two parts name a price, so "prices.10" yields 10, while
			// "prices" and the per-type paths are skipped.
			if (split.length == 2){
				// Existing winnings are kept because addDefault does not overwrite; the option
				// gets a new default.
				main.addDefaultPrice(main.getPrices(), Integer.parseInt(split[1]));
			}
		}
		// Saving writes the new defaults, because addDefaultPrice sets copyDefaults to true.
		main.savePrices();
	}

	public boolean containsSection(FileConfiguration config, String section){

		// A straight scan of every nested key that compares without case, so "prices.10" also
		// matches a stored "Prices.10"; an empty configuration returns false.
		for (String key : config.getKeys(true)){
			if (key.equalsIgnoreCase(section)){
				return true;
			}
		}

		return false;
	}
}
