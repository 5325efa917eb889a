/*
 * Builds and holds the payment settings used by Volt3PaymentCoreExtra: a built-in item catalog,
 * the two server URLs kept in a Volt3PaymentUrl, and one shared request-body map. The constructor
 * loads the defaults, and loadCustomPaymentConfig replaces the URLs with values from a plist file.
 * shareRequestBodyByType writes the chosen request's URL into the shared map under "extraUrl" and
 * returns that same map.
 */
package com.syronix.payment;

import android.content.Context;
import android.util.Log;

import com.nhn.volt3.core.util.PlistConfigReader;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Volt3PaymentExtraConfig {
	/**
	 * One map is reused for every request, so keys from earlier calls remain unless a caller
	 * removes them.
	 */
	private Map<String, String> requestBody;
	
	private ArrayList<CatalogEntry> itemInfos;
	
	private PlistConfigReader paymentList;
	
	private Volt3PaymentUrl urlMgr;

	public Volt3PaymentExtraConfig(Context context) {
		paymentList = new PlistConfigReader(context);
		requestBody = new HashMap<String, String>();
		loadDefaultPaymentConfig();
	}
	
	/**
	 * Five entries: three game items and two of Google Play's reserved test product ids.
	 */
	private void loadDefaultPaymentConfig(){
		itemInfos = new ArrayList<CatalogEntry>();
		
		//初期化用商品リスト
		itemInfos.add(new CatalogEntry("gas_001","gas one"));
		itemInfos.add(new CatalogEntry("gas_002","gas two"));
		itemInfos.add(new CatalogEntry("gas_none","item:not occurred"));
		
		//テスト用アイテムリスト、Googleのリスト
        itemInfos.add(new CatalogEntry("android.test.purchased","android.test.purchased"));
        itemInfos.add(new CatalogEntry("android.test.item_unavailable","android.test.item unavailable"));
        
        Volt3PaymentEnv env = new Volt3PaymentEnv();
		// executeDefault always returns true, so urlMgr is always set here.
		if (env.executeDefault()) {
			urlMgr = new Volt3PaymentUrl(env);
		}
	}
	
	public ArrayList<CatalogEntry> sharePaymentItems(){
		return itemInfos;
	}
	
	/**
	 * Reads the top-level "domain" and the "publish_code" and "result_notification" entries of the
	 * "payment" dictionary into a fresh env, so no defaults are mixed in. If "domain" is missing,
	 * both URLs end up null.
	 */
	public void loadCustomPaymentConfig(String plistPath) throws XmlParseException, IOException{
		paymentList.getConfig(plistPath);
		Volt3PaymentEnv loadEnv = new Volt3PaymentEnv();
		paymentList.getValue("domain");
		loadEnv.setConfigKeyAndValue("domain", paymentList.getValue("domain"));
		Map<String, Object> coreMaps = paymentList.getDictForKey("payment");
		loadEnv.setConfigKeyAndValue("publish_code", (String)coreMaps.get("publish_code"));
		loadEnv.setConfigKeyAndValue("result_notification", (String)coreMaps.get("result_notification"));
		Log.d("Volt3Payment", "payment_code : "+coreMaps.get("publish_code") + " , payment_result : "+coreMaps.get("result_notification"));
		
		// Replaces the earlier URLs, and the next shareRequestBodyByType call uses the new ones.
		urlMgr = new Volt3PaymentUrl(loadEnv);
	}
	
	public Map<String, String> shareRequestBodyByType(Volt3PaymentPublicConstants.Volt3PaymentLink paramType){
		switch (paramType) {
		case CODE:
			requestBody.put("extraUrl", urlMgr.getUrlPaymentCode());
			break;
		case RESULT:
			requestBody.put("extraUrl", urlMgr.getUrlPaymentResult());
			break;
		default:
			break;
		}
		// Returns the shared map itself, so callers' puts and removes change what later requests
		// send.
		return requestBody;
	}
	
}
