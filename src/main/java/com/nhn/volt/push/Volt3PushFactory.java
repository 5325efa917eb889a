package com.nhn.volt.push;

import android.content.Context;

import com.nhn.volt.control.Volt3PushManager;

public class Volt3PushFactory
{
    /**
     * The context is kept for local pushes, so it must be an Activity.
     */
    public static Volt3Push createInstance(Context context)
    {
        return new Volt3PushManager(context);
    }
}
