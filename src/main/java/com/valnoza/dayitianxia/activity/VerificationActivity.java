/*
 * Logs in with a mobile number and an SMS code. On start it reads the "Token" preferences and,
 * when an api token is saved, goes straight to HomepageActivity. The code button posts request 1
 * to Api.hqyzm with type 2, and a 200 reply starts a Timer whose ticks reach handler to count the
 * label down. The login button posts request 0 with the mobile number and code. A 200 reply saves
 * the returned api token and opens the home page, and onDestroy cancels a running timer.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.anaphasis.PasswordverificationActivity;
import com.valnoza.dayitianxia.bean.DengBean;
import com.valnoza.dayitianxia.bean.VerificationBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 登录页面
 * */
public class VerificationActivity extends BaseAppCompatActivity {
    private RelativeLayout Mverification_dl;
    private EditText Mverification_sjh;
    private EditText Mverification_yzm;
    private ImageView yzmdl, mmdl;
    private TextView Mverification_hqyzm;
    /**
     * Static and separate from the register page's counter. It is shared by every instance of this
     * page. Each countdown starts it again from 60.
     */
    static int count = 60;
    /** The running countdown; null when none runs. */
    private Timer timer;
    /**
     * Kept as a field so that success can write the token that comes back from login.
     */
    private SharedPreferences token;

    /**
     * Runs on the thread that built the page. 0 restores the label and ends the countdown, and
     * other values show the seconds left.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int info = msg.arg1;
            if (info == 0) {
                Mverification_hqyzm.setText("获取验证码");
                timer.cancel();
                timer = null;
            } else {
                Mverification_hqyzm.setText(info + " S");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initData() {

        token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        String apitoken = token.getString("ApiToken", "");
        // A saved non-empty token skips login and opens HomepageActivity. finish() does not stop this
        // method, so the listeners below are still set.
        if (!apitoken.equals("")) {
            Intent intent = new Intent(VerificationActivity.this, HomepageActivity.class);
            startActivity(intent);
            finish();
        }
        // Phone input brings up a number-oriented keyboard for the mobile field.
        Mverification_sjh.setInputType(InputType.TYPE_CLASS_PHONE);
        //点击登录跳转到首页
        Mverification_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = Mverification_sjh.getText().toString().trim();
                String code = Mverification_yzm.getText().toString().trim();
                // The mobile number is checked before the code, so a bad number is reported even
                // when the code is empty.
                if (!isPhoneNumber(mobile)) {
                    toast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    toast("验证码不能为空");
                } else {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("mobile", mobile);
                    map1.put("code", code);
                    net(true, false).post(0, Api.denglu1, map1);
                }
            }
        });


        //点击发送获取验证码，倒计时
        Mverification_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs does nothing.
                if (timer != null) {
                    return;
                }
                String mobile = Mverification_sjh.getText().toString().trim();
                if (!isPhoneNumber(mobile)) {
                    toast("请输入正确的手机号");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    // Type 2 is what this page sends for a login code; the register page sends 1.
                    map.put("type", "2");
                    map.put("mobile", mobile);
                    net(true, false).post(1, Api.hqyzm, map);
                }
            }
        });
    }

    private void initLogin() {
        int kaiguan = getIntent().getIntExtra("kaiguan", 0);
        if (kaiguan == 0) {
            mmdl.setVisibility(View.GONE);
            yzmdl.setVisibility(View.VISIBLE);
        }
        if (kaiguan == 1) {
            yzmdl.setVisibility(View.GONE);
            mmdl.setVisibility(View.VISIBLE);
        }
        //验证码 登录
        yzmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yzmdl.setVisibility(View.GONE);
                mmdl.setVisibility(View.VISIBLE);
                Intent intent = new Intent(VerificationActivity.this, PasswordverificationActivity.class);
                startActivity(intent);
                toast("1");
            }

        });
        //密码登录
        mmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmdl.setVisibility(View.GONE);
                yzmdl.setVisibility(View.VISIBLE);
                toast("2");
            }
        });
    }

    //正则 判断手机格式是否为11位数字
    public boolean isPhoneNumber(String mobiles) {
        // The number must be a listed prefix plus exactly 8 digits, anchored at both ends, which
        // makes 11 digits in all. For example, "13812345678" matches as "138" plus 8 digits, while
        // "15412345678" fails because 154 is excluded by 15[0-35-9].
        String str = "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(mobiles);
        return m.find();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that handler gets no messages after the page is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        Mverification_sjh = findViewById(R.id.verification_sjh);
        Mverification_yzm = findViewById(R.id.verification_yzm);
        Mverification_dl = findViewById(R.id.verification_denglu);
        Mverification_hqyzm = get(R.id.verification_hqyzm);
    }

    @Override
    public void success(int request, String data) {
        super.success(request, data);
        if (request == 1) {
            VerificationBean fromJson = new Gson().fromJson(data, VerificationBean.class);
            if (fromJson.getCode() == 200) {
                toast("发送成功，请注意接收");
                // Unlike the register page, the countdown starts only after the server returns
                // 200. It runs the same way: from 60, "60 S" down to "1 S", then the label resets
                // and the timer is cancelled on the 61st tick.
                count = 60;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.arg1 = count;
                        // After 0 is sent, count is -1. Any tick that runs before handler cancels
                        // the timer finds -1 and sends nothing, so handler receives 0 only once.
                        if (count == -1) {
                        } else {
                            count--;
                            handler.sendMessage(msg);
                        }
                    }
                }, 1000, 1000);
            }
        }
        if (request == 0) {
            DengBean dengBean = new Gson().fromJson(data, DengBean.class);
            if (dengBean.getCode() == 200) {
                // The token comes from the reply's data object. It is stored under the same
                // "ApiToken" key that the start-up check and the other pages read.
                String apiToken = dengBean.getData().getApi_token();
                // commit() writes synchronously, so the token is stored before HomepageActivity starts
                // and the check above finds it on the next launch.
                token.edit().putString("ApiToken", apiToken).commit();
                toast("登录成功");
                Intent intent = new Intent(VerificationActivity.this, HomepageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void fail(int request, String data) {
        super.fail(request, data);
        if (request == 1) {
            // A failed code request shows the server text, and no countdown starts because it only
            // begins on a 200 reply.
            toast(data);
        }
        // A failed login also shows the server text as it is.
        if (request == 0) {
            if (request == 0) {
                toast(data);
            }
            if (request == 1) {
                toast(data);
            }
        }
    }
}
