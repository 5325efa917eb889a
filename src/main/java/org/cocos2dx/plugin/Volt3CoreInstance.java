/*
 * Adapts the Volt3Core SDK object to the InterfaceVolt3Core plugin contract used from Cocos2d-x.
 * The constructor obtains a Volt3Core from Volt3CoreFactory and stores it in a static field shared
 * by every instance. Every other method except setDebugMode and the three version getters
 * dereferences that field, so an instance must be constructed first, and a later construction
 * replaces the object all instances use. Synchronous queries forward straight to the SDK and
 * return its value. Certification, move-code, migration and inquiry requests pass an anonymous
 * listener; its result is posted through PluginWrapper.runOnGLThread to a native callback in
 * Volt3CoreWrapper, tagged with this class's slash-separated name.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.nhn.volt3.core.Volt3Core;
import com.nhn.volt3.core.Volt3CoreFactory;
import com.nhn.volt3.listener.OnBaseListener;
import com.nhn.volt3.listener.OnMigrationListener;
import com.nhn.volt3.listener.OnMoveCodeRequestListener;

public class Volt3CoreInstance implements InterfaceVolt3Core {

    private final static String LOG_TAG = "Volt3CorePlugin";
    /**
     * Static and initially null; it is assigned only in the constructor.
     */
    private static Volt3Core pluginProcess = null;
    /**
     * Only LogD reads this flag; LogE always logs and also prints the stack trace.
     */
    private static boolean bDebug = false;
    
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
	
    public Volt3CoreInstance(Context context) {
        /**
         * Volt3기능을 이용하기 위한 Volt3Core 객체를 얻어온다.
         */
    	pluginProcess = Volt3CoreFactory.createInstance(context);
    }

    /**
     * Only this class's LogD output is affected; the SDK object is not told about the debug
     * setting.
     */
    @Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public void startVolt3Core() {
        /**
         * Volt3 Core 인증을 진행한다.
         */
        pluginProcess.start(new OnBaseListener(){
            @Override
            public void onCertificationComplete(long resultCode, String resultString){
      
                // Only the code reaches native code; resultString is dropped.
                    // The native handler runs on the GL thread, not on the thread that calls the
                    // listener.
                    PluginWrapper.runOnGLThread(new Runnable(){
                          @Override
                          public void run() {
                        	  Volt3CoreWrapper.nativeOnCertificationResult("org/cocos2dx/plugin/Volt3CoreInstance",resultCode);
                          }
                    });
                }
            });
    }

	@Override
	public String getVolt3Version() {
		return "0.0.1";
	}

	@Override
	public String getVolt3PluginVersion() {
		return "0.0.1";
	}

	@Override
	public String currentVolt3RequestHeads() {
		return "0.0.1";
	}

	@Override
	public String getCertificationAuidHeader() {
		return pluginProcess.getCertificationAuidHeader();
	}
	@Override
	public String getCertificationNonceHeader() {
		return pluginProcess.getCertificationNonceHeader();
	}

	@Override
	public long responseHeadersJudgment(String headerInfoStr) {
		// Passes the raw header string to the SDK's checkInputParmas and returns its long result
		// unchanged; no parsing happens here.
		return pluginProcess.checkInputParmas(headerInfoStr);
	}

	@Override
	public void requestVolt3MoveCode() {
        // The callback's three values are captured by the inner Runnable and forwarded unchanged
        // to native code on the GL thread, as in startVolt3Core.
        pluginProcess.requestForMoveCode(new OnMoveCodeRequestListener(){
            @Override
            public void onMoveCodeComplete(long resultCode, String moveCode, String validDate){
                    PluginWrapper.runOnGLThread(new Runnable(){
                          @Override
                          public void run() {
                        	  Volt3CoreWrapper.nativeOnMoveCodeResult("org/cocos2dx/plugin/Volt3CoreInstance",resultCode,moveCode,validDate);
                          }
                    });
                }
            });		
	}

	@Override
	public void applicationMigrationCode(String moveCode) {
		// Here the listener comes before moveCode, the reverse of the argument order used by
		// inquiry in submitInquiryInfo.
		pluginProcess.migrateApplication(new OnMigrationListener(){
            @Override
            public void onMigrationComplete(long resultCode){
                    PluginWrapper.runOnGLThread(new Runnable(){
                          @Override
                          public void run() {
                        	  Volt3CoreWrapper.nativeOnMigrationResult("org/cocos2dx/plugin/Volt3CoreInstance",resultCode);
                          }
                    });
                }
            }, moveCode);
	}

	@Override
	public void checkCurrentAppVersion() {
		pluginProcess.checkCurrentAppVersion();
	}

	@Override
	public void clearVolt3All() {
		pluginProcess.clearAll();
	}

	@Override
	public String getCertificationDeviceuidHeader() {
		return pluginProcess.getCertificationDeviceuidHeader();
	}

	@Override
	public void submitInquiryInfo(String inquireStr) {
		// Reuses OnBaseListener, so the inquiry number arrives in the same String parameter that
		// carries resultString in startVolt3Core, and here it is passed on to native code.
		pluginProcess.inquiry(inquireStr, new OnBaseListener(){
            @Override
            public void onCertificationComplete(long resultCode, String inquiryNo){
                    PluginWrapper.runOnGLThread(new Runnable(){
                          @Override
                          public void run() {
                        	  Volt3CoreWrapper.nativeOnInquiryCompleteResult("org/cocos2dx/plugin/Volt3CoreInstance",resultCode,inquiryNo);
                          }
                    });
                }
            });		
	}

	@Override
	public void loadVolt3CoreGameEnv(String enviConfigFileName) {
		pluginProcess.loadCustomConfig(enviConfigFileName);
	}
    
    @Override
    public void copyTxtToChipborad(String copyText) {
        pluginProcess.copyTextToClipborad(copyText);
    }

    @Override
    public int checkDeviceNetworkJni() {
        return pluginProcess.checkDeviceNetwork();
    }

    @Override
    public void launchAndroidBrawser(String urlStr) {
        pluginProcess.lauchCoreBrawser(urlStr);
    }
    
}
