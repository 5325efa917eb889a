/*
 * Stand-in for the billing library's error message: a text and the exception behind it, if any.
 */
package com.ixrorio.kuronekopayment;

public class KuronekoErrorMessage {

	private final String errorMessage;
	private final Exception exception;

	KuronekoErrorMessage(String errorMessage, Exception exception) {
		this.errorMessage = errorMessage;
		this.exception = exception;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Exception getException() {
		return exception;
	}
}
