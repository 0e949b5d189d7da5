/*
 * Stand-in for the app's missing native library "native", which util/Env loads. It holds no real
 * secret: each function returns one field of STUB_CREDENTIALS, the build's stand-in OAuth client
 * ("client id:client secret:token key:preferences password", pom.xml's stub.credentials), which
 * stubs/server accepts as well.
 */
#include <jni.h>
#include <string.h>

#ifndef STUB_CREDENTIALS
#error "STUB_CREDENTIALS must be given by the build"
#endif

static jstring field(JNIEnv *env, int index) {
    const char *s = STUB_CREDENTIALS;
    char out[256];
    size_t n = 0;
    for (int i = 0; i < index && s; i++) {
        s = strchr(s, ':');
        if (s) s++;
    }
    if (s) {
        while (s[n] && s[n] != ':' && n < sizeof(out) - 1) n++;
        memcpy(out, s, n);
    }
    out[n] = '\0';
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_it_fendanex_mycity_util_Env_clientId(JNIEnv *env, jclass c) { return field(env, 0); }
JNIEXPORT jstring JNICALL Java_it_fendanex_mycity_util_Env_clientSecret(JNIEnv *env, jclass c) { return field(env, 1); }
JNIEXPORT jstring JNICALL Java_it_fendanex_mycity_util_Env_tokenKey(JNIEnv *env, jclass c) { return field(env, 2); }
JNIEXPORT jstring JNICALL Java_it_fendanex_mycity_util_Env_preferencesPassword(JNIEnv *env, jclass c) { return field(env, 3); }
