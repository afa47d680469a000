/*
 * The same activity serves both ends of a payment. Started by the app, it reads the order fields
 * from the intent extras into a PayReq and sends it. When WeChat returns, handleIntent routes the
 * result to onResp, either through onCreate or through onNewIntent if this instance is still
 * alive.
 */
package com.valnoza.dayitianxia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the WeChat pay request built from the extras, then shows the result WeChat sends back
 * to this activity and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra("appId");
        // The extras carry the app id, which is used both to create and to register the API.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        // Started by the app with the order extras: send the request. Started by WeChat with its
        // response: handle that instead.
        if (!api.handleIntent(intent, this)) {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = intent.getStringExtra("partnerId");
            req.prepayId = intent.getStringExtra("prepayId");
            req.packageValue = intent.getStringExtra("packageValue");
            req.nonceStr = intent.getStringExtra("nonceStr");
            req.sign = intent.getStringExtra("sign");
            req.timeStamp = intent.getStringExtra("timeStamp");
            // sendReq returning false means the request never reached WeChat, so the screen
            // reports failure and closes at once.
            if (!api.sendReq(req)) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for this instance before the new intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is success and -2 is cancel; any other value, such as -1, shows the
            // failure text.
            String text = resp.errCode == 0 ? "支付成功" : resp.errCode == -2 ? "支付取消" : "支付失败";
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        // Finishes on every response, including non-pay types.
        finish();
    }
}
