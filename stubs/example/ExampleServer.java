// The example: plays the Minecraft server's part for SignSlots, with Vault and an in-memory
// economy, and reads one operator's actions from standard input, a line each.
package example;

import com.fenrirel.slots.SignSlots;

import java.io.File;
import java.util.Arrays;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;

public class ExampleServer {
	public final Server server;
	public final MemoryEconomy economy = new MemoryEconomy();
	public final Player player = new Player("Steve");
	public final SignSlots plugin = new SignSlots();
	public Block block;

	/** Starts the server on the folder, with Vault and the economy or without, and enables SignSlots. */
	public ExampleServer(File folder, boolean withVault) {
		server = new Server(folder);
		player.setOp(true);
		if (withVault) {
			Plugin vault = () -> "Vault";
			server.getPluginManager().enablePlugin(vault);
			server.getServicesManager().register(Economy.class, economy, vault);
		}
		server.getPluginManager().enablePlugin(plugin);
	}

	/** Carries out one action line: /command, sign a|b|c|d, click, wait ticks, money amount, balance. */
	public void act(String line) {
		String[] words = line.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (line.startsWith("/")) {
			server.dispatchCommand(player, line.substring(1));
		} else if (words[0].equals("sign")) {
			block = new Block(Material.OAK_SIGN);
			String[] lines = Arrays.copyOf(rest.split("\\|", 4), 4);
			Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
			SignChangeEvent event = new SignChangeEvent(player, lines);
			server.getPluginManager().callEvent(event);
			Sign sign = block.getState();
			for (int i = 0; i < 4; i++)
				sign.setLine(i, event.getLine(i));
			sign.update();
		} else if (words[0].equals("click")) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
		} else if (words[0].equals("wait")) {
			for (int i = Integer.parseInt(rest); i > 0; i--)
				server.getScheduler().tick();
		} else if (words[0].equals("money")) {
			economy.depositPlayer(player, Double.parseDouble(rest));
		} else if (words[0].equals("balance")) {
			player.sendMessage("Balance: $" + economy.getBalance(player));
		} else {
			player.sendMessage("Actions: /<command>, sign <line>|<line>|..., click, wait <ticks>, money <amount>, balance");
		}
	}

	public String signText() {
		Sign sign = block.getState();
		return "[sign] " + sign.getLine(0) + " | " + sign.getLine(1) + " | " + sign.getLine(2) + " | " + sign.getLine(3);
	}

	public static void main(String[] args) {
		ExampleServer host = new ExampleServer(new File("."), true);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (line.isBlank())
				continue;
			host.act(line);
			host.player.getMessages().forEach(System.out::println);
			host.player.getMessages().clear();
			if (host.block != null && line.matches("\\s*(sign|click|wait)\\b.*"))
				System.out.println(host.signText());
		}
		host.server.getPluginManager().disablePlugin(host.plugin);
		if (host.block != null)
			System.out.println(host.signText());
	}
}
