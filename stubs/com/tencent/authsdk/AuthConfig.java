// Stand-in for the com.tencent.authsdk identity-verification SDK (not served by any registry): only the members this app calls.
package com.tencent.authsdk;

/** Settings for one verification run; the stand-in needs none of them. */
public class AuthConfig {

    public static class Builder {
        public Builder(String licence, String packageName) {
        }

        public AuthConfig build() {
            return new AuthConfig();
        }
    }
}
