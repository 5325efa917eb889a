package com.nhn.volt.push;

/**
 * The push module as the plugin sees it: remote push registration, its flag, and local
 * notifications.
 */
public interface Volt3Push
{
    public void initPushSystemWithDefault();

    public void initPushSystemWithCustom(String path);

    public void enableRemotePush(boolean isEnable);

    public void enableLocalPush(String name, int pushMode, long date, String message, String bigIcon);

    public void disableLocalPush(String tagName);

    public void disableAllLocalPush();

    public void enableDialogPushMode();
}
