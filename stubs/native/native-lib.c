/*
 * Stand-in for native-lib, the app's JNI library (not in the sources), which MyApplication loads
 * and whose functions give values the code hides from readers: invokeNativeFunction2 the billing
 * key, invokeNativeFunction3 the OAuth client id, invokeNativeFunction4 the OAuth redirect
 * address. Here each function returns the Java system property the run gives for it
 * (trackgram.native2, trackgram.native3, trackgram.native4), read through System.getProperty when
 * called; an unset property gives an empty string. It holds no hidden value.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    jstring unset = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, unset);
}

JNIEXPORT jstring JNICALL Java_com_calsalin_trackgram_MyApplication_invokeNativeFunction2(JNIEnv *env, jclass cls)
{
    return property(env, "trackgram.native2");
}

JNIEXPORT jstring JNICALL Java_com_calsalin_trackgram_MyApplication_invokeNativeFunction3(JNIEnv *env, jclass cls)
{
    return property(env, "trackgram.native3");
}

JNIEXPORT jstring JNICALL Java_com_calsalin_trackgram_MyApplication_invokeNativeFunction4(JNIEnv *env, jclass cls)
{
    return property(env, "trackgram.native4");
}
