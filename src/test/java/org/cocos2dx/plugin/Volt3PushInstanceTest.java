/*
 * Robolectric tests of Volt3PushInstance for remote-push registration and local notifications.
 * Registration state is read back from the volt3_push_status preferences (registration_id,
 * remote_push, server_regist) and compared with the registtoken requests the test server logged.
 * Whether Play services are present depends on whether the test installs the
 * com.google.android.gms package. Local pushes go through the shadow AlarmManager: a test fires
 * the scheduled PendingIntent itself, then inspects the posted notification or the started
 * activity.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.nhn.volt.push.receiver.Volt3LocalReceiver;
import com.nhn.volt.push.receiver.Volt3ReceiveActivity;
import com.nhn.volt.push.receiver.Volt3ReceiveDialogActivity;

import jp.elvoro.SJACTRESS.AppActivity;
import jp.elvoro.SJACTRESS.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Volt3PushInstanceTest {

	private AppActivity activity;
	private Volt3PushInstance push;
	/**
	 * Shadow of the activity's AlarmManager, used to list scheduled alarms and to fire them.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		activity = GameHost.launch().get();
		push = new Volt3PushInstance(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Tests that skip this see Play services as missing.
	 */
	private void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(gms);
	}

	private SharedPreferences status() {
		return activity.getSharedPreferences("volt3_push_status", Context.MODE_PRIVATE);
	}

	/**
	 * Counts can include earlier requests, so tests compare before and after values rather than
	 * fixed numbers.
	 */
	private long registrations() {
		return GameHost.server.received().stream().filter(r -> r.startsWith("/push/registtoken.nhn")).count();
	}

	@Test
	public void defaultStartRegistersWithGcmAndAnUnreachedServerGetsTheTokenLater() throws Exception {
		installPlayServices();
		long sent = registrations();
		// With no config loaded, the token is obtained but the server is not reached: the token is
		// the sender id, a colon and a random part, remote_push turns on, and server_regist stays
		// false.
		push.startInitVolt3Push();
		GameHost.await(() -> !status().getString("registration_id", "").isEmpty());
		// Pending work finishes first, so an unsent request really is absent.
		GameHost.settle();
		assertTrue(status().getString("registration_id", "").startsWith("sjactress-sender:"));
		assertTrue(status().getBoolean("remote_push", false));
		assertFalse(status().getBoolean("server_regist", false));
		assertEquals(sent, registrations());

		// Loading the config afterwards sends the stored token, raising the count by exactly one.
		push.loadVolt3PushGameEnv("volt3_config.plist");
		GameHost.await(() -> status().getBoolean("server_regist", false));
		assertEquals(sent + 1, registrations());
	}

	@Test
	public void plistStartRegistersTheTokenAtTheServerOnce() throws Exception {
		installPlayServices();
		// A plist that can't be loaded leaves no token at all.
		push.loadVolt3PushGameEnv("missing.plist");
		assertEquals("", status().getString("registration_id", ""));

		long sent = registrations();
		push.loadVolt3PushGameEnv("volt3_config.plist");
		GameHost.await(() -> status().getBoolean("server_regist", false));
		String token = status().getString("registration_id", "");
		// The parameter map has no fixed order, so both orders of osType and token are accepted.
		assertTrue(GameHost.server.received().contains("/push/registtoken.nhn {osType=2, token=" + token + "}")
				|| GameHost.server.received().contains("/push/registtoken.nhn {token=" + token + ", osType=2}"));
		// server_regist is already true, so a second load must not register again.
		push.loadVolt3PushGameEnv("volt3_config.plist");
		GameHost.settle();
		assertEquals(sent + 1, registrations());
	}

	@Test
	public void withoutPlayServicesTheUserIsToldAndNothingRegisters() throws Exception {
		// Without the gms package the user sees a toast and no token is stored, yet remote_push
		// can still be switched on and off.
		push.startInitVolt3Push();
		assertEquals("Google Play Services有効ではありません。", ShadowToast.getTextOfLatestToast());
		assertEquals("", status().getString("registration_id", ""));
		push.enabelRemoteNotification();
		assertTrue(status().getBoolean("remote_push", false));
		push.disableRemoteNotification();
		// The default here is true, so false proves the value was written.
		assertFalse(status().getBoolean("remote_push", true));
	}

	/**
	 * Sends the next alarm's PendingIntent at once instead of waiting for its time, then lets the
	 * broadcast be handled.
	 */
	private void fireNextAlarm() throws Exception {
		alarms.getNextScheduledAlarm().operation.send();
		GameHost.settle();
	}

	@Test
	public void firedLocalPushPostsANotificationThatOpensTheGame() throws Exception {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A broadcast with an unknown action posts nothing.
		activity.sendBroadcast(new Intent(activity, Volt3LocalReceiver.class).setAction("unknown"));
		GameHost.settle();
		assertEquals(0, shadowOf(manager).size());

		// Scheduled for now, the alarm posts notification id 1 with the title SJACTRESS and the
		// given text.
		push.registerLocalNotificationNow("Stamina is full", "stamina");
		fireNextAlarm();
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("SJACTRESS", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Stamina is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Volt3ReceiveActivity.class.getName(), tap.getComponent().getClassName());

		// Opening the tap intent starts AppActivity, and the receiving activity finishes itself.
		Volt3ReceiveActivity receive = Robolectric.buildActivity(Volt3ReceiveActivity.class, tap).setup().get();
		assertEquals(AppActivity.class.getName(), shadowOf(receive).getNextStartedActivity().getComponent().getClassName());
		assertTrue(receive.isFinishing());
	}

	@Test
	public void dialogModeShowsTheTitleAndMessage() throws Exception {
		// In dialog mode the fired alarm starts Volt3ReceiveDialogActivity through the application
		// context.
		push.enableLocalPushDialog();
		push.registerLocalNotificationAt(System.currentTimeMillis() + 60000, "Event starts", "event");
		fireNextAlarm();
		Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Volt3ReceiveDialogActivity.class.getName(), open.getComponent().getClassName());

		Volt3ReceiveDialogActivity dialogActivity = Robolectric.buildActivity(Volt3ReceiveDialogActivity.class, open).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SJACTRESS", shadowOf(dialog).getTitle().toString());
		assertEquals("Event starts", shadowOf(dialog).getMessage().toString());
		// Dismissing the alert must finish its activity.
		dialog.dismiss();
		GameHost.settle();
		assertTrue(dialogActivity.isFinishing());
	}

	@Test
	public void repeatingPushesAreCancelledByNameOrAll() throws Exception {
		long start = System.currentTimeMillis() + 60000;
		// Modes 3 and 4 each schedule a repeating alarm; alarms with interval 0 are left out, and
		// the smallest remaining interval must be one hour.
		push.registerLocalNotificationRepeat(start, 3, "Hourly", "hourly");
		push.registerLocalNotificationRepeat(start, 4, "Daily", "daily");
		push.registerLocalNotificationAt(start, "Once", "once");
		assertEquals(3, alarms.getScheduledAlarms().size());
		assertEquals(AlarmManager.INTERVAL_HOUR, alarms.getScheduledAlarms().stream()
				.filter(a -> a.getIntervalMs() > 0).mapToLong(a -> a.getIntervalMs()).min().getAsLong());

		// Cancelling by name removes both its alarm and its key in volt3_local_push; the TreeSet
		// sorts the keys so the comparison does not depend on map order.
		push.cancelLocalNotificationWithName("hourly");
		assertEquals(2, alarms.getScheduledAlarms().size());
		SharedPreferences store = activity.getSharedPreferences("volt3_local_push", Context.MODE_PRIVATE);
		assertEquals("[daily, once]", new java.util.TreeSet<String>(store.getAll().keySet()).toString());
		// Cancelling all leaves no alarm and empties the preferences.
		push.cancelAllLocalNotification();
		assertNull(alarms.getNextScheduledAlarm());
		assertTrue(store.getAll().isEmpty());
	}
}
