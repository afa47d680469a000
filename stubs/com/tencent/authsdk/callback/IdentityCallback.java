// Stand-in for the com.tencent.authsdk identity-verification SDK (not served by any registry): only the members this app calls.
package com.tencent.authsdk.callback;

import android.content.Intent;

/** Gets the result; extra "extra_identity_status" says whether the identity was verified. */
public interface IdentityCallback {
    void onIdentityResult(Intent data);
}
