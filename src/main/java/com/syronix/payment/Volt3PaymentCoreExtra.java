/*
 * Wraps Volt3Core to read the game id, game version and member id, and to send two requests to the
 * game's payment server: one asks for a payment code for an item, the other reports a payment
 * result. Request bodies, URLs and the catalog come from Volt3PaymentExtraConfig. The code
 * request's reply comes back to onCertificationComplete, which takes "paymentcode" out of the JSON
 * and passes it to the listener given in requestForPaymentCode.
 */
package com.syronix.payment;

import android.content.Context;

import com.nhn.volt3.core.Volt3Core;
import com.nhn.volt3.core.Volt3CoreFactory;
import com.nhn.volt3.listener.OnBaseListener;
import com.nhn.volt3.util.Log;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class Volt3PaymentCoreExtra implements OnBaseListener {

	private Volt3PaymentExtraConfig envConfig;
	
	/**
	 * Holds the last listener passed to requestForPaymentCode, so only the most recent requester
	 * is called back.
	 */
	private OnPaymentCodeRequsetListener codeListener;
	
	private Volt3Core coreHelper;
	
	static final String TAG = "Volt3PaymentCoreExtra";
	

	public Volt3PaymentCoreExtra(Context context) {
		coreHelper = Volt3CoreFactory.createInstance(context);
		envConfig = new Volt3PaymentExtraConfig(context);
	}
	
	public void loadCustomPaymentConfig(String configFileName) throws XmlParseException, IOException{
		envConfig.loadCustomPaymentConfig(configFileName);
	}
	
	public ArrayList<CatalogEntry> loadDefaultPaymentLists(){
		return envConfig.sharePaymentItems();
	}
	
	public String shareCoreGameId(){
		return coreHelper.shareGameConfigInfo().getGameId();
	}
	
	public String shareCoreGameVersion(){
		return coreHelper.shareGameConfigInfo().getGameVersion();
	}
	
	public String shareVolt3Id(){
		return coreHelper.shareVolt3MenberId();
	}
	
	public void requestForPaymentCode(String itemCode, OnPaymentCodeRequsetListener listener){
		// The map is the config's single shared body, so the paymentcode of an earlier result
		// request is taken out before the code request is sent.
		Map<String, String> bodyParam = envConfig.shareRequestBodyByType(Volt3PaymentPublicConstants.Volt3PaymentLink.CODE);
		bodyParam.put("productid", itemCode);
		bodyParam.remove("paymentcode");
		
		this.codeListener = listener;
		// Passing this object routes the reply to onCertificationComplete below.
		coreHelper.createRequestForVolt3(bodyParam, this);
	}
	
	public void requestForPaymentResult(String itemCode, String paymentCode){
		// The same shared map as in the code request, now with the result URL and the payment code
		// added.
		Map<String, String> bodyParam = envConfig.shareRequestBodyByType(Volt3PaymentPublicConstants.Volt3PaymentLink.RESULT);
		bodyParam.put("productid", itemCode);
		bodyParam.put("paymentcode", paymentCode);
		coreHelper.createRequestForVolt3(bodyParam, new OnBaseListener() {
			@Override
			public void onCertificationComplete(long resultCode, String jsonBody) {
				// The notification's reply carries no payment code, so it goes to no code listener.
				Log.d(TAG, "paymentResult:" + resultCode + " " + jsonBody);
			}
		});
	}

	/**
	 * 認証の結果と取得した商品コードを渡す
	 */
	@Override
	public void onCertificationComplete(long resultCode, String jsonBody) {
		// Stays empty when the body is null, is not valid JSON, or has a result other than 1. For
		// example, {"result":1,"paymentcode":"abc"} yields "abc", and {"result":0} yields an empty
		// code. optInt also returns 0 when result is missing.
		String paymentCode = "";
		if (jsonBody != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonBody);
				if (jsonObject.optInt("result") == 1) {
					Log.d(TAG, "paymentCode:"+jsonObject.optString("paymentcode"));
					paymentCode = jsonObject
							.optString("paymentcode");
				}
			} catch (Exception e) {
				Log.e(TAG,"onRequestedMove() : Exception = " + e.toString(), e);
			}
		}
		
		Log.d(TAG, paymentCode);
		
		if (codeListener != null) {
			// resultCode is passed on unchanged, whether or not a code was found.
			codeListener.onPaymentCodeComplete(resultCode, paymentCode);
		}else {
			Log.d(TAG, "認証成功だが、そとに投げていない");
		}
	}

}
