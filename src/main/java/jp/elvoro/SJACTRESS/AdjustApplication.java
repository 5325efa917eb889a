/*
 * Application subclass that stores itself in AppActivity.AdjustApp when created, so AppActivity's
 * Adjust setup can use it as context, and declares a native release-mode query.
 */
package jp.elvoro.SJACTRESS;

import android.app.Application;

/**
 *
 * AdJust用のアプリケーションクラス
 *
 */

public class AdjustApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppActivity.AdjustApp = this;
    }

    /**
     * リリースモードかどうかを判別する。
     *
     * @return true:リリースモード
     *         false:デバッグモード
     */
    public static native boolean nativeGetReleaseMode();
}
