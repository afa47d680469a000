/*
 * Shows the purchase page for one item: name, image and unit price come from the launching intent,
 * plus and minus buttons set the quantity, and the total is recomputed after each change. The
 * saved delivery address is fetched when the page starts and again in onRestart; the last entry
 * loaded fills both the address card and the address string sent with the order. The pay button
 * posts one order request, and its request type tells success what to do next: 1 for wallet
 * balance, 2 to pass WeChat parameters to WXPayEntryActivity, 3 to start Alipay. payType, set by
 * the three radio buttons, picks the branch and starts at 0, WeChat.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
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
import com.valnoza.dayitianxia.bean.ReceivingListBean;
import com.valnoza.dayitianxia.bean.WeiXinBean;
import com.valnoza.dayitianxia.bean.ZfbBean;
import com.valnoza.dayitianxia.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

/**
 * 购买页面
 */

public class PurchaseActivity extends BaseAppCompatActivity {

    private TextView Mpurchase_tit;
    private TextView Mpurchase_price;
    private ImageView Mpurchase_image;
    private TextView Mpurchase_jia;
    private TextView Mpurchase_jian;
    private EditText Mpruchase_gs;
    private TextView Mpurchase_zfsum;
    private RelativeLayout purchase_qzf;
    private RelativeLayout purchase_srdz;
    private TextView Mpurchase_mz;
    private TextView Mpurchase_sjh;
    private TextView Mpurchase_qd;
    private RelativeLayout Mpurchase_a;
    private RelativeLayout Mpurchase_b;
    private String apiToken;
    private RadioButton Mpurchase_wxrb;
    private RadioButton Mpurchase_zfbrb;
    private RadioButton Mpurchase_qbrb;
    private RadioButton Mbt1;
    /**
     * The item name, also sent as the order title.
     */
    private String mz;
    /**
     * Rounded total set only by the plus and minus handlers; the pay handler reads the total back
     * from the label instead.
     */
    private double sum = 0;
    /**
     * Stays null until an address entry with a name loads; it then holds mobile, name, area and
     * location joined with no separators.
     */
    private String address;
    /**
     * Item id from the intent, 0 when the extra is missing.
     */
    private int id;
    /**
     * 0 means WeChat, 1 means wallet balance, 2 means Alipay; the pay handler branches on it.
     */
    int payType = 0;

