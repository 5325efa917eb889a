/*
 * Shared keys, names and codes for the push code: storage and message keys, manifest meta-data
 * names, the notification id, and the local push repeat modes with their numeric codes.
 */
package com.nhn.volt.push;

public class Volt3PushConstant
{
    public static final String localPushStore = "volt3_local_push";
    public static final String receiveMessageKey = "volt3_message";
    public static final String receiveMessageErrorKey = "volt3_error_message";
    public static final String receiveMessageDeleteKey = "volt3_delete_message";
    /**
     * A notification posted with the same id replaces the one already shown, so only the latest
     * local push stays visible.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String defaultRegistServer = "http://10.129.84.142:9000/api/registrations/";
    public static final String metaStringSendId = "com.nhn.volt3.#Volt3SendId";
    public static final String metaStringReceiveClass = "com.nhn.volt3.#ClassPath";
    public static final String metaStringPushTitle ="com.nhn.volt3.#Volt3PushTitle";
    public static final String metaPushDialogFragmentId = "com.nhn.volt3.push.##Volt3PushDialogTheme";
    
    /***
     * ローカルプッシュの動作モード
     */
    public static enum Volt3PushModeCode
    {
        VOLT3_PUSH_REPEAT_ONCE(0),
        VOLT3_PUSH_REPEAT_SECOND(1),
        VOLT3_PUSH_REPEAT_MINUTE(2),
        VOLT3_PUSH_REPEAT_HOUR(3),
        VOLT3_PUSH_REPEAT_DAY(4),
        VOLT3_PUSH_REPEAT_WEEK(5),
        VOLT3_PUSH_REPEAT_MONTH(6),
        VOLT3_PUSH_REPEAT_YEAR(7),
        VOLT3_PUSH_UNKNOWN_MODE(8);
        
        private final int code;
        
        private Volt3PushModeCode(int code)
        {
            this.code = code;
        }
        
        public int getModeCode()
        {
            return this.code;
        } 
        
        /**
         * Linear search over values(); a code that matches nothing, for example 42, maps to
         * VOLT3_PUSH_UNKNOWN_MODE, while 4 maps to VOLT3_PUSH_REPEAT_DAY.
         */
        public static Volt3PushModeCode valueOfCode(int code)
        {
            for(Volt3PushModeCode modeCode: values())
            {
                if(modeCode.getModeCode()== code)
                {
                    return modeCode;
                }
            }
            return VOLT3_PUSH_UNKNOWN_MODE;
        }
    }
}
