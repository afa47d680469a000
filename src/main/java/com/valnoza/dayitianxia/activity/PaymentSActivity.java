/*
 * Checkout screen for one item. initData shows the item's title, image and unit price from intent
 * extras and wires the buttons. The quantity lives in a non-focusable EditText that only the plus
 * and minus handlers change, and each change rewrites the total text. The two radio buttons set
 * payType to 0 for WeChat or 2 for Alipay. On confirm, the quantity, the total and the stored
 * fields are posted to Api.zf, with request code 1 for WeChat and 2 for Alipay. success then
 * either passes the returned WeChat parameters to WXPayEntryActivity or hands the returned Alipay
 * order string to AlipayUtil.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.ChengBean;
import com.valnoza.dayitianxia.bean.WeiXinBean;
import com.valnoza.dayitianxia.bean.ZfbBean;
import com.valnoza.dayitianxia.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PaymentSActivity extends BaseAppCompatActivity {
    private ImageView Mpayment_image;
    private TextView Mpayment_tit;
    private TextView Mpayment_price;
    private TextView Mpayment_zfsum;
    private EditText Mpayment_gs;
    private ImageView payment_fanhuei;
    private TextView Mpayment_jia;
    private TextView Mpayment_jian;
    private RelativeLayout payment_qzf;
    private String apiToken;
    private RadioButton Mzfbrb;
    private RadioButton Mwxrb;
    private int id;
    /**
     * Holds the last total computed by the plus or minus handler, rounded to two decimals.
     */
    private double sum =0.0;
    private String price;
    private String title;
    //0 微信支付 2支付宝支付
    private int payType= 0;



    @Override
    protected void initData() {

        //设置编辑框不能编辑
        Mpayment_gs.setFocusable(false);
        //获取sp中存的values
        SharedPreferences token = getSharedPreferences("Token", MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");

        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        // The price stays a string for the request, but it is parsed with Double.parseDouble here
        // and in each handler. A missing extra therefore throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        price = intent.getStringExtra("jg");
        String tp = intent.getStringExtra("tp");
        title = intent.getStringExtra("mz");



        Mpayment_tit.setText(title);
        Glide.with(this).load(tp).into(Mpayment_image);
        Mpayment_price.setText("￥" + price);
        //调用数值
        double price1 = Double.parseDouble(price);
        // The layout supplies the starting quantity. It is parsed as a double and cut to an int,
        // so "1" gives 1.
        double count = Double.parseDouble(Mpayment_gs.getText().toString());
        int i = (int) count;
        // The starting total is not rounded. A price of "19.9" with quantity 1 shows "￥19.9".
        Mpayment_zfsum.setText("￥" + (price1 * i));

        //加号
        Mpayment_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用数值
                double count = Double.parseDouble(Mpayment_gs.getText().toString());
                int i = (int) count + 1;
                double price1 = Double.parseDouble(price);
                Mpayment_gs.setText(i+"");
                // Rounding to cents removes floating-point noise. For example, price 0.1 and
                // quantity 3 give 0.30000000000000004; times 100 that is 30.000000000000004,
                // Math.round gives 30, and 30 / 100.0 gives 0.3.
                sum = Math.round(price1 * i * 100) / 100.0;
                Mpayment_zfsum.setText("￥" +sum);

            }
        });

        //减号
        Mpayment_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double count = Double.parseDouble(Mpayment_gs.getText().toString());
                int i = (int) count;

                double price1 = Double.parseDouble(price);
                // The quantity never drops below 1. At 1, the handler only shows a toast and
                // leaves the text and the total unchanged.
                if (i>1){

                    i = i - 1;

                    Mpayment_gs.setText(i+"");

                    sum = Math.round(i * price1 * 100) / 100.0;

                    Mpayment_zfsum.setText("￥" +sum);


                }else {
                    toast("数量不能为0");
                }

            }
        });

        //确认支付
        payment_qzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (payType == 0){
                    //调用数值
                    double count = Double.parseDouble(Mpayment_gs.getText().toString());
                    int i = (int) count;
                    // substring(1) removes the leading "￥" from the total text, so "￥59.7" becomes
                    // "59.7". The amount is therefore whatever total was last displayed.
                    String substring = Mpayment_zfsum.getText().toString().substring(1);
                    double num = Double.parseDouble(substring);



                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("api_token", apiToken);
                    stringStringHashMap.put("item_id", id + "");
                    stringStringHashMap.put("title", title);
                    stringStringHashMap.put("price", price);
                    stringStringHashMap.put("num", i + "");
                    stringStringHashMap.put("amount", num + "");
                    stringStringHashMap.put("type", "1");
                    //地址的id
                    stringStringHashMap.put("address", "231");
                    //支付类型 1：微信 2：支付宝
                    stringStringHashMap.put("pay_type", "1");


                    // Request code 1 routes the reply to the WeChat branch of success.
                    net(true, false).post(1, Api.zf, stringStringHashMap);
                }else if (payType == 2){
                    //调用数值
                    double count = Double.parseDouble(Mpayment_gs.getText().toString());
                    int i = (int) count;
                    String substring = Mpayment_zfsum.getText().toString().substring(1);
                    double num = Double.parseDouble(substring);



                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("api_token", apiToken);
                    stringStringHashMap.put("item_id", id + "");
                    stringStringHashMap.put("title", title);
                    stringStringHashMap.put("price", price);
                    stringStringHashMap.put("num", i + "");
                    stringStringHashMap.put("amount", num + "");
                    stringStringHashMap.put("type", "1");
                    stringStringHashMap.put("address", "示例省示例市示例大厦101室示例公司");
                    //支付类型 1：微信 2：支付宝
                    stringStringHashMap.put("pay_type", "2");


                    // Request code 2 routes the reply to the Alipay branch. The toast appears as
                    // soon as the request is sent, before any reply.
                    net(true, false).post(2, Api.zf, stringStringHashMap);
                    toast("支付宝");

                }else if (payType == 1){

                }else {
                    toast("请输入商品id");
                }

            }
        });

        //返回
        payment_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Mwxrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio listener checks its own button, unchecks the other and sets payType,
                // which the confirm handler reads at tap time.
                Mzfbrb.setChecked(false);
                Mwxrb.setChecked(true);
                payType = 0;
            }
        });

        Mzfbrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mzfbrb.setChecked(true);
                Mwxrb.setChecked(false);
                payType = 2;
            }
        });
    }





    @Override
    protected void initView() {
        Mpayment_image = get(R.id.payment_image);
        Mpayment_tit = get(R.id.payment_tit);
        Mpayment_price = get(R.id.payment_price);
        Mpayment_zfsum = get(R.id.payment_zfsum);
        Mpayment_gs = get(R.id.payment_gs);
        payment_fanhuei = get(R.id.payment_fanhuei);
        Mpayment_jia = get(R.id.payment_jia);
        Mpayment_jian = get(R.id.payment_jian);
        payment_qzf = get(R.id.payment_qzf);

        Mzfbrb = get(R.id.zfbrb);
        Mwxrb = get(R.id.wxrb);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_s;
    }


    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        // Parses the reply as a ChengBean. A code of 200 opens SuccessActivity and closes this
        // screen.
        if (requestCode == 0) {
            Gson gson = new Gson();
            ChengBean chengBean = gson.fromJson(result, ChengBean.class);
            int code = chengBean.getCode();
            if (code == 200) {
                toast("支付成功");
                Intent intent1 = new Intent(PaymentSActivity.this, SuccessActivity.class);
                startActivity(intent1);
                finish();
            }

        }

        if(requestCode == 1) {
            Gson gson = new Gson();
            WeiXinBean weiXinBean = gson.fromJson(result, WeiXinBean.class);
            // The seven signing values from the order reply are copied out one by one and passed
            // on unchanged.
            WeiXinBean.DataBean data = weiXinBean.getData();
            String appid = data.getAppid();
            String noncestr = data.getNoncestr();
            String aPackage = data.getPackageX();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();

            // The WeChat API object is created and registered before the install check, which
            // decides whether the payment screen is started or a toast is shown.
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("YOUR_WECHAT_APP_ID");

            if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {



                // WXPayEntryActivity receives the values under these extra keys, so any change to
                // the key names must be made on both sides.
                Intent intent = new Intent(this,WXPayEntryActivity.class);
                intent.putExtra("appId",appid);
                intent.putExtra("partnerId",partnerid);
                intent.putExtra("prepayId",prepayid);
                intent.putExtra("packageValue",aPackage);
                intent.putExtra("nonceStr",noncestr);
                intent.putExtra("sign",sign);
                intent.putExtra("timeStamp",timestamp);
                startActivity(intent);

            }
        }else if (requestCode == 2) {
            //支付宝
            Gson gson = new Gson();
            ZfbBean zfbBean = gson.fromJson(result, ZfbBean.class);
            // The reply's data field is the Alipay order string, which is passed straight to
            // AlipayUtil.pay.
            String data = zfbBean.getData();
            AlipayUtil.getInstance().pay(PaymentSActivity.this, data, true, new AlipayUtil.AlipayCallBack() {
                @Override
                public void callBack(AlipayUtil.PayResult payResult) {

                }
            });
        }
    }

    @Override
    public void fail(int requestCode, String error) {
        super.fail(requestCode, error);
        // Each request code shows the error text the base class supplies as a toast.
        if (requestCode == 0) {

            toast(error);


        } else if (requestCode == 1) {

            toast(error);
        } else if (requestCode == 2) {

            toast(error);
        }
    }

}
