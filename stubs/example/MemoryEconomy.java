// Stand-in for an economy plug-in behind Vault: each player's balance, kept in memory.
package example;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	/** Fails, taking nothing, when the amount is above the balance. */
	@Override
	public EconomyResponse withdrawPlayer(Player player, double amount) {
		if (amount > getBalance(player))
			return new EconomyResponse(0, false);
		balances.put(player.getName(), getBalance(player) - amount);
		return new EconomyResponse(amount, true);
	}

	@Override
	public EconomyResponse depositPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse(amount, true);
	}
}
