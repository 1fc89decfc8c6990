/*
 * The app's own native library, loaded by AdClass. Only adsApi() is called: it returns the address
 * of the ads-settings server, taken from the setting (Java system property) "bgeraserandcutout.adsApi",
 * which runs and tests point at the server on this machine; null when the setting is unset.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_valbeno_bgeraserandcutout_Helper_AdClass_adsApi(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "bgeraserandcutout.adsApi");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}
