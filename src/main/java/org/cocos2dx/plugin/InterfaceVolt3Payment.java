package org.cocos2dx.plugin;

/**
 * Payment plugin contract. Purchase results come back only through
 * Volt3PaymentWrapper.nativeOnPurchaseItemResult, as an int code.
 */
public interface InterfaceVolt3Payment {

	public static int PluginType = 8;
	
	/**
	 * purshcase for item
	 * @param pluginKey
	 * @param itemIndex
	 */
	
	public void purchaseItem(String pluginKey,int itemIndex);
	
	/**
	 * load Volt3 Payment Game Environment Config
	 * 
	 * @param enviConfigFileName
	 */
	
	public void loadVolt3PaymentGameEnv(String enviConfigFileName);
	
	/**
	 * init Volt3 Payment
	 * @param storeKey
	 */
	
	public void initVolt3Payment(String storeKey);
	
	/**
	 * Set Build Volt3 Payment Environment
	 * @param paymentModeIndex
	 */
	
	public void setBuildEnviroment(int paymentModeIndex);
	
	/**
	 * set Debug Mode
	 * @param debug
	 */	
	public void setDebugMode(boolean debug);
	
}
