/*
 * Starts SignSlots through ExampleServer on an empty temporary folder and checks the default win
 * types and prices it writes, its help reply, the console warning and missing command when Vault
 * is absent, and that a price edited on disk is read back on the next start.
 */
package com.fenrirel.slots;

import static org.junit.jupiter.api.Assertions.*;

import example.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignSlotsTest {
	@TempDir
	File folder;

	@Test
	void startWithVaultWritesDefaultsAndAnswersSlots() {
		ExampleServer host = new ExampleServer(folder, true);
		FileConfiguration winTypes = YamlConfiguration.loadConfiguration(new File(folder, "plugins/SignSlots/WinTypes.yml"));
		FileConfiguration prices = YamlConfiguration.loadConfiguration(new File(folder, "plugins/SignSlots/Prices.yml"));
		String[] types = {"ChaChing", "Diamond", "Queen", "Governer", "Jackpot"};
		for (int i = 0; i < types.length; i++) {
			// Symbols are "&a" plus the type's first letter, e.g. "&aC" for ChaChing, and the
			// options keep the order of this array.
			assertEquals("&a" + types[i].charAt(0), winTypes.getString("WIN_TYPES." + types[i] + ".symbol"));
			assertEquals(types[i], host.plugin.getOptions().getOptions().get(i).getName());
			// Winnings grow by 100 with the type's position and are the same for every price:
			// ChaChing 100, Jackpot 500.
			for (String price : List.of("10", "25", "50"))
				assertEquals(100 * (i + 1), prices.getInt("prices." + price + "." + types[i]));
		}
		assertEquals("64.0", winTypes.getString("WIN_TYPES.ChaChing.chance"));

		host.act("/s help");
		assertEquals(7, host.player.getMessages().size());
		assertEquals("§5§lSLOTS COMMANDS", host.player.getMessages().get(0));
	}

	@Test
	void startWithoutVaultIsDisabled() {
		// Console output is captured to check the warning and is restored in finally even when the
		// start throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		ExampleServer host;
		try {
			host = new ExampleServer(folder, false);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("[SignSlots] - Vault (dependency) was not found"));
		assertFalse(host.server.getPluginManager().isPluginEnabled(host.plugin));
		// Server.dispatchCommand skips disabled plug-ins, so the line falls through to the
		// unknown-command reply.
		host.act("/slots help");
		assertEquals(List.of("Unknown command. Type \"/help\" for help."), host.player.getMessages());
	}

	@Test
	void editedValueSurvivesRestart() throws Exception {
		new ExampleServer(folder, true);
		Path prices = folder.toPath().resolve("plugins/SignSlots/Prices.yml");
		// replaceFirst edits only the first Jackpot line, which the checks below expect under
		// price 10; the second start must neither overwrite nor ignore it.
		Files.writeString(prices, Files.readString(prices).replaceFirst("Jackpot: 500", "Jackpot: 999"));

		ExampleServer host = new ExampleServer(folder, true);
		assertEquals(999, host.plugin.getPrices().getInt("prices.10.Jackpot"));
		assertEquals(999, YamlConfiguration.loadConfiguration(prices.toFile()).getInt("prices.10.Jackpot"));
	}
}
