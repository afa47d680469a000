// Stand-in for the com.tencent.authsdk identity-verification SDK (not served by any registry): only the members this app calls.
package com.tencent.authsdk;

import android.content.Context;
import android.content.Intent;

import com.tencent.authsdk.callback.IdentityCallback;

/** Verifies no one: the callback is told at once that no identity was verified. */
public class AuthSDKApi {

    public static void startMainPage(Context context, AuthConfig config, IdentityCallback callback) {
        if (callback != null) {
            callback.onIdentityResult(new Intent().putExtra("extra_identity_status", false));
        }
    }
}
