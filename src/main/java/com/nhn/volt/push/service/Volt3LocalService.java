package com.nhn.volt.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The local push service. Its alarm is cancelled when the game starts; it binds to nothing.
 */
public class Volt3LocalService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
