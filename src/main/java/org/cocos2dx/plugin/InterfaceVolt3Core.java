package org.cocos2dx.plugin;

/**
 * Core plugin contract. In Volt3CoreInstance the void request methods return at once. Their
 * results arrive later through native callbacks in Volt3CoreWrapper, run on the GL thread.
 */
public interface InterfaceVolt3Core {

	/**
	 * Interface fields are implicitly final. The value 7 keeps this apart from the payment (8) and
	 * push (9) plugin types.
	 */
	public static int PluginType = 7;
	
	/**
	 * start NHN Volt3 core plugin
	 */
	public void startVolt3Core();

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
	 * getter NHN Volt3 request Heads
	 * @return request heads
	 */	
	public String currentVolt3RequestHeads();
	
	/**
	 * getter NHN Volt3 certification Auid header info
	 * @return auid header info
	 */		
	public String getCertificationAuidHeader();
	
	/**
	 * getter NHN Volt3 certification device uuid header info
	 * @return Volt3 certification device uuid header info
	 */		
	public String getCertificationDeviceuidHeader();

	/**
	 * getter NHN Volt3 certification nonce header info
	 * @return Volt3 certification nonce header info
	 */			
	public String getCertificationNonceHeader();	

	/**
	 * response min header judgment
	 * @return responseHeadersJudgment
	 */		
	public long responseHeadersJudgment(String headerInfoStr);
	
	
	/**
	 * Request MoveCode for application migration
	 */
		
	public void requestVolt3MoveCode();
	
	/**
	 * Apply MoveCode for  application migration
	 * @param moveCode
	 */	
		
	public void applicationMigrationCode(String moveCode);
	
	/**
	 * Check Current application Version
	 */	
		
	public void checkCurrentAppVersion();
	
	/**
	 * clear All volt3 info 
	 */	
	
	public void clearVolt3All();
	
	/**
	 * submit Inquiry for certification issue
	 * @param inquireStr
	 */	
		
	public void submitInquiryInfo(String inquireStr);
	
	/**
	 * load Volt3  Game Enviroment Config
	 * @param enviConfigFileName
	 */	
		
	public void loadVolt3CoreGameEnv(String enviConfigFileName);
    
    /**
     * copy text to chipboard
     * @param copyText
     */
    public void copyTxtToChipborad(String copyText);
        
    /**
     * Check Device Network Status
     */
    public int checkDeviceNetworkJni();
    
    /**
     * launch Brawser
     * @param urlStr
     */
    public void launchAndroidBrawser(String urlStr);
	
	/**
	 * set Debug Mode
	 * @param debug
	 */	
	public void setDebugMode(boolean debug);
    
}
