/*
 * Stores payment server settings as string pairs under the keys "domain", "publish_code" and
 * "result_notification", which Volt3PaymentUrl reads to build its URLs. executeDefault fills in
 * the built-in values, and setConfigKeyAndValue stores values read from a config file.
 */
package com.syronix.payment;

import com.nhn.volt3.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Volt3PaymentEnv {

	// default Value
	private final static String DEFAULT_DOMAIN = "alpha-payment.example";
	private final static String DEFAULT_PATH_PAYMENT = "/payment/publishpaymentcode.nhn";
	private final static String DEFAULT_PATH_PAYMENT_RESULT = "/payment/paymentResultNotication.nhn";

	private final static String TAG = "PaymentEnv";

	private Map<String, String> paymentConfig = new HashMap<String, String>();

	/**
	 * Always returns true after storing the three defaults, and overwrites any values already set.
	 */
	public boolean executeDefault() {
		setConfigKeyAndValue("domain", DEFAULT_DOMAIN);
		setConfigKeyAndValue("publish_code", DEFAULT_PATH_PAYMENT);
		setConfigKeyAndValue("result_notification", DEFAULT_PATH_PAYMENT_RESULT);
		Log.d(TAG, "defaultを導入する");
		return true;
	}

	public void setConfigKeyAndValue(String key, String value) {
		paymentConfig.put(key, value);
	}

	/**
	 * Returns null for a key that was never set.
	 */
	public String getConfigByKey(String key) {
		return paymentConfig.get(key);
	}
	
}
