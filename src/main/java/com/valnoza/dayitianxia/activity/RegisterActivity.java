/*
 * Registers a new account from a name, mobile number, password and verification code. Both network
 * calls go through the base class's net(...).post, and success and fail route each reply by
 * request id: 0 is registration and 1 is the code request. The listeners set in initData read the
 * view fields that initView assigns, so initView has to run first. Tapping the code label starts a
 * Timer whose ticks reach handler, which counts the label down and ends the countdown. onDestroy
 * cancels any timer still running, and a registration reply with code 200 opens HomepageActivity
 * and closes this page.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.AgreementDisplayActivity;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.VerificationBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 注册页面
 * */
public class RegisterActivity extends BaseAppCompatActivity {
    private TextView Mregister_dl;
    private EditText Mregister_xm;
    private EditText Mregister_sjh;
    private EditText Mregister_mm;
    private EditText Mregister_yzm;
    private RelativeLayout Mregister_zc;
    private RelativeLayout ycyz;
    private TextView Mregister_hqyzm;
    private TextView register_yztpsrqd;
    /**
     * Static, so the value is shared by every instance of this page. Each countdown starts it again
     * from 60.
     */
    static int count = 60;
    /** The running countdown; null when none runs. */
    private Timer timer;
    private TextView tv_secrecy,tv_service;

    /**
     * Created on the thread that builds the page, so timer ticks sent here update the label on
     * that thread. arg1 0 restores the original label and ends the countdown; any other value
     * shows the seconds left, e.g. 59 shows "59 S".
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int info = msg.arg1;
            if (info == 0) {
                Mregister_hqyzm.setText("获取验证码");
                // timer is set here because a 0 only comes from a tick of the running timer.
                // Cancelling stops further ticks, and setting it to null lets the next tap on the
                // label start a new countdown.
                timer.cancel();
                timer = null;
            } else {
                Mregister_hqyzm.setText(info + " S");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

        // Only the on-screen text is masked; getText still returns the typed password, which is
        // what gets sent.
        Mregister_mm.setTransformationMethod(new PasswordTransformationMethod());//设置密码隐藏

        //点击登录，关闭当前页面
        Mregister_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击注册成功后跳转至首页
        Mregister_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops leading and trailing spaces, so a field holding only spaces counts as
                // empty in the checks below.
                String name = Mregister_xm.getText().toString().trim();
                String mobile = Mregister_sjh.getText().toString().trim();
                String password = Mregister_mm.getText().toString().trim();
                String code = Mregister_yzm.getText().toString().trim();

                // The checks run in this order and only the first empty field is reported. For
                // example, an empty name and an empty password together show only the name
                // message. The mobile number gets no format check on this page.
                if (TextUtils.isEmpty(name)) {
                    toast("姓名不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    toast("密码不能为空");
                } else if (TextUtils.isEmpty(mobile)) {
                    toast("手机号不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    toast("验证码不能为空");
                } else {
                    // Sent with request id 0 so that success and fail treat the reply as a
                    // registration result.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("password", password);
                    map.put("mobile", mobile);
                    map.put("code", code);
                    net(true, false).post(0, Api.zc, map);
                }
            }
        });

        //发送并接收验证码
        Mregister_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs does nothing.
                if (timer != null) {
                    return;
                }
                // Enables the code field before the mobile check, so it is enabled even when no
                // code is requested.
                Mregister_yzm.setEnabled(true);
                String mobile = Mregister_sjh.getText().toString().trim();

                //发送并接收验证码
                HashMap<String, String> map = new HashMap<>();
                // This page asks for a code with type 1; the login page uses type 2 on the same
                // Api.hqyzm request.
                map.put("type", "1");
                map.put("mobile", mobile);

                if (TextUtils.isEmpty(mobile)) {
                    toast("请输入手机号");
                } else {
                    // The countdown below begins as soon as the request is sent, whatever the
                    // reply turns out to be.
                    net(true, false).post(1, Api.hqyzm, map);
                    // The countdown starts from 60. The first tick comes after 1 s, then one every
                    // 1 s. The label reads "60 S" down to "1 S", and the 61st tick sends 0, which
                    // restores the label and cancels the timer.
                    count = 60;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick builds a new Message on the timer's thread, and handler
                            // delivers it to the page's thread.
                            Message msg = new Message();
                            msg.arg1 = count;
                            // -1 is the stop value: nothing more is sent until the timer is
                            // cancelled.
                            if (count == -1) {
                            } else {
                                // msg.arg1 already holds the value before the decrement, so the
                                // ticks carry 60, 59 and so on down to 0.
                                count--;
                                handler.sendMessage(msg);
                            }
                        }
                    }, 1000, 1000);
                }
            }
        });

        //隐私政策
        tv_secrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open AgreementDisplayActivity with the page address in the
                // "url" extra.
                Intent intent = new Intent(RegisterActivity.this, AgreementDisplayActivity.class);
                intent.putExtra("url","http://www.agreements.example/agreement/secrecy");
                startActivity(intent);
            }
        });
        //服务协议
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, AgreementDisplayActivity.class);
                intent.putExtra("url","http://www.agreements.example/agreement/service");
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initView() {
        Mregister_dl = findViewById(R.id.register_dl);
        Mregister_xm = findViewById(R.id.register_xm);
        Mregister_sjh = findViewById(R.id.register_sjh);
        Mregister_mm = findViewById(R.id.register_mm);
        Mregister_yzm = findViewById(R.id.register_yzm);
        Mregister_zc = findViewById(R.id.register_zhuce);
        Mregister_hqyzm = get(R.id.register_hqyzm);
        tv_secrecy = get(R.id.tv_secrecy);
        tv_service = get(R.id.tv_service);
    }

    private void dengli() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that no more messages reach handler after the page is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void success(int request, String data) {
        super.success(request, data);
        Log.e("dataString", "success: " + data);
        if (request == 0) {
            // Only a parsed reply code of 200 counts as registered. Any other code shows nothing
            // and the page stays open.
            if (new Gson().fromJson(data, VerificationBean.class).getCode() == 200){
                toast("注册成功");
                Intent intent = new Intent(RegisterActivity.this, HomepageActivity.class);
                startActivity(intent);
                finish();
            }
        }
        if (request == 1) {
            VerificationBean fromJson = new Gson().fromJson(data, VerificationBean.class);
            // A reply code other than 200 gives no message, and the countdown started on the tap
            // keeps running.
            if (fromJson.getCode() == 200) {
                toast("发送成功");
            }
        }
    }

    @Override
    public void fail(int request, String data) {
        super.fail(request, data);
        // A failed registration is logged with the server text, but the toast shows a fixed
        // message.
        if (request == 0){
            Log.e( "fail: ",data );
            toast("注册失败");
        }
        if (request == 1){
                // A failed code request also shows a fixed message, and the countdown keeps
                // running.
                toast("发送失败");

        }
    }
}
