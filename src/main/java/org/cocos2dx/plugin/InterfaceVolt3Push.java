package org.cocos2dx.plugin;

/**
 * Push plugin contract. In Volt3PushInstance, startInitVolt3Push sets up push with default
 * settings and loadVolt3PushGameEnv sets it up from a named config.
 */
public interface InterfaceVolt3Push {

	/**
	 * Implicitly final. The value 9 keeps this apart from the core (7) and payment (8) plugin
	 * types.
	 */
	public static int PluginType = 9;

	/**
	 * start init NHN Volt3 Push
	 */
	
	public void startInitVolt3Push();

	/**
	 * set Debug Mode
	 * @param debug
	 */
	
	public void setDebugMode(boolean debug);	
	
	/**
	 * getter NHN Volt3 version
	 * @return Volt3 Version
	 */	
	public String getVolt3Version();
	
	/**
	 * getter NHN Volt3 Plugin version
	 * @return Volt3 Plugin Version
	 */	
	public String getVolt3PluginVersion();	
	
	/**
	 * disable Remote Push Notification
	 */
	
	public void disableRemoteNotification();
	
	/**
	 * register Local Notification Now
	 * @param msg
	 * @param issueName
	 */
	
	public void registerLocalNotificationNow(String msg,String issueName);
	
	/**
	 * register Local Notification At Time
	 * @param timeStamp
	 * @param msg
	 * @param issueName
	 */
	
	public void registerLocalNotificationAt(long timeStamp,String msg,String issueName);
	
	/**
	 * register Local Notification repeat
	 * @param timeInterval
	 * @param repeatInterval
	 * @param msg
	 * @param issueName
	 */
	
	public void registerLocalNotificationRepeat(long timeInterval,int repeatInterval,String msg,String issueName);
	
	/**
	 * cancel All Local Notification 
	 */
	
	public void cancelAllLocalNotification();
	
	/**
	 * cancel Local Notification With Identify name
	 * @param identifyName
	 */
	
	public void cancelLocalNotificationWithName(String identifyName);
	
	/**
	 * load Volt3 Push Game Env Config
	 * @param pushConfigName
	 */
	
	public void loadVolt3PushGameEnv(String pushConfigName);
	
	/**
	 * enabel Remote Push
	 */
	
	public void enabelRemoteNotification();
	
	/**
	 * enable Local Push Mode Dialog
	 */
	
	public void enableLocalPushDialog();
	
}
