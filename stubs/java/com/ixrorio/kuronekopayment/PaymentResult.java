/*
 * Stand-in for the billing library's purchase result: its level, error message, verified purchase
 * and the game server's answer.
 */
package com.ixrorio.kuronekopayment;

public class PaymentResult {

	public enum Level {
		RESULT_OK, BILLING_UNSUPPORTED, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR,
		REMOTE_EXCEPTION, GET_TRANSACTION_ID_ERROR, SIGNATURE_VERIFICATION_ERROR, DELIVER_ITEM_ERROR
	}

	private final Level level;
	private final KuronekoErrorMessage errorMessage;
	private final BillingSecurity.VerifiedPurchase verifiedPurchase;
	private final String gameServerResponseContent;

	PaymentResult(Level level, KuronekoErrorMessage errorMessage, BillingSecurity.VerifiedPurchase verifiedPurchase,
			String gameServerResponseContent) {
		this.level = level;
		this.errorMessage = errorMessage;
		this.verifiedPurchase = verifiedPurchase;
		this.gameServerResponseContent = gameServerResponseContent;
	}

	public Level getLevel() {
		return level;
	}

	public KuronekoErrorMessage getErrorMessage() {
		return errorMessage;
	}

	public BillingSecurity.VerifiedPurchase getVerifiedPurchase() {
		return verifiedPurchase;
	}

	public String getGameServerResponseContent() {
		return gameServerResponseContent;
	}
}