    @Override
    protected void initData() {
        //Token
        SharedPreferences token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");
        //拿到后台返回的参数
        //地址
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("api_token", apiToken);

        // Request type 0 is handled by the address branch of success.
        net(true, false).post(0, Api.zsshdz, map);

        // With focus disabled the keyboard cannot edit the count, so it changes only through plus
        // and minus and stays parseable as a number.
        Mpruchase_gs.setFocusable(false);
        //拿到单价
        final String jg = getIntent().getStringExtra("jg");
        //拿到id
        id = getIntent().getIntExtra("id", 0);

        //拿到图片
        String tp = getIntent().getStringExtra("tp");
        //拿到名字
        mz = getIntent().getStringExtra("mz");
        //显示名字
        Mpurchase_tit.setText(mz);
        //显示图片
        Glide.with(this).load(tp).into(Mpurchase_image);
        //显示单价
        Mpurchase_price.setText("￥" + jg);
        //显示实付总价
        double jgint = Double.parseDouble(jg);
        // Both jg and the count text the layout starts with must parse as numbers here.
        double gs = Double.parseDouble(Mpruchase_gs.getText().toString());
        // This first total is not rounded, unlike the totals the plus and minus handlers compute.
        double ze = jgint * gs;
        Mpurchase_zfsum.setText("￥" + ze);
        //加
        Mpurchase_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入框个数+1点击加号，自动相加
                int gsa = (int) Double.parseDouble(Mpruchase_gs.getText().toString());
                // The count is parsed as a double and cast to int, so a text such as "2.0" still
                // reads as 2.
                int gs = gsa + 1;
                double jgint = Double.parseDouble(jg);
                //把加完的数赋给输入框
                Mpruchase_gs.setText(gs + "");
                //总价
                sum = Math.round(jgint * gs * 100) / 100.0;
                // Rounding to cents keeps binary fractions out of the label: a unit price of 0.1
                // times 3 gives 0.30000000000000004, times 100 and rounded gives 30, and 30 /
                // 100.0 shows as ￥0.3. A price of 12.5 with 3 items gives 3750 / 100.0, shown as
                // ￥37.5.
                Mpurchase_zfsum.setText("￥" + sum);

            }
        });
        //减号
        Mpurchase_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入框个数-1点击减号，自动相减
                int gsa = (int) Double.parseDouble(Mpruchase_gs.getText().toString());
                double jgint = Double.parseDouble(jg);
                // The count stops at 1; at 1 the minus button only shows a toast and leaves the
                // count and total unchanged.
                if (gsa > 1) {
                    int gs = gsa - 1;
                    //把减完的数赋给输入框
                    Mpruchase_gs.setText(gs + "");
                    //总价
                    sum = Math.round(jgint * gs * 100) / 100.0;
                    Mpurchase_zfsum.setText("￥" + sum);
                } else {
                    toast("数量不能为0");
                }
            }
        });

        //跳接收页面
        purchase_srdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseActivity.this, ReceivinglistActivity.class);
                // When the user comes back from the address list, onRestart loads the address
                // again.
                startActivity(intent);
            }
        });
        //去支付
        purchase_qzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信支付
                if (payType == 0) {
                    //总价
                    String amount = Mpurchase_zfsum.getText().toString();
                    // substring(1) drops the leading "￥" so the label parses back, which means the
                    // amount sent is exactly the total on screen.
                    double zongjia = Double.parseDouble(amount.substring(1));
                    //个数
                    int ge = (int) Double.parseDouble(Mpruchase_gs.getText().toString());
                    //类型
                    String type = "2";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("api_token", apiToken);
                    map.put("item_id", id + "");
                    map.put("title", mz);
                    map.put("price", jg);
                    map.put("num", ge + "");
                    map.put("amount", zongjia + "");
                    map.put("type", type);
                    // Sends whatever the last address load left, which is null if no entry had a
                    // name.
                    map.put("address", address);

                    //微信用1
                    map.put("pay_type", "1");
                    // Request type 2 makes success read WeChat prepay fields from the reply.
                    net(true, false).post(2, Api.zf, map);
                    //支付宝支付
                } else if (payType == 2) {
                    //总价
                    String amount = Mpurchase_zfsum.getText().toString();
                    double zongjia = Double.parseDouble(amount.substring(1));
                    //个数
                    int ge = (int) Double.parseDouble(Mpruchase_gs.getText().toString());
                    //类型
                    String type = "1";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("api_token", apiToken);
                    map.put("item_id", id + "");
                    map.put("title", mz);
                    map.put("price", jg);
                    map.put("num", ge + "");
                    map.put("amount", zongjia + "");
                    map.put("type", type);
                    map.put("address", address);
                    //支付宝用2
                    map.put("pay_type", "2");
                    // Request type 3 makes success read an Alipay order string from the reply.
                    net(true, false).post(3, Api.zf, map);
                    //余额支付
                } else if (payType == 1) {
                    //总价
                    String amount = Mpurchase_zfsum.getText().toString();
                    double zongjia = Double.parseDouble(amount.substring(1));
                    //个数
                    int ge = (int) Double.parseDouble(Mpruchase_gs.getText().toString());
                    //类型
                    String type = "2";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("api_token", apiToken);
                    map.put("item_id", id + "");
                    map.put("title", mz);
                    map.put("price", jg);
                    map.put("num", ge + "");
                    map.put("amount", zongjia + "");
                    map.put("type", type);
                    map.put("address", address);
                    //余额用3
                    map.put("pay_type", "3");
                    // Request type 1 makes success check the reply code and open SuccessActivity.
                    net(true, false).post(1, Api.zf, map);
                }
            }
        });
        Mpurchase_qbrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio handler checks its own button and unchecks the other two, so after
                // any click exactly one is checked and payType matches it.
                Mpurchase_qbrb.setChecked(true);
                Mpurchase_zfbrb.setChecked(false);
                Mpurchase_wxrb.setChecked(false);
                payType = 1;
            }
        });
        Mpurchase_wxrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mpurchase_qbrb.setChecked(false);
                Mpurchase_zfbrb.setChecked(false);
                Mpurchase_wxrb.setChecked(true);
                payType = 0;
            }
        });
        Mpurchase_zfbrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mpurchase_qbrb.setChecked(false);
                Mpurchase_zfbrb.setChecked(true);
                Mpurchase_wxrb.setChecked(false);
                payType = 2;
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the address pages: the address is loaded again.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("api_token", apiToken);
        net(true, false).post(0, Api.zsshdz, map);
    }

    @Override
    protected void initView() {
        //名字
        Mpurchase_tit = get(R.id.purchase_tit);
        //单价
        Mpurchase_price = get(R.id.purchase_price);
        //图片
        Mpurchase_image = get(R.id.purchase_image);
        //加号
        Mpurchase_jia = get(R.id.purchase_jia);
        //减号
        Mpurchase_jian = get(R.id.purchase_jian);
        //输入框个数
        Mpruchase_gs = get(R.id.pruchase_gs);
        //实付总价
        Mpurchase_zfsum = get(R.id.purchase_zfsum);
        //去支付
        purchase_qzf = get(R.id.purchase_qzf);
        //进入收货地址页面
        purchase_srdz = get(R.id.purchase_srdz);
        //收货地址姓名
        Mpurchase_mz = get(R.id.purchase_mz);
        //收货地址手机号
        Mpurchase_sjh = get(R.id.purchase_sjh);
        //收货地址区域
        Mpurchase_qd = get(R.id.purchase_qd);
        Mpurchase_a = get(R.id.purchase_a);
        Mpurchase_b = get(R.id.purchase_b);
        Mpurchase_wxrb = get(R.id.purchase_wxrb);
        Mpurchase_zfbrb = get(R.id.purchase_zfbrb);
        Mpurchase_qbrb = get(R.id.purchase_qbrb);
        Mbt1 = get(R.id.bt1);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        if (type == 0) {
            //地址的
            List<ReceivingListBean.DataBean> data = new Gson().fromJson(result, ReceivingListBean.class).getData();
            // Every entry overwrites the same widgets and address, so the last entry decides what
            // is shown. An empty list changes nothing, and an entry with a null name switches to
            // the layout with no address and hides bt1.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getName() == null) {
                    Mpurchase_a.setVisibility(View.VISIBLE);
                    Mpurchase_b.setVisibility(View.GONE);
                    Mbt1.setVisibility(View.GONE);
                } else {
                    Mpurchase_b.setVisibility(View.VISIBLE);
                    Mpurchase_a.setVisibility(View.GONE);
                    Mpurchase_mz.setText(data.get(i).getName());
                    Mpurchase_sjh.setText(data.get(i).getMobile());
                    Mpurchase_qd.setText(data.get(i).getArea() + data.get(i).getLocation());
                    address = data.get(i).getMobile() + data.get(i).getName() + data.get(i).getArea() + data.get(i).getLocation();
                    Mbt1.setVisibility(View.VISIBLE);

                }
            }
        }
        if (type == 1) {
            // Only code 200 shows the toast and moves on; any other code does nothing here.
            int code = new Gson().fromJson(result, ChengBean.class).getCode();
            if (code == 200) {
                toast("支付成功");
                Intent intent = new Intent(PurchaseActivity.this, SuccessActivity.class);
                startActivity(intent);
                // finish removes the purchase page, so Back from the success page does not return
                // to it.
                finish();
            }
        }
        if (type == 2) {
            WeiXinBean.DataBean data = new Gson().fromJson(result, WeiXinBean.class).getData();
            String appid = data.getAppid();
            String noncestr = data.getNoncestr();
            String packageX = data.getPackageX();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();
            // The API object is created without an app id; registerApp then supplies it.
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Checks that WeChat is installed before launching the payment screen and shows a
            // toast if it is not.
            if (!(api.isWXAppInstalled())) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                // Passes the server's prepay fields as extras under the keys WXPayEntryActivity
                // reads.
                Intent intent = new Intent(PurchaseActivity.this, WXPayEntryActivity.class);
                intent.putExtra("appId", appid);
                intent.putExtra("partnerId", partnerid);
                intent.putExtra("prepayId", prepayid);
                intent.putExtra("packageValue", packageX);
                intent.putExtra("nonceStr", noncestr);
                intent.putExtra("sign", sign);
                intent.putExtra("timeStamp", timestamp);
                startActivity(intent);
            }
        }
        if (type == 3) {

            // The reply's data string is the order information handed to AlipayUtil; the callback
            // body is empty, so the payment result is not handled on this page.
            String parm = new Gson().fromJson(result, ZfbBean.class).getData();
            /**
             *  如果需要处理支付完成的状态，实现此接口
             */
            AlipayUtil.getInstance().pay(PurchaseActivity.this, parm, true, new AlipayUtil.AlipayCallBack() {
                @Override
                public void callBack(AlipayUtil.PayResult payResult) {
                }
            });

        }

    }

    @Override
    public void fail(int type, String error) {
        super.fail(type, error);
        // Every request type only shows the error; no field or view is reset.
        if (type == 0) {
            toast(error);
        } else if (type == 1) {
            toast(error);
        } else if (type == 2) {
            toast(error);
        } else if (type == 3) {
            toast(error);

        }
    }
}
