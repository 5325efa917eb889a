/*
 * Builds the payment-code URL and the result-notification URL by joining the env's "domain" value
 * directly to each path, with no separator added. The constructor computes both URLs right away,
 * and update can recompute them from the same env.
 */
package com.syronix.payment;

public class Volt3PaymentUrl {

	static final String TAG = "Volt3PaymentUrl";

	public String getUrlPaymentCode() {
		return urlPaymentCode;
	}

	public void setUrlPaymentCode(String urlPaymentCode) {
		this.urlPaymentCode = urlPaymentCode;
	}

	public String getUrlPaymentResult() {
		return urlPaymentResult;
	}

	public void setUrlPaymentResult(String urlPaymentResult) {
		this.urlPaymentResult = urlPaymentResult;
	}

	private String urlPaymentCode;
	
	private String urlPaymentResult;
	
	private final Volt3PaymentEnv serverEnv;

	
	public String createCoreExtraUrl(String method){
		return "";
	} 

	public Volt3PaymentUrl(Volt3PaymentEnv svrEnv) {
		serverEnv = svrEnv;
		update();
	}

	/**
	 * When the domain is null, both URLs keep their previous values, which are null right after
	 * construction. Values set through the setters last until the next update.
	 */
	public void update() {
		/**
		 * ドメイン名によってURLを設定する
		 */
		String launchServerName = serverEnv.getConfigByKey("domain");

		if (launchServerName != null) {
			/**
			 * サーバー名は、 envから取得する
			 */
			//TODO:フィールドをsetter
			this.urlPaymentCode = launchServerName + 
					serverEnv.getConfigByKey("publish_code");

			this.urlPaymentResult = launchServerName + 
					serverEnv.getConfigByKey("result_notification");
		}
	}
}
