package com.syronix.payment;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the store's signature of purchase data with the app's public key.
 */
public class GameSecurity {
	private static final String TAG = "GameSecurity";

	private static final String KEY_FACTORY_ALGORITHM = "RSA";

	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * @param base64PublicKey the store's X.509 public key in Base64
	 * @param signedData the purchase data as signed by the store
	 * @param signature its Base64 signature
	 * @return true only when the signature matches the data under the key
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)
				|| TextUtils.isEmpty(signature)) {
			Log.e(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}
}
