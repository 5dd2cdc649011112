// Stand-in for Vault's economy API: the outcome of a withdrawal or deposit.
package net.milkbowl.vault.economy;

/**
 * Holds only amount and success; Vault's response also carries balance, type and error message.
 */
public class EconomyResponse {
	public final double amount;
	private final boolean success;

	public EconomyResponse(double amount, boolean success) {
		this.amount = amount;
		this.success = success;
	}

	public boolean transactionSuccess() {
		return success;
	}
}
