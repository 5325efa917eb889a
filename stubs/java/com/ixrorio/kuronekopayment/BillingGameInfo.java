/*
 * Stand-in for the billing library's game info (billing is not rebuilt): the game's id, store
 * type, version, and the Security that verifies the store's signatures.
 */
package com.ixrorio.kuronekopayment;

public class BillingGameInfo {

	/** Verifies purchase data against its signature. */
	public interface Security {
		boolean verify(String data, String signature);
	}

	private final String gameId;
	final Security security;

	public BillingGameInfo(String gameId, String storeType, String gameVersion, Security security) {
		this.gameId = gameId;
		this.security = security;
	}

	public String getGameId() {
		return gameId;
	}
}
