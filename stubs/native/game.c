/*
 * Stand-in for the game's native (C++) library, which is not in this project: the Adjust
 * settings come from Java system properties (game.adjust.token, game.adjust.environment,
 * game.adjust.loglevel), and each callback writes what it received to android.util.Log under the
 * tag "GameNative".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring property(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name),
                                                   (*env)->NewStringUTF(env, fallback));
}

static jint int_property(JNIEnv *env, const char *name, const char *fallback) {
    jstring value = property(env, name, fallback);
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jint result = (jint)atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return result;
}

static void log_line(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameNative"),
                                (*env)->NewStringUTF(env, line));
}

/* Writes "<name> <class> <code> <text1> <text2>" to the log; absent texts are left out. */
static void log_callback(JNIEnv *env, const char *name, jstring className, jlong code, jstring text1, jstring text2) {
    char line[2048];
    const char *cls = (*env)->GetStringUTFChars(env, className, NULL);
    const char *t1 = text1 ? (*env)->GetStringUTFChars(env, text1, NULL) : NULL;
    const char *t2 = text2 ? (*env)->GetStringUTFChars(env, text2, NULL) : NULL;
    snprintf(line, sizeof line, "%s %s %lld%s%s%s%s", name, cls, (long long)code,
             t1 ? " " : "", t1 ? t1 : "", t2 ? " " : "", t2 ? t2 : "");
    (*env)->ReleaseStringUTFChars(env, className, cls);
    if (t1) (*env)->ReleaseStringUTFChars(env, text1, t1);
    if (t2) (*env)->ReleaseStringUTFChars(env, text2, t2);
    log_line(env, line);
}

JNIEXPORT jbyteArray JNICALL Java_jp_elvoro_SJACTRESS_AppActivity_nativeGetAppToken(JNIEnv *env, jclass cls) {
    jstring token = property(env, "game.adjust.token", "sjactress001");
    const char *text = (*env)->GetStringUTFChars(env, token, NULL);
    jsize length = (jsize)strlen(text);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *)text);
    (*env)->ReleaseStringUTFChars(env, token, text);
    return bytes;
}

JNIEXPORT jint JNICALL Java_jp_elvoro_SJACTRESS_AppActivity_nativeGetEnvironment(JNIEnv *env, jclass cls) {
    return int_property(env, "game.adjust.environment", "0");
}

JNIEXPORT jint JNICALL Java_jp_elvoro_SJACTRESS_AppActivity_nativeGetLogLevel(JNIEnv *env, jclass cls) {
    return int_property(env, "game.adjust.loglevel", "2");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_Volt3CoreWrapper_nativeOnCertificationResult(
        JNIEnv *env, jclass cls, jstring className, jlong resultCode) {
    log_callback(env, "nativeOnCertificationResult", className, resultCode, NULL, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_Volt3CoreWrapper_nativeOnMoveCodeResult(
        JNIEnv *env, jclass cls, jstring className, jlong resultCode, jstring moveCode, jstring validDate) {
    log_callback(env, "nativeOnMoveCodeResult", className, resultCode, moveCode, validDate);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_Volt3CoreWrapper_nativeOnMigrationResult(
        JNIEnv *env, jclass cls, jstring className, jlong resultCode) {
    log_callback(env, "nativeOnMigrationResult", className, resultCode, NULL, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_Volt3CoreWrapper_nativeOnInquiryCompleteResult(
        JNIEnv *env, jclass cls, jstring className, jlong resultCode, jstring inquiryNo) {
    log_callback(env, "nativeOnInquiryCompleteResult", className, resultCode, inquiryNo, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_Volt3PaymentWrapper_nativeOnPurchaseItemResult(
        JNIEnv *env, jclass cls, jstring className, jint resultCode, jstring paymentCode) {
    log_callback(env, "nativeOnPurchaseItemResult", className, resultCode, paymentCode, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeSetEditTextDialogResult(
        JNIEnv *env, jclass cls, jbyteArray text) {
    char line[2048];
    jsize length = (*env)->GetArrayLength(env, text);
    if (length > (jsize)sizeof line - 40) length = (jsize)sizeof line - 40;
    strcpy(line, "nativeSetEditTextDialogResult ");
    (*env)->GetByteArrayRegion(env, text, 0, length, (jbyte *)(line + strlen(line)));
    line[30 + length] = '\0';
    log_line(env, line);
}
