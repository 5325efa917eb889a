/*
 * Robolectric tests of Volt3PaymentInstance's purchase flow. Each test launches the game activity,
 * certifies the core and waits for the certification callback. It then drives initVolt3Payment,
 * config loading and purchaseItem, and checks the native result string, the requests the test
 * server logged, logcat and any started activities. PaidStore sets how the store answers, and the
 * @After hook calls PaidStore.unpaid() so one test's answer does not carry into the next.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.ixrorio.kuronekopayment.PaidStore;
import com.syronix.payment.GameSecurity;
import com.syronix.payment.Volt3Payment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import jp.elvoro.SJACTRESS.AppActivity;
import jp.elvoro.SJACTRESS.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Volt3PaymentInstanceTest {

	/**
	 * Prefix of every native purchase result; the result code follows it, 0 for a failure ("0
	 * transactionId:") and 1 for a paid item ("1 productId:").
	 */
	private static final String RESULT = "nativeOnPurchaseItemResult org/cocos2dx/plugin/Volt3PaymentInstance ";
	private static final String DATA = "{\"productId\":\"gas_001\",\"orderId\":\"GPA.1234\",\"purchaseState\":0}";
	private AppActivity activity;
	/**
	 * Fresh RSA keys per test: the public half is given as the store key, and the private half
	 * signs purchase data.
	 */
	private KeyPair store;
	private Volt3PaymentInstance payment;

	@Before
	public void setUp() throws Exception {
		activity = GameHost.launch().get();
		// Certification is awaited before the payment instance is built; the support mail below
		// expects a member id of the form M followed by digits.
		new Volt3CoreInstance(activity).startVolt3Core();
		GameHost.awaitNative("nativeOnCertificationResult", 1);
		store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		payment = new Volt3PaymentInstance(activity);
	}

	@After
	public void unpaid() {
		PaidStore.unpaid();
	}

	/**
	 * SHA1withRSA over the UTF-8 bytes, encoded with NO_WRAP so no line breaks enter the signature
	 * string.
	 */
	private String sign(KeyPair key, String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key.getPrivate());
		signature.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * Public key in its X.509 encoding, as one-line Base64, the form that initVolt3Payment and
	 * GameSecurity.verifyPurchase take here.
	 */
	private String storeKey() {
		return Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	/**
	 * Logged requests look like the path, a space and the parameter map, so a longer prefix also
	 * pins parameters.
	 */
	private long serverRequests(String path) {
		return GameHost.server.received().stream().filter(r -> r.startsWith(path)).count();
	}

	/**
	 * Store key first, then the config that sets the server domain, then one purchase; returns the
	 * first purchase result.
	 */
	private String purchase() throws Exception {
		payment.initVolt3Payment(storeKey());
		payment.loadVolt3PaymentGameEnv("volt3_config.plist");
		payment.purchaseItem("gas_001", 1);
		return GameHost.awaitNative(RESULT, 1);
	}

	@Test
	public void purchaseGetsACodeFromTheServerAndTheStoreAnswersUnpaid() throws Exception {
		// Counted before the purchase because the server log may already hold earlier requests, so
		// only the increase of one is checked.
		long codes = serverRequests("/payment/publishpaymentcode.nhn {productid=gas_001");
		String result = purchase();
		assertEquals(codes + 1, serverRequests("/payment/publishpaymentcode.nhn {productid=gas_001"));
		assertTrue(result.startsWith(RESULT + "0 transactionId:"));
		assertTrue(result.contains("ErrorMessage:The store reports that gas_001 was not purchased."));
	}

	@Test
	public void paidPurchaseCountsOnlyWithTheStoresSignature() throws Exception {
		// Data signed with the store's own key gives code 1 and the purchase fields, with
		// purchaseState 0 shown as PURCHASED.
		PaidStore.set(DATA, sign(store, DATA), false);
		assertTrue(purchase().startsWith(RESULT + "1 productId:gas_001\norderId:GPA.1234\npurchaseState:PURCHASED"));

		// The same data signed by an unrelated key; the instance is already set up, so only
		// purchaseItem runs, and the second result must report a signature failure.
		KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PaidStore.set(DATA, sign(other, DATA), false);
		payment.purchaseItem("gas_001", 1);
		assertTrue(GameHost.awaitNative(RESULT, 2).contains("SIGNATURE_VERIFICATION_ERROR"));
		// Empty data and a key string that is not key material are both rejected.
		assertFalse(GameSecurity.verifyPurchase(storeKey(), "", sign(store, DATA)));
		assertFalse(GameSecurity.verifyPurchase("not a key", DATA, sign(store, DATA)));
	}

	@Test
	public void undeliveredOrderSendsTheSupportMailAndTheResultNotification() throws Exception {
		PaidStore.set(DATA, sign(store, DATA), true);
		String result = purchase();
		assertTrue(result.startsWith(RESULT + "0 transactionId:"));
		// The id lies between the first colon and the first line break, e.g. "...0
		// transactionId:REAL-1-gas_001\n..." gives "REAL-1-gas_001".
		String transaction = result.substring(result.indexOf(':') + 1, result.indexOf('\n'));

		// The mail is wrapped in a chooser, so the SENDTO intent is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("gameId:SJACTRESS\nmemberId:M\\d+\ntransactionId:" + transaction));

		// The payment code is read from this log line and then identifies the notification
		// request.
		String code = ShadowLog.getLogsForTag("Volt3PaymentCoreExtra").stream().filter(l -> l.msg.startsWith("paymentCode:"))
				.findFirst().get().msg.substring("paymentCode:".length());
		GameHost.await(() -> serverRequests("/payment/paymentResultNotication.nhn {productid=gas_001, paymentcode=" + code + "}") == 1);
		assertEquals(1, serverRequests("/payment/paymentResultNotication.nhn {productid=gas_001, paymentcode=" + code + "}"));
		// Everything pending runs before counting, so a late second result from the mail or the
		// notification would show up.
		GameHost.settle();
		assertEquals(1, GameHost.nativeLog().stream().filter(m -> m.startsWith(RESULT)).count());
	}

	@Test
	public void defaultDomainIsUnreachableAndNoPurchaseStarts() throws Exception {
		// No config is loaded, so the default domain is used and the result is resultCode -1, the
		// core's ERROR_NETWORK, with an empty payment code.
		payment.initVolt3Payment(storeKey());
		payment.purchaseItem("gas_001", 1);
		assertTrue(GameHost.awaitNative(RESULT, 1).startsWith(RESULT + "0 resultCode:-1\n, paymentCode:\n"));
		assertTrue(ShadowLog.getLogsForTag("Volt3Payment").stream().anyMatch(l -> l.msg.equals("購入できません")));
	}

	@Test
	public void catalogEnvironmentsAndStorePurchase() throws Exception {
		Volt3Payment volt3 = Volt3Payment.getInstance();
		// Before initVolt3Payment, a purchase with a null listener is refused.
		assertFalse(volt3.purchaseForItem("gas_001", 1, null));
		payment.initVolt3Payment(storeKey());
		payment.loadVolt3PaymentGameEnv("volt3_config.plist");
		// Modes 0, 1 and 2 log DEVELOPE, ALPHA and REAL in turn; the first ALPHA is logged before
		// the loop.
		for (int mode = 0; mode < 3; mode++) {
			payment.setBuildEnviroment(mode);
		}
		List<String> domains = new ArrayList<String>();
		ShadowLog.getLogsForTag("KuronekoPayment").forEach(l -> domains.add(l.msg));
		assertEquals("[server domain: ALPHA, server domain: DEVELOPE, server domain: ALPHA, server domain: REAL]", domains.toString());

		assertEquals(5, volt3.getItemsInfo().size());
		assertEquals("gas two", volt3.getItemsInfoMap().get("gas_002"));
		List<String> results = new ArrayList<String>();
		// Debug mode turns on the billing log, which records each transaction id starting with the
		// domain; this is checked at the end.
		payment.setDebugMode(true);
		// The name comes first and the store id second: the code request carries the name as
		// productid, while the store's answer names gas_002.
		assertTrue(volt3.purchaseForItemAndStore("gas two", "gas_002", (code, text) -> results.add(code + text)));
		GameHost.await(() -> !results.isEmpty());
		assertTrue(GameHost.server.received().stream().anyMatch(r -> r.startsWith("/payment/publishpaymentcode.nhn {productid=gas two")));
		assertTrue(results.get(0).contains("gas_002 was not purchased"));
		volt3.releasePayment();
		// REAL- shows that the purchase used the domain from the last setBuildEnviroment call,
		// mode 2.
		assertTrue(ShadowLog.getLogsForTag("KuronekoPayment").stream().anyMatch(l -> l.msg.startsWith("REAL-")));
	}
}
