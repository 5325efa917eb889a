package jp.elvoro.SJACTRESS;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import volt3server.Volt3StubServer;

/**
 * The host that a device gives the game: the installer grants the manifest's permissions, the
 * Volt3 server is running, and the launcher activity is created and resumed.
 */
public class GameHost {

	public static Volt3StubServer server;

	public static ActivityController<AppActivity> launch() throws Exception {
		server = Volt3StubServer.start();
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper for half a second, for work that should come to nothing. */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
	}

	/** The messages that reached the game's native side so far. */
	public static List<String> nativeLog() {
		return ShadowLog.getLogsForTag("GameNative").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList());
	}

	/** Waits until the native side has received the nth message (from 1) that begins with the prefix. */
	public static String awaitNative(String prefix, int nth) throws InterruptedException {
		await(() -> nativeLog().stream().filter(m -> m.startsWith(prefix)).count() >= nth);
		return nativeLog().stream().filter(m -> m.startsWith(prefix)).skip(nth - 1).findFirst().orElse(null);
	}
}
