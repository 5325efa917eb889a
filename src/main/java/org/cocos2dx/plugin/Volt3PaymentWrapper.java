/*
 * Declares the JNI entry point that receives purchase results from Volt3PaymentInstance.
 */
package org.cocos2dx.plugin;

public class Volt3PaymentWrapper {
    static native void nativeOnPurchaseItemResult(String className,int resultCode, String paymentCode);
}
