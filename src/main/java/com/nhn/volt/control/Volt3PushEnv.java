/*
 * Holds push settings as a string-to-string map. executeDefault fills it with a fixed domain and
 * registration path, or callers fill it key by key through setConfigKeyAndValue, and read values
 * back with getConfigByKey.
 */
package com.nhn.volt.control;

import com.nhn.volt3.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Volt3PushEnv
{
    private Map<String, String> pushConfig;
    private static final String TAG = "PushEnv";
    private static final String DEFAULT_DOMAIN = "push-api.example";
    private static final String DEFAULT_PATH_REGISTPUSH = "/push/registtoken.nhn";
    
    public Volt3PushEnv()
    {
        super();
        pushConfig = new HashMap<String, String>();
    }
    
    public boolean executeDefault()
    {
        setConfigKeyAndValue("domain", DEFAULT_DOMAIN);
        setConfigKeyAndValue("regist_device", DEFAULT_PATH_REGISTPUSH);
        Log.d(TAG,"default\u3092\u5c0e\u5165\u3059\u308b");
        // Always returns true, so loadDefaultPushConfig always takes its default branch.
        return true;
    }
    
    public void setConfigKeyAndValue(String key, String value)
    {
        pushConfig.put(key, value);
    }
    
    public String getConfigByKey(String key)
    {
        return pushConfig.get(key);
    }
    
    public void createExtraUrl(String domain,String urlPath)
    {
        // Writes into the same map as the other settings, under the key "extraUrl", with no
        // separator between domain and path.
        pushConfig.put("extraUrl", domain + urlPath);
    }

    public Map<String, String> sharePushConfig()
    {
        // Returns the live map, so changes made by the caller show up in later getConfigByKey
        // calls.
        return pushConfig;
    }
}
