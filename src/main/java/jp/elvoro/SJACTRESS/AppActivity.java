/*
 * Main cocos2d-x activity. It builds the GL surface and starts the plugin layer, configures the
 * Adjust SDK from values supplied by native methods, and forwards lifecycle and activity-result
 * events to PluginWrapper and Adjust. It also offers static helpers for sharing, clipboard copy,
 * media scanning, the picture folder, and version and OS queries. The share, clipboard and version
 * helpers read the static AppContext field, which is assigned in onCreateView, so they depend on
 * that view having been created first.
 */
package jp.elvoro.SJACTRESS;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.nhn.volt.push.service.Volt3LocalService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;


public class AppActivity extends Cocos2dxActivity{

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Publishes this instance for the static helpers below, which have no instance of their
        // own.
        AppActivity.AppContext = this;
        // The surface requests RGB 565 with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer before the plugin layer receives it.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }



    // ===========================================================
	// Fields
	// ===========================================================
    static AppActivity AppContext = null;
    /**
     * Assigned by AdjustApplication.onCreate and passed to AdjustConfig as its context in
     * onCreate.
     */
    static AdjustApplication AdjustApp = null;

    /**
     * Written by copyClipboard and read later on the UI thread, so the runnable copies whatever
     * value the field holds when it runs.
     */
    static String copy_string = "";

////////////////////////////////////////////////////////////////////////////////////
	// Adjust

	// 環境値
	static final int ADJUST_ENVIRONMENT_SANDBOX = 0;
	/**
	 * Environment codes returned by nativeGetEnvironment; only 1 selects production, and any other
	 * value, such as 0 or 2, stays on sandbox.
	 */
	static final int ADJUST_ENVIRONMENT_PRODUCTION = 1;

	// ログレベル
	static final int ADJUST_LOGLEVEL_VERBOSE	= 0;
	/**
	 * Log-level codes returned by nativeGetLogLevel, mapped to LogLevel values in onCreate.
	 */
	static final int ADJUST_LOGLEVEL_DEBUG		= 1;
	static final int ADJUST_LOGLEVEL_INFO		= 2;
	static final int ADJUST_LOGLEVEL_WARN		= 3;
	static final int ADJUST_LOGLEVEL_ERROR		= 4;
	static final int ADJUST_LOGLEVEL_ASSERT		= 5;

	public static native int nativeGetEnvironment();
	public static native int nativeGetLogLevel();
	public static native byte[] nativeGetAppToken();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Cancel any pending alarm for the local push service
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// A PendingIntent matches a scheduled alarm only when the intent and request code 0 are
		// the same, and any exception from cancel is discarded.
		Intent pushServiceIntent = new Intent(this, Volt3LocalService.class);
		PendingIntent pendingPushIntent = PendingIntent
				.getService(this, 0, pushServiceIntent, 0);
		try {
			alarmMgr.cancel(pendingPushIntent);
		} catch (Exception e) {
		}

