/*
 * Each test starts SignSlots with Vault on an empty temporary folder, runs commands as the op
 * player, and checks the replies, the options held in memory and the YAML files read back from
 * disk.
 */
package com.fenrirel.slots.command;

import static org.junit.jupiter.api.Assertions.*;

import com.fenrirel.slots.option.Option;

import example.ExampleServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlotCommandsTest {
	@TempDir
	File folder;
	ExampleServer host;

	@BeforeEach
	void start() {
		host = new ExampleServer(folder, true);
	}

	/**
	 * Clearing first leaves only this line's replies, and the copy is unaffected by later clears.
	 */
	private List<String> run(String line) {
		host.player.getMessages().clear();
		host.act(line);
		return List.copyOf(host.player.getMessages());
	}

	/**
	 * Reads the file afresh on each call, so a check sees only what the plug-in saved.
	 */
	private FileConfiguration onDisk(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/SignSlots/" + name));
	}

	private Option option(String name) {
		return host.plugin.getOptions().getOptions().stream().filter(o -> o.getName().equals(name)).findFirst().get();
	}

	@Test
	void addPrice() {
		assertTrue(run("/slots add price 100").get(0).contains("Added new price"));
		// A new price gets the same default winnings as the existing ones, Jackpot 500.
		assertEquals(500, onDisk("Prices.yml").getInt("prices.100.Jackpot"));
	}

	@Test
	void addTypeSavesWinningsForEveryPrice() {
		run("/slots add price 100");
		List<String> said = run("/s add type Star 5 &eS");
		assertEquals(1, said.size(), "no usage after success: " + said);
		// A chance is the type's weight over the sum of all weights: the defaults sum to 100, so
		// Star's 5 gives 5 / 105.
		assertEquals(5f / 105f, option("Star").getChance(), 1e-6);
		assertEquals("&eS", onDisk("WinTypes.yml").getString("WIN_TYPES.Star.symbol"));
		// Star gets 600, one step of 100 past Jackpot, under the new price and the old ones alike.
		assertEquals(600, onDisk("Prices.yml").getInt("prices.100.Star"));
		assertEquals(600, onDisk("Prices.yml").getInt("prices.10.Star"));
	}

	@Test
	void changePrice() {
		run("/slots change price 10 Jackpot 999");
		assertEquals(999, onDisk("Prices.yml").getInt("prices.10.Jackpot"));
	}

	@Test
	void changeTypeChanceSetsTheOdds() {
		assertTrue(run("/slots change type Jackpot chance 50").get(0).contains("Changed value"));
		// The defaults weigh 100 with Jackpot at 1, so setting Jackpot to 50 makes the sum 149 and
		// moves ChaChing to 64 / 149 though its weight is unchanged.
		assertEquals(50f / 149f, option("Jackpot").getChance(), 1e-6);
		assertEquals(64f / 149f, option("ChaChing").getChance(), 1e-6);
		assertEquals("50.0", onDisk("WinTypes.yml").getString("WIN_TYPES.Jackpot.chance"));
	}

	@Test
	void changeTypeSymbol() {
		run("/slots change type Jackpot symbol &6J");
		assertEquals("&6J", option("Jackpot").getSymbol());
		assertEquals("&6J", onDisk("WinTypes.yml").getString("WIN_TYPES.Jackpot.symbol"));
	}

	@Test
	void refusalsAndUsage() {
		// Each line maps to text its first reply must contain; the last reply must be the usage
		// line, which Command.execute sends whenever the executor returns false.
		Map<String, String> answers = Map.ofEntries(Map.entry("/slots", "Incorrect usage"),
				Map.entry("/slots add", "Incorrect usage"), Map.entry("/slots add price", "Incorrect usage"),
				Map.entry("/slots add price 10", "That price already exists"), Map.entry("/slots add type", "Incorrect usage"),
				Map.entry("/slots add type Queen 5 &aQ", "That option already exists"),
				Map.entry("/slots add type Star", "Incorrect usage"), Map.entry("/slots add type Star x", "is not valid"),
				Map.entry("/slots add type Star 5", "Incorrect usage"), Map.entry("/slots change", "Incorrect usage"),
				Map.entry("/slots change price", "Incorrect usage"), Map.entry("/slots change price 99 Queen 5", "That price does not exist"),
				Map.entry("/slots change price 10", "Incorrect usage"), Map.entry("/slots change price 10 Star 5", "That type doesn't exist"),
				Map.entry("/slots change price 10 Queen", "Incorrect usage"), Map.entry("/slots change type", "Incorrect usage"),
				Map.entry("/slots change type Star chance 5", "That type doesn't exist"),
				Map.entry("/slots change type Queen", "Incorrect usage"), Map.entry("/slots change type Queen chance", "Incorrect usage"),
				Map.entry("/slots change type Queen symbol", "Incorrect usage"));
		answers.forEach((line, answer) -> {
			List<String> said = run(line);
			assertTrue(said.get(0).contains(answer), line + " -> " + said);
			assertEquals("/slots help", said.get(said.size() - 1), line);
		});
		// None of the refused lines may have written: Governer keeps 400 at price 10 and Star
		// never becomes an option.
		assertEquals(400, onDisk("Prices.yml").getInt("prices.10.Governer"));
		assertFalse(host.plugin.getOptions().hasOption("Star"));

		// Without op the player holds no permission, so even help is refused.
		host.player.setOp(false);
		assertTrue(run("/slots help").get(0).contains("You can't use that command"));
	}
}
