/*
 * Stand-in for the billing library's server choice.
 */
package com.ixrorio.kuronekopayment;

public class ServerManager {

	public enum Domain {
		DEVELOPE, ALPHA, REAL
	}
}
