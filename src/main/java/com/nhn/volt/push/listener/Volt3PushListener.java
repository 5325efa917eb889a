package com.nhn.volt.push.listener;

/**
 * Told when the GCM registration task has finished.
 */
public interface Volt3PushListener
{
    public void processFinish();
}
