package com.fenrirel.slots;

import com.fenrirel.slots.command.SlotCommands;
import com.fenrirel.slots.option.Option;
import com.fenrirel.slots.option.OptionManager;
import com.fenrirel.slots.sign.SignListener;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SignSlots extends JavaPlugin{

	private File winTypesFile;
	private File pricesFile;
	private FileConfiguration winTypes;
	private FileConfiguration prices;
	private OptionManager options = new OptionManager();
	private SignListener signListener;
	/** Economy from VaultAPI */
	private Economy econ;

	public void onEnable(){

		initialiseFiles();

		signListener = new SignListener(this);
		getServer().getPluginManager().registerEvents(signListener, this);

		// Runs after the listener is registered, so onDisable can still stop its tasks when Vault
		// is missing.
		if (!setupEconomy()) {
			System.out.println(String.format("[%s] - Vault (dependency) was not found", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		getCommand("slots").setExecutor(new SlotCommands(this));

	}

	public void onDisable(){
		signListener.stopAllTasks();
	}

	/**
	 * VaultAPI Economy setup.
	 * @return if VaultAPI was found correctly
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}


	/**
	 * Initialises all files and changes the OptionManager accordingly
	 */
	private void initialiseFiles(){

		//WIN TYPES
		winTypesFile = new File(getDataFolder(), "WinTypes.yml");
		// The file may not exist yet; an empty configuration is returned and defaults below fill
		// it.
		winTypes = YamlConfiguration.loadConfiguration(winTypesFile);
		//Add default win types to config where missing
		addDefaultWinType("ChaChing", 64, "&aC");
		addDefaultWinType("Diamond", 20, "&aD");
		addDefaultWinType("Queen", 10, "&aQ");
		addDefaultWinType("Governer", 5, "&aG");
		addDefaultWinType("Jackpot", 1, "&aJ");
		// Writes the defaults into the file, so missing win types appear on disk on first start.
		makeFile(winTypesFile, winTypes);
		//Change OptionManager based on config
		loadOptions();
		options.adjustOptions();
		//PRICES
		pricesFile = new File(getDataFolder(), "Prices.yml");
		prices = YamlConfiguration.loadConfiguration(pricesFile);
		//Add default prices to config where missing
		addDefaultPrice(prices, 10);
		addDefaultPrice(prices, 25);
		addDefaultPrice(prices, 50);
		makeFile(pricesFile, prices);
	}


	/**
	 * Saves a config file
	 * @param file
	 * @param config
	 */
	public void saveFile(File file, FileConfiguration config){
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the parent folder and file when absent, then saves with defaults copied in; a failed
	 * create is only printed and the save is still attempted.
	 */
	private void makeFile(File file, FileConfiguration config){
		if(!file.exists()){
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				System.out.print("Could not create " + file.getName());
			}
		}
		config.options().copyDefaults(true);
		saveFile(file, config);

	}

	/**
	 * Add a default price to the prices config
	 * @param config - prices config
	 * @param price
	 */
	public void addDefaultPrice(FileConfiguration config, int price){
		int win = 0;
		for(Option o : options.getOptions()){
			// Winnings rise by 100 per option in manager order: with five options, price 10 gets
			// 100, 200, 300, 400 and 500.
			win += 100;
			// addDefault never overwrites a value already set, so edited winnings survive a
			// restart.
			config.addDefault("prices." + price + "." + o.getName(), win);
		}
		config.options().copyDefaults(true);
	}

	/**
	 * Add a default win type to the WinTypes config
	 * @param name
	 * @param chance
	 * @param symbol
	 */
	public void addDefaultWinType(String name, float chance, String symbol){

		winTypes.addDefault("WIN_TYPES." + name + ".chance", chance);
		winTypes.addDefault("WIN_TYPES." + name + ".symbol", symbol);
	}

	/**
	 * Loads all the win types from the win type config
	 * into the option manager.
	 * To be used only once on start up
	 */
	private void loadOptions(){

		// Deep keys include "WIN_TYPES.Jackpot.chance" as well as "WIN_TYPES.Jackpot"; only
		// two-part keys name a win type.
		for (String s : winTypes.getKeys(true)){
			if (s.contains(".")){
				String[] spl = s.split("\\.");
				if (spl.length == 2 && spl[0].equalsIgnoreCase("WIN_TYPES")){
					String name = spl[1];
					// A missing or non-numeric chance throws here and aborts startup loading.
					float chance = Float.parseFloat(winTypes.getString(s + ".chance"));
					String symbol = winTypes.getString(s + ".symbol");
					Option o = new Option(name, chance, symbol);
					// false is passed here, unlike the command path, which passes true.
					options.addOption(o, false);
				}
			}
		}
	}

	public FileConfiguration getPrices(){
		return prices;
	}

	public FileConfiguration getWinTypes(){
		return winTypes;
	}

	public OptionManager getOptions(){
		return options;
	}

	/** @return the Economy from VaultAPI */
	public Economy getEconomy(){
		return econ;
	}

	public void savePrices(){
		try {
			prices.save(pricesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void saveWinTypes(){
		try {
			winTypes.save(winTypesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
