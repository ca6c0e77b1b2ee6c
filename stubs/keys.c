/* Stand-in for the app's native "keys" library (System.loadLibrary("keys")).
 * The real library holds the app's hidden server address, payload key and request names; it is not
 * part of this tree. Each native method the Java code declares is here and returns NULL: no value
 * is supplied, so nothing hidden is recovered. */
#include <jni.h>

#define NONE(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_evrario_creditsk_##cls##_##name(JNIEnv *env, jclass c) { return NULL; }

NONE(Utils_Javaaescipher, getIV)
NONE(Utils_Javaaescipher, getKey)
NONE(Utils_Javaaescipher, getdata)
NONE(Activity_Home, getMethod)
NONE(Activity_LuckynumberActivity, getMethod)
NONE(Activity_Paytm, getMethod)
NONE(Activity_PianoActivity, getMethod)
NONE(Activity_Refer, getMethod)
NONE(Activity_Scratch, getMethod)
NONE(Activity_Spin, getMethod)
