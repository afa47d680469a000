/*
 * Runs an Alipay payment off the main thread and delivers the parsed result through a callback.
 * pay starts a new thread that calls the blocking PayTask.payV2, then posts the raw result map to
 * a Handler created in pay. The Handler turns the map into a PayResult and calls the caller's
 * AlipayCallBack on the thread that called pay.
 */
package com.valnoza.dayitianxia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayUtil {
    /**
     * Message code that marks a payment result; the Handler ignores every other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The holder class is first initialised on the first call, so the single instance is created
     * lazily without locking.
     */
    public static AlipayUtil getInstance() {
        return AlipayUtil.SingletonHolder.INSTANCE;
    }

    private AlipayUtil() {
    }


    /**
     * 支付宝
     */
    public void pay(final Activity activity,
                    final String orderInfo,
                    final boolean isShowPayLoading,
                    final AlipayCallBack callBack) {


        // A Handler built with no arguments binds to the calling thread's Looper, so pay must be
        // called on a thread that has one, such as the main thread.
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        callBack.callBack(payResult);
                        break;
                    }

                    default:
                        break;
                }
            }
        };

        // payV2 blocks until the payment finishes, which is why it runs on a separate thread
        // rather than on the caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo,isShowPayLoading);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static class SingletonHolder {
        private static final AlipayUtil INSTANCE = new AlipayUtil();
    }

    public interface AlipayCallBack{
        void  callBack(PayResult payResult);
    }


    /**
     * Keeps only the resultStatus, result and memo entries; keys it does not recognise are
     * ignored.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            // A null map leaves all three fields null, so toString then prints null for each of
            // them.
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }
}
