// Billing stand-in for the Alipay SDK's PayTask: the served SDK calls Alipay's hosts on every payment, and nothing may leave this machine. Only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays nothing: no key, no network; every order comes back as cancelled by the user. */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment is not available in this build");
        result.put("result", "");
        return result;
    }
}
