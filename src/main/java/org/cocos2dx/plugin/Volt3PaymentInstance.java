/*
 * Wraps the Volt3Payment SDK for the InterfaceVolt3Payment plugin contract. The constructor builds
 * the SDK object from the given context and stores it in a static field that every other method
 * uses, so construction must come first. Configuration calls (environment file, payment mode,
 * store key, debug) forward directly. purchaseItem reports its outcome through
 * Volt3PaymentWrapper's native callback.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nhn.volt3.util.plist.XmlParseException;
import com.syronix.payment.OnPaymentResultListener;
import com.syronix.payment.Volt3Payment;

import java.io.IOException;

public class Volt3PaymentInstance implements InterfaceVolt3Payment {

    private final static String LOG_TAG = "Volt3PaymentPlugin";
    private static Volt3Payment pluginProcess = null;
    private static boolean bDebug = false;
    
	
	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
        // Dereferences the static pluginProcess, so this needs a constructed instance, unlike the
        // core plugin's setDebugMode.
        pluginProcess.enableDebugMode(debug);
	}

	@Override
	public void initVolt3Payment(String storeKey) {
		pluginProcess.initGooglePaymentSystem(storeKey);
	}

	@Override
	public void purchaseItem(String pluginKey, int itemIndex) {
		pluginProcess.purchaseForItem(pluginKey,itemIndex,new OnPaymentResultListener(){

			@Override
			public void onPaymentComplete(int resultCode, String paymentCode) {
				// Unlike the core plugin, this calls native code directly on whatever thread the
				// listener runs on, without PluginWrapper.runOnGLThread.
				Volt3PaymentWrapper.nativeOnPurchaseItemResult("org/cocos2dx/plugin/Volt3PaymentInstance",resultCode,paymentCode);	
			}
				
			});
	}

    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }	
	
    /**
     * The cast requires the context to be an Activity; any other Context throws ClassCastException
     * here.
     */
    public Volt3PaymentInstance(Context context) {
    	pluginProcess = new Volt3Payment((Activity)context);
	}
    
	@Override
	public void loadVolt3PaymentGameEnv(String enviConfigFileName) {
	     // Parse and read failures are only printed, so the caller receives no error either way.
	     try {
	    	 // Logs the path with Log.d directly, so it appears regardless of bDebug.
	    	 Log.d(LOG_TAG, "path:" + enviConfigFileName);
	    	 pluginProcess.loadCustomPaymentEnv(enviConfigFileName);
	     } catch (XmlParseException e) {
				e.printStackTrace();
         } catch (IOException e) {
				e.printStackTrace();
	     }
	}

	@Override
	public void setBuildEnviroment(int paymentModeIndex) {
		pluginProcess.setPaymentMode(paymentModeIndex);
	}

}
