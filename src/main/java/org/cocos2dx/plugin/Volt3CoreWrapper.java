/*
 * Declares the JNI entry points through which Volt3CoreInstance hands SDK results and header
 * values to native Cocos2d-x code. Each takes the calling class's slash-separated name as its
 * first argument.
 */
package org.cocos2dx.plugin;

/**
 * Volt3 Core 관련 결과값을 Cocos2d-x로 전달하기 위해 native 함수를 정의한다
 *
 */
public class Volt3CoreWrapper {
    static native void nativeOnCertificationResult(String className,final long resultCode);
    
    static native void nativeOnMoveCodeResult(String className,final long resultCode,final String moveCode,final String validDate);
    
    static native void nativeOnMigrationResult(String className,final long resultCode);
    
    static native String nativeGetCertificationAuid(String className);
    
	static native void nativeOnInquiryCompleteResult(final String className, final long resultCode, final String inquiryNo);
    
	static native String nativeGetCertificationNonce(String className);
}
