package jp.elvoro.SJACTRESS;

import org.cocos2dx.plugin.Volt3CoreInstance;
import org.cocos2dx.plugin.Volt3PaymentInstance;
import org.cocos2dx.plugin.Volt3PushInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game (README: the start command): the application and the launcher activity through
 * create, resume and pause, then plugin-x's part: the three plugins, each called once.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> game = GameHost.launch();
		AppActivity activity = game.get();

		new Volt3CoreInstance(activity).startVolt3Core();
		GameHost.awaitNative("nativeOnCertificationResult", 1);

		Volt3PaymentInstance payment = new Volt3PaymentInstance(activity);
		payment.initVolt3Payment(System.getProperty("game.store.key", ""));
		payment.purchaseItem("gas_001", 1);
		GameHost.awaitNative("nativeOnPurchaseItemResult", 1);

		new Volt3PushInstance(activity).startInitVolt3Push();
		game.pause();
	}
}
