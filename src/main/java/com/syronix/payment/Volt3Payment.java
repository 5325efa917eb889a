/*
 * Runs an in-app purchase in two steps. First it asks the game's payment server, through
 * Volt3PaymentCoreExtra, for a payment code for an item. When that code reaches
 * onPaymentCodeComplete, it builds a Product and starts the purchase with KuronekoPayment, and the
 * billing outcome arrives in onPurchase. The item id, item name, listener, product and payment
 * code of the purchase in progress are kept in fields, so a second purchase call before the first
 * finishes overwrites them. initGooglePaymentSystem must run before purchasing, loading a custom
 * config or releasing, and the caller learns the result through onPaymentComplete, with 1 for
 * success or 0 for failure plus a text summary.
 */
package com.syronix.payment;

import android.app.Activity;
import android.util.Log;

import com.ixrorio.kuronekopayment.BillingGameInfo;
import com.ixrorio.kuronekopayment.BillingSecurity;
import com.ixrorio.kuronekopayment.KuronekoErrorMessage;
import com.ixrorio.kuronekopayment.KuronekoPayment;
import com.ixrorio.kuronekopayment.PaymentResult;
import com.ixrorio.kuronekopayment.Product;
import com.ixrorio.kuronekopayment.PurchaseListener;
import com.ixrorio.kuronekopayment.ServerManager;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Volt3Payment implements PurchaseListener, OnPaymentCodeRequsetListener {
	private static final String TAG = "Volt3Payment";

	/**
	 * Set by the constructor, so getInstance returns the most recently constructed object, or null
	 * before any construction.
	 */
	private static Volt3Payment volt3PayInstance;

	private Activity volt3PaymentActivity;

	 // 降金社提供のクラス、決済を呼び出す
	private KuronekoPayment paymentInstance;

	private BillingGameInfo billInfo; // 降金社提供のカタログ、商品の内容を集まりのクラス

	// 降金社提供のカタログの一個の商品要素のクラス、商品の内容を扱うクラス
	private Product product;

	/**
	 * Stays null until initGooglePaymentSystem runs, and both purchase methods return false while
	 * it is null.
	 */
	private Volt3PaymentCoreExtra coreExtra;

	// 配布用の商品Noの扱う、商品Noを指定する前、先にvolt3にお問い合わせる
	private String paymentCode;

	// 商品のコード
	private String itemId;

	// 商品名
	private String itemName;

	// アプリが定める商品リスト
	// 提出する時、このリストで商品配布
	private ArrayList<CatalogEntry> CATALOG;

	/**
	 * Replaced by each purchase call. While it is null, outcomes are only written to the log.
	 */
	private OnPaymentResultListener outPutListener = null;

	/**
	 * Read from the core in initGooglePaymentSystem, then sent with the purchase request and with
	 * the support mail on a delivery error.
	 */
	private String memberId;

	/**
	 * 決済のモジュ—ルの初期化
	 * 
	 * @param activity
	 *            决済のActivity
	 */
	public Volt3Payment(Activity activity) {
		// Turns library logging off every time an instance is made, so debug logging has to be
		// enabled after construction.
		enablePaymentDebugMode(false);
		volt3PaymentActivity = activity;
		volt3PayInstance = this;
	}

	/**
	 * 取得するは Google Play
	 * の決済のフォーマットの商品リスト
	 * 
	 * @return 商品リスト
	 */
	public ArrayList<CatalogEntry> getItemsInfo() {
		// Returns the catalog list object held by the config, not a copy made here, and returns
		// null before initGooglePaymentSystem.
		return this.CATALOG;
	}
	
	public static Volt3Payment getInstance(){
		return volt3PayInstance;
	}

	/**
	 * 決済の初期化前の準備ライブラリの初期化
	 * 
	 * @param googleKey
	 *            降金社からのKEY
	 */
	public void initGooglePaymentSystem(String googleKey) {
		// Uses the application context, so the helper does not hold on to the activity.
		coreExtra = new Volt3PaymentCoreExtra(volt3PaymentActivity.getApplicationContext());
		
		if(coreExtra != null){
			// The game id and version come from the core's game config. The Security callback
			// hands each purchase's data and signature, together with the given key, to
			// GameSecurity.verifyPurchase and returns its answer.
			billInfo = new BillingGameInfo(coreExtra.shareCoreGameId(), "4",
					coreExtra.shareCoreGameVersion(), new BillingGameInfo.Security() {
						@Override
						public boolean verify(String data, String signature) {
							return GameSecurity.verifyPurchase(googleKey, data,
									signature);// ゲームサーバーで検証
						}
					});
			memberId = coreExtra.shareVolt3Id();
			CATALOG = coreExtra.loadDefaultPaymentLists();
			paymentInstance = KuronekoPayment.getInstance(volt3PaymentActivity, billInfo);
			// Starts on the ALPHA domain. A later setPaymentMode call switches it, and that call
			// needs paymentInstance, which only exists from this point on.
			setPaymentMode(1);
			return;
		}else{
			return;
		}
	}

	/**
	 * 決済のモードを設定する
	 * 0: DEVELOPE, 1: ALPHA, 2: REAL
	 * 
	 * @param paymentMode 決済のモード
	 */
	public void setPaymentMode(int paymentMode) {
		// Any value other than 0, 1 or 2 leaves the current domain unchanged.
		switch (paymentMode) {
		case 0:
			paymentInstance.setServerDomain(ServerManager.Domain.DEVELOPE);
			break;
		case 1:
			paymentInstance.setServerDomain(ServerManager.Domain.ALPHA);
			break;
		case 2:
			paymentInstance.setServerDomain(ServerManager.Domain.REAL);
			break;
		default:
			break;
		}
	}
	
	public void enablePaymentDebugMode(boolean flg){
		KuronekoPayment.enableLog(flg);
	}

	/**
	 * 購買のドメインと配布用の用URLをカスタムする、業者のVoltから取得してください
	 * 
	 * @throws IOException
	 * @throws XmlParseException
	 */
	public void loadCustomPaymentEnv(String filePathName) throws XmlParseException, IOException{
		// coreExtra is created in initGooglePaymentSystem, so that method has to run before this
		// one.
		this.coreExtra.loadCustomPaymentConfig(filePathName);
	}
	
	/**
	 * pid serves as both item id and item name, so the payment code is requested for pid.
	 * Returning true only means the code request was sent. The purchase outcome arrives later
	 * through the listener.
	 */
	public boolean purchaseForItem(String pid, int requestCode, OnPaymentResultListener listener){
		itemId = pid;
		Log.d(TAG, "itemName:" + pid);
		if (coreExtra == null) {
			return false;
		} else {
			this.itemName = pid;
			outPutListener = listener;
			coreExtra.requestForPaymentCode(pid, this);
			return true;
		}
	}
	
	public boolean purchaseForItemAndStore(String itemName, String pid, OnPaymentResultListener listener){
		if (coreExtra == null) {
			return false;
		} else {
			this.itemName = itemName;
			this.itemId = pid;
			outPutListener = listener;
			// The payment code is requested for itemName, while pid becomes the Product id in
			// onPaymentCodeComplete.
			coreExtra.requestForPaymentCode(itemName, this);
			return true;
		}
	}

	/**
	 * 決済の物件リソースのクリア、アプリ終わり時呼ぶ
	 */
	public void releasePayment(){
		paymentInstance.releaseResource();
	}
	
	/**
	 * デバグのモード設定
	 * @param flg 
	 */
	public void enableDebugMode(boolean flg){
		KuronekoPayment.enableLog(flg);
	}

	@Override
	public void onPurchase(String iid, PaymentResult mPaymentResult) {
		// product was built in onPaymentCodeComplete before requestPurchase was called, so it
		// describes this transaction.
		Log.d(TAG, "buying: " + this.product.getId() + "; transactionId: " + iid);
		String logTxt = "";

		// paymentResult から降金社の決済の情報を取得
		PaymentResult paymentResult = mPaymentResult;
		PaymentResult.Level retLevel = paymentResult.getLevel();
		KuronekoErrorMessage errorMessage = paymentResult.getErrorMessage();

		switch (retLevel) {
		case RESULT_OK:
			// ここまで来ると大体成功、商品配布的に成功かどうか、今回で調べているのミドルだけ（ゲームのサーバとミドルのサーバが通信できるかできないのだけ）
			// しかし商品配布の結果の調べるも必要、どうしようか？？これは悩んでいる

			// 購入された商品情報は分かる、商品配布の結果
			BillingSecurity.VerifiedPurchase verifiedPurchase = paymentResult.getVerifiedPurchase();
			// None of these branches does anything, so every purchase state goes on to be reported
			// as success.
			if (verifiedPurchase.purchaseState == BillingSecurity.PurchaseState.PURCHASED) {
				// 何も処理と通知しない。
			} else if (verifiedPurchase.purchaseState == BillingSecurity.PurchaseState.REFUNDED) {
				// 未処理、返金をリクエスト
			} else if (verifiedPurchase.purchaseState == BillingSecurity.PurchaseState.CANCELED) {
				// 未処理、取消されたアイテムを処理する。
			}

			String content = paymentResult.getGameServerResponseContent();
			
			logTxt += "productId:" + verifiedPurchase.productId + "\norderId:"
					+ verifiedPurchase.orderId + "\npurchaseState:"
					+ verifiedPurchase.purchaseState + "\ncontent_from_game_server:" + content;

			if (outPutListener != null) {
				// Success reports 1 with the product id, order id, purchase state and the game
				// server's response.
				outPutListener.onPaymentComplete(1, logTxt);
			}

			break;

		// Each of these levels reports 0 with the transaction id and level, and adds the error
		// message when one exists.
		case BILLING_UNSUPPORTED:
		case RESULT_USER_CANCELED:
		case RESULT_SERVICE_UNAVAILABLE:
		case RESULT_BILLING_UNAVAILABLE:
		case RESULT_ITEM_UNAVAILABLE:
		case RESULT_DEVELOPER_ERROR:
		case RESULT_ERROR:
		case REMOTE_EXCEPTION:
		case GET_TRANSACTION_ID_ERROR:
		case SIGNATURE_VERIFICATION_ERROR:
			if (errorMessage != null) {
				logTxt += "transactionId:" + iid + "\nResult Level:"
						+ paymentResult.getLevel() + "\nErrorMessage:"
						+ errorMessage.getErrorMessage();
			} else {
				logTxt += "transactionId:" + iid + "\nResult Level:"
						+ paymentResult.getLevel();
			}

			if (errorMessage != null && errorMessage.getException() != null) {
				Log.e(TAG, errorMessage.getException().getMessage(),
						errorMessage.getException());
			}

			if (outPutListener != null) {
				outPutListener.onPaymentComplete(0, logTxt);
			}
			
			break;
		// Reports failure like the levels above, and also sends a support mail with the game id,
		// member id and transaction id, then notifies the result URL.
		case DELIVER_ITEM_ERROR:
			
			if (errorMessage != null) {
				logTxt += "transactionId:" + iid + "\nResult Level:"
						+ paymentResult.getLevel() + "\nErrorMessage:"
						+ errorMessage.getErrorMessage();
			} else {
				logTxt += "transactionId:" + iid + "\nResult Level:"
						+ paymentResult.getLevel();
			}

			if (errorMessage != null && errorMessage.getException() != null) {
				Log.e(TAG, errorMessage.getException().getMessage(),	errorMessage.getException());
			}
			
			//お金を払って、但し取引が正常に完了しなかった此度、データーベースの書き込み及び商品の提供をに結構する
			paymentInstance.sendSupportMailToIxrorioCS(billInfo.getGameId(),memberId,iid);//逃げるが最も重要
			
			// Uses the product id and the payment code stored in onPaymentCodeComplete. The
			// server's reply is only logged.
			coreExtra.requestForPaymentResult(product.getId(), paymentCode);
			

			if (outPutListener != null) {
				outPutListener.onPaymentComplete(0, logTxt);
			}

			// Any level not listed leaves logTxt empty, so only an empty line is logged and the
			// listener is not called.
			default:
				
				break;
		}
		
		Log.d(TAG, logTxt);
	}

	/**
	 * 商品及び商品間コードの取得
	 * @return 商品及び商品間コードの（maps）
	 * TODO:UnitTest
	 */
	public HashMap<String, String> getItemsInfoMap() {
		// Maps each catalog itemId to its itemName. When ids repeat, the later entry's name wins.
		// CATALOG is set in initGooglePaymentSystem.
		HashMap<String, String> infos = new HashMap<String, String>();
		
		for (CatalogEntry tempItemInfo: CATALOG) {
			infos.put(tempItemInfo.itemId,tempItemInfo.itemName);
		}
		
		return infos;
	}

	/**
	 * ゲームサーバに発行済みのOrderIDの取得を
	 */
	@Override
	public void onPaymentCodeComplete(long resultCode, String paymentCode_) {
		// Built even when the code is empty. The id is itemId, the payload is itemName, and the
		// payment code is passed on for the game server.
		product = new Product.Builder(itemId)
                .payload(this.itemName)
                .reqDecriptionToGameServer(paymentCode_)
                .build();
		
		paymentCode = paymentCode_;
		
		boolean canRequestPurchase = false;
		
		Log.d(TAG, paymentCode_ + ", memberid:" + memberId);

		// An empty code is what Volt3PaymentCoreExtra passes when the reply was missing,
		// unparsable or not result 1. In that case no purchase starts and the else branch reports
		// 0.
		if ((paymentCode_ != null) &&  !"".equals(paymentCode_) ) {
			// This object is given as the listener, so the billing outcome comes back to
			// onPurchase.
			canRequestPurchase = paymentInstance.requestPurchase(product, memberId, this);
		}
		
		if (canRequestPurchase == true) {
			Log.d(TAG, "購入できます");
		}else{
			Log.d(TAG, "購入できません");
			
			String logTxt;
			
			if (outPutListener != null) {
				// Failure text lists the code reply and the stored fields, and it is logged only
				// when a listener is present.
				logTxt = "resultCode:" + resultCode 
						+ "\n, paymentCode:" + paymentCode_
						+ "\n, memberId:" + memberId 
						+ "\n, itemId:" + itemId
						+ "\n, itemName:" + itemName;
				outPutListener.onPaymentComplete(0, logTxt);
				Log.d(TAG, logTxt);
			}
		}
	}
}
