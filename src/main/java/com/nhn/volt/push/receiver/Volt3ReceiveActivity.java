/*
 * Brings the game forward when a notification is tapped: it starts the app's launch intent as a
 * new task, clearing activities above it, and finishes at once.
 */
package com.nhn.volt.push.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The target of a local notification's tap: opens the game and finishes.
 */
public class Volt3ReceiveActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // A package with no launcher activity gives no intent, and the activity just finishes.
        if (launch != null)
        {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launch);
        }
        finish();
    }
}