		// Adjust ///////////////////////////////////////////////////////////////////
		// コンフィグの読み込み
		String APP_TOKEN = "";
		try {
			// The native token arrives as bytes and is decoded as UTF-8.
			APP_TOKEN = new String(nativeGetAppToken(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String environment = AdjustConfig.ENVIRONMENT_SANDBOX;
		if( nativeGetEnvironment() ==  ADJUST_ENVIRONMENT_PRODUCTION ){
			environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		}

		// This relies on AdjustApp having been set by AdjustApplication.onCreate before this
		// activity is created.
		AdjustConfig config = new AdjustConfig(AdjustApp, APP_TOKEN, environment);
		// ログ出力レベル設定
		switch (nativeGetLogLevel()){
			case ADJUST_LOGLEVEL_VERBOSE:
				config.setLogLevel(LogLevel.VERBOSE);
				break;
			case ADJUST_LOGLEVEL_DEBUG:
				config.setLogLevel(LogLevel.DEBUG);
				break;
			case ADJUST_LOGLEVEL_INFO:
				config.setLogLevel(LogLevel.INFO);
				break;
			case ADJUST_LOGLEVEL_WARN:
				config.setLogLevel(LogLevel.WARN);
				break;
			case ADJUST_LOGLEVEL_ERROR:
				config.setLogLevel(LogLevel.ERROR);
				break;
			case ADJUST_LOGLEVEL_ASSERT:
				config.setLogLevel(LogLevel.ASSERT);
				break;
			// Any unknown code, for example 7, falls back to VERBOSE, the same level as code 0.
			default:
				config.setLogLevel(LogLevel.VERBOSE);
				break;
		}
		// Adjust starts only after the environment and log level are fully set on the config.
		Adjust.onCreate(config);
		//////////////////////////////////////////////////////////////////////////////////
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginWrapper.onResume();

        // Adjust is notified after the plugin layer in both onResume and onPause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        Log.v("cocos2d-x", "on Pause");
        super.onPause();
        PluginWrapper.onPause();

        Adjust.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin layer handles the result first, and the superclass sees it only when the
        // plugin returns false.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	public static void addMediaFile(String fileToBeAdded) {
		Context context = getContext();
		// No reference is kept: the scanner connection holds the MediaFileAdder through its
		// callbacks until the scan finishes.
		new MediaFileAdder(context, fileToBeAdded);
	}


	//バージョン番号の取得
	public static String getVersionCode(){
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = AppContext.getPackageManager();
			packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// Returns the package's versionName, not its numeric code, or an empty string if the
		// package lookup fails.
		return packageInfo != null ? packageInfo.versionName : "";
	}

	public static boolean popUIActivityView(String body, String title, String url, String hashtagTwitter){
			// For example, body "Hi", hashtag " #tag" and url "u" give "Hi u" as the default text
			// and "Hi #tag u" as the hashtag text.
			String textDefault = body + " " + url;
			String textTwitter = body + hashtagTwitter + " " + url;

			// ハッシュタグのついていない共通Intent
			Intent baseIntent = new Intent(Intent.ACTION_SEND);
			baseIntent.setType("text/plain");
			baseIntent.putExtra(Intent.EXTRA_TEXT, textDefault);

			final PackageManager pm = AppContext.getPackageManager();
			final List<ResolveInfo> matches = pm
					.queryIntentActivities(baseIntent, PackageManager.MATCH_DEFAULT_ONLY);

			// With no matching activity, the plain intent goes straight to the system chooser.
			if (matches.isEmpty()) {
				AppContext.startActivity(Intent.createChooser(baseIntent, title));
			} else {
				List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
				// Matches are sorted by display label, so the chooser order is alphabetical.
				Collections.sort(matches,
						new ResolveInfo.DisplayNameComparator(AppContext.getPackageManager()));

				for (final ResolveInfo info : matches) {
					final Intent intent = new Intent(baseIntent);
					final String realPackageName = info.activityInfo.packageName;
					// Only this one package receives the hashtag text, and each other app gets the
					// default text.
					if (realPackageName.equals("com.twitter.android")) {
						intent.putExtra(Intent.EXTRA_TEXT, textTwitter);    // Twitterにはハッシュタグを入れる
					} else {
						intent.putExtra(Intent.EXTRA_TEXT, textDefault);
					}

					// Each copy is pinned to one activity so the chooser launches exactly that
					// target.
					intent.setClassName(realPackageName, info.activityInfo.name);
					intentList
							.add(new LabeledIntent(intent, realPackageName, info.loadLabel(pm), info.icon));
				}

				// With sorted targets A, B and C, C is removed and becomes the chooser's main
				// intent, while A and B are added as extra initial entries.
				final Intent chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), title);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
				AppContext.startActivity(chooserIntent);
		}

		// The method returns true on every path.
		return true;
	}

	//////////////////////////////////////////////////////
	// クリップボードにコピー
	//////////////////////////////////////////////////////
	public static void copyClipboard(String prm) {
		copy_string = prm;
		// The clipboard is set on the UI thread, so this method returns before the copy takes
		// place.
		AppContext.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						"text/plain", copy_string);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

    /**
     * path : /mnt/sdcard/Pictures
     *
     * @return ex)> /mnt/sdcard/Pictures/Kimidra
     *
     */
    public static String getPictureDirectory() {
        Log.v("cocos2d-x", "Java getPictureDirectory called");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created under the shared public Pictures directory.
        File file = new File(dir.getAbsolutePath() + File.separator + "Kimidra");
        if (file.isDirectory()) {
            Log.v("cocos2d-x", "I have this directory : " + file.toString());
        } else {
            // The log line appends the mkdirs result directly, for example the path followed by
            // "true".
            boolean created = file.mkdirs();
            Log.v("cocos2d-x", "i didn't have but created : " + file.toString() + created);
        }
        // The path is returned even if mkdirs failed.
        return file.toString();
    }

    public static String getOSVersion() {
        // Returns the user-visible release string, not the API level.
        return Build.VERSION.RELEASE;
    }

}
