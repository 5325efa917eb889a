/*
 * Gathers the push registration endpoint into requestInfo, either from built-in defaults through
 * Volt3PushEnv or from a plist file read with PlistConfigReader. On success, both load methods
 * store one "extraUrl" entry: the domain joined directly to the regist_device path.
 * shareRequestInfo hands out that same live map.
 */
package com.nhn.volt.control;

import android.content.Context;

import com.nhn.volt3.core.util.PlistConfigReader;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Volt3PushConfig
{
    private PlistConfigReader pushList;
    /**
     * Live map returned by shareRequestInfo, so keys a caller adds to it remain for every later
     * reader.
     */
    private Map<String,String> requestInfo;
    
    
    public Volt3PushConfig(Context context)
    {
        super();
        requestInfo = new HashMap<String, String>();
        pushList = new PlistConfigReader(context);
    }

    public void loadDefaultPushConfig()
    {
        Volt3PushEnv defaultEnv = new Volt3PushEnv();
        if(defaultEnv.executeDefault())
        {
            // With the defaults this yields "push-api.example/push/registtoken.nhn"; no separator
            // is inserted between the two parts.
            String extraUrl = defaultEnv.getConfigByKey("domain") + defaultEnv.getConfigByKey("regist_device");
            requestInfo.put("extraUrl", extraUrl);
        }
    }
    
    public void loadCustomPushConfig(String path) throws XmlParseException, IOException
    {
        pushList.getConfig(path);
        
        Volt3PushEnv pushEnv = new Volt3PushEnv();
        String key = "domain";
        String pushDomain = pushList.getValue(key);
        pushEnv.setConfigKeyAndValue(key, pushDomain);
        
        key = "push";
        // Entries of the "push" dictionary are copied after the top-level domain, so a "domain"
        // key inside it replaces that value; each value is cast to String.
        Map<String, Object> pushMap = pushList.getDictForKey(key);
        for(Map.Entry<String, Object> entry: pushMap.entrySet())
        {
            pushEnv.setConfigKeyAndValue(entry.getKey(), (String) entry.getValue());
        }
        String extraUrl = pushEnv.getConfigByKey("domain") + pushEnv.getConfigByKey("regist_device");
        requestInfo.put("extraUrl", extraUrl);
    }

    public Map<String, String> shareRequestInfo()
    {
        return requestInfo;
    }
}
