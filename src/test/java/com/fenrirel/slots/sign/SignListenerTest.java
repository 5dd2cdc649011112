/*
 * Places a sign through ExampleServer's sign action, clicks it and advances the scheduler tick by
 * tick, checking the sign's lines, the balance and the messages. Each test calls startWithSign
 * first, which gives the player $100 and can write a WinTypes.yml where only Diamond has a nonzero
 * chance.
 */
package com.fenrirel.slots.sign;

import static org.junit.jupiter.api.Assertions.*;

import com.fenrirel.slots.option.Option;

import example.ExampleServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignListenerTest {
	@TempDir
	File folder;
	ExampleServer host;

	/**
	 * Takes a new snapshot each time, so it shows only lines written back with update().
	 */
	private String line(int index) {
		return host.block.getState().getLine(index);
	}

	/** Starts with a slot sign of price 10 and $100; only Diamond can come up when certain. */
	private void startWithSign(boolean certainDiamond) throws Exception {
		if (certainDiamond) {
			new File(folder, "plugins/SignSlots").mkdirs();
			Files.writeString(folder.toPath().resolve("plugins/SignSlots/WinTypes.yml"), "WIN_TYPES:\n"
					+ "  ChaChing: {chance: 0, symbol: '&aC'}\n  Diamond: {chance: 1, symbol: '&aD'}\n"
					+ "  Queen: {chance: 0, symbol: '&aQ'}\n  Governer: {chance: 0, symbol: '&aG'}\n  Jackpot: {chance: 0, symbol: '&aJ'}\n");
		}
		host = new ExampleServer(folder, true);
		host.act("money 100");
		host.act("sign [Slots]|10");
	}

	@Test
	void createSlotSign() throws Exception {
		startWithSign(false);
		// The third line starts as three copies of the first type's symbol joined by "§r:".
		assertEquals(List.of("§5[Slots]", "§f10", "§aC§r:§aC§r:§aC"), List.of(line(0), line(1), line(2)));
	}

	@Test
	void spinRevealsAndPaysThreeInARow() throws Exception {
		startWithSign(true);
		host.act("click");
		// The price is taken on the click: 100 - 10 = 90.
		assertEquals(90, host.economy.getBalance(host.player));
		assertEquals("§kA§r:§kB§r:§kC", line(2));
		// Reels stop at ticks 20, 26 and 32; the result comes at tick 37.
		host.act("wait 19");
		assertEquals("§kA§r:§kB§r:§kC", line(2));
		host.act("wait 1");
		assertEquals("§aD§r:§kB§r:§kC", line(2));
		host.act("wait 6");
		assertEquals("§aD§r:§aD§r:§kC", line(2));
		host.act("wait 6");
		assertEquals("§aD§r:§aD§r:§aD", line(2));
		host.act("wait 4");
		assertTrue(host.player.getMessages().isEmpty());
		host.act("wait 1");
		// Three Diamonds pay Diamond's winnings for price 10, so 90 + 200 = 290.
		assertEquals(List.of("§5Slots§8§l>> §r§a Congratulations! You won $200.0"), host.player.getMessages());
		assertEquals(290, host.economy.getBalance(host.player));
	}

	@Test
	void mixedSymbolsLose() throws Exception {
		startWithSign(false);
		List<Option> options = host.plugin.getOptions().getOptions();
		// Calls stopTask directly with ChaChing, ChaChing, Diamond; no click took the price, so
		// the loss leaves 100.
		new SignListener(host.plugin).stopTask(host.player, 10, List.of(options.get(0), options.get(0), options.get(1)), 0, host.block.getState());
		assertEquals(List.of("§5Slots§8§l>> §r§cSorry! You lost $10"), host.player.getMessages());
		assertEquals(100, host.economy.getBalance(host.player));
	}

	@Test
	void disablingStopsSpinsAndResetsSigns() throws Exception {
		startWithSign(true);
		host.act("click");
		host.act("wait 26");
		host.server.getPluginManager().disablePlugin(host.plugin);
		// Disabling at tick 26, after two reels, restores the idle symbols at once, and later
		// ticks run no more of the spin.
		assertEquals("§aC§r:§aC§r:§aC", line(2));
		host.act("wait 10");
		assertEquals("§aC§r:§aC§r:§aC", line(2));
	}

	@Test
	void refusals() throws Exception {
		startWithSign(false);
		host.act("sign [Slots]|99");
		// An unknown price leaves the lines as typed, unformatted.
		assertEquals(List.of("[Slots]", "99", ""), List.of(line(0), line(1), line(2)));
		assertTrue(host.player.getMessages().get(0).contains("That price does not exist in the Prices.yml"));

		host.player.setOp(false);
		host.act("sign [Slots]|10");
		assertEquals("[Slots]", line(0));

		host.player.setOp(true);
		host.act("sign [Slots]|10");
		host.player.setOp(false);
		host.player.getMessages().clear();
		host.act("click");
		assertEquals(List.of("§5Slots§8§l>> §r§cSorry! You can't use this slot"), host.player.getMessages());
		assertEquals(100, host.economy.getBalance(host.player));

		host.player.addPermission("signslots.use.10");
		host.player.getMessages().clear();
		host.economy.withdrawPlayer(host.player, 95);
		// With the permission but $5 against price 10, the click takes nothing and starts no spin.
		host.act("click");
		assertEquals(5, host.economy.getBalance(host.player));
		assertEquals("§aC§r:§aC§r:§aC", line(2));
		assertTrue(host.player.getMessages().isEmpty());

		host.act("money 95");
		host.act("click");
		// The second click comes during the first spin and costs nothing: 100 - 10 = 90.
		host.act("click");
		assertEquals(90, host.economy.getBalance(host.player));
	}
}
