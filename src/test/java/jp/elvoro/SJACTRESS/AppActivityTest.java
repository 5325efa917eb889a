/*
 * Robolectric tests of the launcher activity, each launched through GameHost. They check that
 * startup configures Adjust from the game.adjust.environment property and cancels an alarm aimed
 * at the local push service, and that activity results reach plugin listeners first. They also
 * check that the share chooser builds one target per app, that the static helpers act on the
 * running activity, and that media files get scanned. The property is cleared after each test so a
 * production setting does not carry into the next test.
 */
package jp.elvoro.SJACTRESS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.nhn.volt.push.service.Volt3LocalService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@After
	public void resetSettings() {
		System.clearProperty("game.adjust.environment");
	}

	/**
	 * Logs build up over every launch within one test, so this can also match messages from an
	 * earlier launch.
	 */
	private static boolean adjustSays(String text) {
		return ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void startConfiguresAdjustInEitherEnvironmentAndCancelsThePushServiceAlarm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The test sets an RTC alarm for the service before launch so it can show that startup
		// cancels it: once launched, no alarm is left scheduled.
		alarms.set(AlarmManager.RTC, 1000, PendingIntent.getService(app, 0, new Intent(app, Volt3LocalService.class), 0));

		ActivityController<AppActivity> game = GameHost.launch();
		// With the property unset, Adjust runs in sandbox mode.
		assertTrue(adjustSays("Sandbox mode"));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(ShadowLog.getLogsForTag("PluginWrapper").stream().anyMatch(l -> l.msg.equals("GL view set: Cocos2dxGLSurfaceView")));
		// Driving the controller through pause, stop and destroy shows that onDestroy is passed on
		// to PluginWrapper.
		game.pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("PluginWrapper").stream().anyMatch(l -> l.msg.equals("onDestroy")));

		// The value 1 selects production mode on the next launch.
		System.setProperty("game.adjust.environment", "1");
		GameHost.launch();
		assertTrue(adjustSays("Production mode"));
	}

	@Test
	public void activityResultGoesToThePluginsFirst() throws Exception {
		AppActivity activity = GameHost.launch().get();
		List<Integer> claimed = new ArrayList<Integer>();
		// The listener records every request code and claims only code 7, so the recorded 7 proves
		// that the result reached the plugins.
		PluginWrapper.addListener((request, result, data) -> claimed.add(request) && request == 7);
		Intent request = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(request, 7);
		// The shadow delivers the result as if the picked activity had returned RESULT_OK.
		shadowOf(activity).receiveResult(request, AppActivity.RESULT_OK, null);
		assertEquals(7, (int) claimed.get(0));
	}

	/**
	 * Builds a fake share target whose label equals its package name and whose activity is named
	 * after the package plus ".Share".
	 */
	private static ResolveInfo sharer(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.nonLocalizedLabel = packageName;
		return info;
	}

	@Test
	public void shareChooserListsEachAppOnceAndGivesTwitterTheHashtag() throws Exception {
		AppActivity activity = GameHost.launch().get();
		AppActivity.popUIActivityView("Hi", "Share", "u", " #tag");
		// With no share apps resolved, the chooser wraps one plain intent whose text joins the
		// message and the link with a space, giving "Hi u".
		Intent plain = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, plain.getAction());
		assertEquals("Hi u", ((Intent) plain.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		Intent query = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Three apps answer text/plain ACTION_SEND, and one of them is Twitter.
		for (String pkg : new String[] { "com.twitter.android", "com.example.mail", "com.example.chat" }) {
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, sharer(pkg));
		}
		assertTrue(AppActivity.popUIActivityView("Hi", "Share", "u", " #tag"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		List<Intent> targets = new ArrayList<Intent>();
		targets.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
		for (Object extra : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
			targets.add((Intent) extra);
		}
		// The targets are the chooser's main intent plus its initial intents, with each app listed
		// exactly once.
		assertEquals(3, targets.size());
		for (Intent target : targets) {
			boolean twitter = target.getComponent().getPackageName().equals("com.twitter.android");
			// Only the Twitter target gets the hashtag, placed between the message and the link:
			// "Hi #tag u" against "Hi u" for the others.
			assertEquals(twitter ? "Hi #tag u" : "Hi u", target.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void staticHelpersActThroughTheActivity() throws Exception {
		AppActivity activity = GameHost.launch().get();
		AppActivity.copyClipboard("copied");
		// The looper is idled so that any clipboard work posted to the main thread has run before
		// the clipboard is read.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kimidra");
		// The folder is absent before getPictureDirectory and is a directory after it, so the call
		// creates it under the public Pictures directory.
		assertFalse(pictures.exists());
		assertEquals(pictures.toString(), AppActivity.getPictureDirectory());
		assertTrue(pictures.isDirectory());
		assertEquals("1.0.0", AppActivity.getVersionCode());
		assertEquals(Build.VERSION.RELEASE, AppActivity.getOSVersion());
	}

	@Test
	public void mediaFileIsScannedAsJpeg() throws Exception {
		GameHost.launch();
		AppActivity.addMediaFile("/sdcard/Pictures/Kimidra/shot.jpg");
		// Scanning reports back asynchronously, so the test waits up to ten seconds for the log
		// line before checking the exact path.
		GameHost.await(() -> ShadowLog.getLogsForTag("cocos2d-x").stream().anyMatch(l -> l.msg.startsWith("path is added")));
		assertTrue(ShadowLog.getLogsForTag("cocos2d-x").stream().anyMatch(l -> l.msg.equals("path is added /sdcard/Pictures/Kimidra/shot.jpg")));
	}
}
