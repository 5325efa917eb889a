/*
 * Forwards InterfaceVolt3Push calls to a Volt3Push SDK object that each instance creates from its
 * context. Unlike the core and payment plugins, the field is per instance, and no result is sent
 * back to native code. Remote push is switched by calling enableRemotePush with true or false. All
 * three local-notification registrations go through enableLocalPush, with the issue name first and
 * null as the last argument.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.nhn.volt.push.Volt3Push;
import com.nhn.volt.push.Volt3PushFactory;

public class Volt3PushInstance implements InterfaceVolt3Push {

	private Volt3Push pushPlugin;
	
	public Volt3PushInstance(Context context) {
		pushPlugin = Volt3PushFactory.createInstance(context);
	}
	
	@Override
	public void startInitVolt3Push() {
	     // Initialises with the SDK's defaults; loadVolt3PushGameEnv instead initialises from a
	     // named custom config.
	     pushPlugin.initPushSystemWithDefault();
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}
	
	@Override
	public String getVolt3Version() {
		return "1.7.0";
	}

	@Override
	public String getVolt3PluginVersion() {
		return "1.0.0";
	}

	@Override
	public void disableRemoteNotification() {
		 pushPlugin.enableRemotePush(false);
	}

	@Override
	public void registerLocalNotificationNow(String msg, String issueName) {
		// Uses the current time in milliseconds as the time and 0 as the repeat value, so this is
		// the At form with timeStamp set to now.
		pushPlugin.enableLocalPush(issueName, 0,System.currentTimeMillis(),msg,null);
	}

	@Override
	public void registerLocalNotificationAt(long timeStamp, String msg,
			String issueName) {
		pushPlugin.enableLocalPush(issueName,0,timeStamp,msg,null);
	}

	@Override
	public void registerLocalNotificationRepeat(long timeInterval,
			int repeatInterval, String msg, String issueName) {
		// timeInterval goes into the same position the other two methods use for the time, and
		// repeatInterval replaces the 0 they pass.
		pushPlugin.enableLocalPush(issueName,repeatInterval,timeInterval,msg,null);
	}

	@Override
	public void cancelAllLocalNotification() {
		pushPlugin.disableAllLocalPush();
	}

	@Override
	public void cancelLocalNotificationWithName(String identifyName) {
		pushPlugin.disableLocalPush(identifyName);
	}

	@Override
	public void loadVolt3PushGameEnv(String pushConfigName) {
		pushPlugin.initPushSystemWithCustom(pushConfigName);
	}

	@Override
	public void enabelRemoteNotification() {
		pushPlugin.enableRemotePush(true);
	}

	@Override
	public void enableLocalPushDialog() {
		pushPlugin.enableDialogPushMode();
	}

}
