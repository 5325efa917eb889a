/*
 * Robolectric tests of the Volt3 core plugin against the stub server that GameHost starts. Each
 * test first certifies and expects result 0 on the native side, then checks the headers, migration
 * codes, inquiries, version checks or device helpers. A native message reads as the method name,
 * the class path and the result fields, all separated by spaces, which is why results are compared
 * with CLASS or split on spaces.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import jp.elvoro.SJACTRESS.AppActivity;
import jp.elvoro.SJACTRESS.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import volt3server.Volt3StubServer;

@RunWith(RobolectricTestRunner.class)
public class Volt3CoreInstanceTest {

	/**
	 * The class path is padded with spaces because native messages place it between the method
	 * name and the result fields.
	 */
	private static final String CLASS = " org/cocos2dx/plugin/Volt3CoreInstance ";
	private AppActivity activity;
	private Volt3CoreInstance core;

	@Before
	public void certify() throws Exception {
		activity = GameHost.launch().get();
		core = new Volt3CoreInstance(activity);
		core.startVolt3Core();
		assertEquals("nativeOnCertificationResult" + CLASS + "0", GameHost.awaitNative("nativeOnCertificationResult", 1));
	}

	private String headers() {
		// Builds a response header block from the certified values, one "name: value" pair per
		// line.
		return "auid: " + core.getCertificationAuidHeader() + "\ndeviceuid: " + core.getCertificationDeviceuidHeader()
				+ "\nnonce: " + core.getCertificationNonceHeader();
	}

	@Test
	public void certificationGivesTheHeadersThatResponsesAreJudgedBy() throws Exception {
		assertFalse(core.getCertificationAuidHeader().isEmpty());
		// Headers that echo the certification give 0; any change, such as an x added before the
		// nonce, gives a non-zero result.
		assertEquals(0, core.responseHeadersJudgment(headers()));
		assertNotEquals(0, core.responseHeadersJudgment(headers().replace("nonce: ", "nonce: x")));

		// After clearVolt3All, all three headers are empty and the same header block no longer
		// passes.
		core.clearVolt3All();
		assertEquals("", core.getCertificationAuidHeader() + core.getCertificationDeviceuidHeader() + core.getCertificationNonceHeader());
		assertNotEquals(0, core.responseHeadersJudgment(headers()));
	}

	@Test
	public void certificationWithoutTheServerReportsAnError() throws Exception {
		// With the server stopped, the second certification reports -1; the finally block restarts
		// the server even if the assertion fails.
		Volt3StubServer.stop();
		try {
			core.startVolt3Core();
			assertEquals("nativeOnCertificationResult" + CLASS + "-1", GameHost.awaitNative("nativeOnCertificationResult", 2));
		} finally {
			Volt3StubServer.start();
		}
	}

	@Test
	public void moveCodeMigratesOnceAndMadeUpCodesFail() throws Exception {
		core.requestVolt3MoveCode();
		// Split on spaces, the message gives the method, the class, the result (0), the move code
		// and a yyyy-mm-dd date, in that order.
		String[] result = GameHost.awaitNative("nativeOnMoveCodeResult", 1).split(" ");
		assertEquals("0", result[2]);
		assertTrue(result[4].matches("\\d{4}-\\d\\d-\\d\\d"));

		// A code that was never issued gives -2; the issued code migrates once with 0, and using
		// it a second time gives -2.
		core.applicationMigrationCode("NOTISSUED");
		assertEquals("nativeOnMigrationResult" + CLASS + "-2", GameHost.awaitNative("nativeOnMigrationResult", 1));
		core.applicationMigrationCode(result[3]);
		assertEquals("nativeOnMigrationResult" + CLASS + "0", GameHost.awaitNative("nativeOnMigrationResult", 2));
		core.applicationMigrationCode(result[3]);
		assertEquals("nativeOnMigrationResult" + CLASS + "-2", GameHost.awaitNative("nativeOnMigrationResult", 3));
	}

	@Test
	public void inquiryGetsANumber() throws Exception {
		core.submitInquiryInfo("I lost my items");
		// A successful inquiry reports 0 followed by INQ and six digits.
		assertTrue(GameHost.awaitNative("nativeOnInquiryCompleteResult", 1).matches("nativeOnInquiryCompleteResult" + CLASS + "0 INQ\\d{6}"));
	}

	@Test
	public void newerServerVersionIsToldToTheUser() throws Exception {
		core.checkCurrentAppVersion();
		// The test waits until the server has seen the appversion request; with the default server
		// version, no toast appears.
		GameHost.await(() -> GameHost.server.received().stream().anyMatch(r -> r.startsWith("/core/appversion.nhn")));
		assertNull(ShadowToast.getTextOfLatestToast());
		// The property makes the stub server report version 1.0.10, which is then shown to the
		// user in a toast.
		System.setProperty("volt3.server.appVersion", "1.0.10");
		try {
			core.checkCurrentAppVersion();
			GameHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertTrue(ShadowToast.getTextOfLatestToast().contains("1.0.10"));
		} finally {
			System.clearProperty("volt3.server.appVersion");
		}
	}

	@Test
	public void configAndDeviceHelpers() throws Exception {
		// A missing config file is logged under Volt3Core, and loading volt3_config.plist
		// afterwards still lets certification succeed.
		core.loadVolt3CoreGameEnv("missing.plist");
		assertTrue(ShadowLog.getLogsForTag("Volt3Core").stream().anyMatch(l -> l.msg.contains("missing.plist")));
		core.loadVolt3CoreGameEnv("volt3_config.plist");
		core.startVolt3Core();
		assertEquals("nativeOnCertificationResult" + CLASS + "0", GameHost.awaitNative("nativeOnCertificationResult", 2));

		core.copyTxtToChipborad("move code");
		assertEquals("move code", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The check gives 1 while a network is active and 0 once the shadow has no active network.
		assertEquals(1, core.checkDeviceNetworkJni());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, core.checkDeviceNetworkJni());

		// The URL is opened with an ACTION_VIEW intent carrying it as data.
		core.launchAndroidBrawser("https://example.com/help");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/help", browser.getDataString());

		// Both version getters report 0.0.1 in this build.
		core.setDebugMode(true);
		assertEquals("0.0.1", core.getVolt3Version());
		assertEquals("0.0.1", core.getVolt3PluginVersion());
	}
}
