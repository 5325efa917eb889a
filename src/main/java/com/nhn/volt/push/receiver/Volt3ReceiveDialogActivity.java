/*
 * Shows the title and message extras in an alert dialog with an OK button, and finishes the
 * activity when the dialog is dismissed in any way.
 */
package com.nhn.volt.push.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a fired local push's title, message and icon in a dialog; closing it finishes the activity.
 */
public class Volt3ReceiveDialogActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras, and a missing title or message leaves that part
        // of the dialog empty.
        Bundle extras = getIntent().getExtras();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(extras.getString("title"))
                .setMessage(extras.getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        finish();
                    }
                });
        // An iconid of 0, which getInt also returns when the extra is absent, means the dialog
        // shows no icon.
        if (extras.getInt("iconid") != 0)
        {
            builder.setIcon(extras.getInt("iconid"));
        }
        builder.show();
    }
}
