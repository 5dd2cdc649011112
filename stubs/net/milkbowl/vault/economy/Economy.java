// Stand-in for Vault's economy API: the calls SignSlots makes on the economy that Vault serves.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	double getBalance(Player player);

	EconomyResponse withdrawPlayer(Player player, double amount);

	EconomyResponse depositPlayer(Player player, double amount);
}
