/*
 * SMS-code login screen. A stored "ApiToken" sends the user straight to HomepageActivity.
 * Otherwise the code button posts type "2" with tag 1 to Api.hqyzm, and the login button posts
 * mobile and code with tag 0 to Api.denglu1, the endpoint the password screen uses with name and
 * password. success starts the countdown after a 200 answer to the code request, and saves the
 * token after a 200 answer to the login. mMmdl opens AccountPasswordverification, whose mSjhdl
 * button finishes back to here.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.bean.DengBean;
import com.valnoza.dayitianxia.bean.VerificationBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordverificationActivity extends BaseAppCompatActivity {

    private EditText mSjh;
    private EditText mYzm;
    private TextView mHqyzm;
    private RelativeLayout verification_dl;

    private Button mSjhdl;
    private Button mMmdl;
    /**
     * The "Token" preferences. initData reads them and success writes them.
     */
    private SharedPreferences token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_passwordverification;
    }

     /**
      * Static, so the countdown value is shared by every instance. Each countdown starts it again
      * from 60. It is a separate field from AmendPasswordActivity's count.
      */
     static int count=60;
    /** The running countdown; null when none runs. */
    private Timer timer;
    /**
     * Created on the main thread, so timer ticks are handled where mHqyzm may be changed. 0
     * restores the label and ends the countdown; other values show the seconds left.
     */
    Handler  handler=new Handler(){
        public void handleMessage(Message msg){
            int time=msg.arg1;
            if (time==0){
                mHqyzm.setText("获取验证码");
                timer.cancel();
                timer=null;
            }else {
                mHqyzm.setText(time+" S");
            }
        }

        ;
    };

    @Override
    protected void initData() {

        //保存用户数据
        token = getSharedPreferences("Token", MODE_PRIVATE);
        //判断是否已经登录，如果登录直接进入到首页
        String apiToken = token.getString("ApiToken", "");
        // finish() does not end initData, so the listeners below are still set.
        if (!apiToken.equals("")) {
            startActivity(new Intent(PasswordverificationActivity.this, HomepageActivity.class));
            finish();
        }

        // This only brings up the phone keypad; the format is still checked by isPhoneNumber.
        mSjh.setInputType(InputType.TYPE_CLASS_PHONE);

        //登录
        verification_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sjh = mSjh.getText().toString().trim();
                String yzm=mYzm.getText().toString().trim();
                // isPhoneNumber also rejects an empty string, so an empty number gets the format
                // message.
                if (!isPhoneNumber(sjh)){
                    toast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm)){
                    toast("验证码不能为空");
                    return;
                }
                HashMap<String,String> map=new HashMap<>();
                map.put("mobile",sjh);
                map.put("code",yzm);

                net(true,false).post(0,Api.denglu1,map);
            }
        });
        //获取验证码
        mHqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs does nothing.
                if (timer!=null){
                    return;
                }
                // The timer stays null until success starts it, so taps made before the server
                // answers each post another code request.
                String sjh= mSjh.getText().toString().trim();

                if(!isPhoneNumber(sjh)){
                    toast("请输入正确手机号");
                }else {
                    HashMap<String,String> map=new HashMap();
                    map.put("type","2");
                    map.put("mobile",sjh);

                    net(true,false).post(1,Api.hqyzm,map);

                }
            }
        });
        //跳转

            mMmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasswordverificationActivity.this, AccountPasswordverification.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Same pattern as AmendPasswordActivity's. For example, "15412345678" fails because 15[0-35-9]
     * leaves out 4, while "15512345678" passes.
     */
    public boolean isPhoneNumber(String sjh){
        //手机号正则表达式，符合条件的返回true，不符合返回false
        Pattern compile = Pattern.compile("^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$");
        Matcher matche = compile.matcher(sjh);
        return matche.find();
    }

    /**
     * Cancelling stops ticks from reaching the handler after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        mSjh = get(R.id.verification_sjh);
        mYzm = get(R.id.verification_yzm);
        mHqyzm = get(R.id.verification_hqyzm);
        verification_dl = findViewById(R.id.verification_denglu);
        mSjhdl = get(R.id.sjhdl);
        mMmdl = get(R.id.mmdl);
    }
    @Override
    public void success(int tag, String response) {
        super.success(tag, response);
        if (tag==1){//获取验证码
            Gson gson = new Gson();
            VerificationBean req = gson.fromJson(response, VerificationBean.class);
            if (req.getCode()==200){
                toast("发送成功，请注意接收");
                // Here the countdown starts only after the server answers code 200. It posts 60
                // down to 0, one value a second, and the 0 cancels the timer.
                count=60;
                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.arg1 = count;
                        if (!(count == -1)) {
                            count--;
                            handler.sendMessage(msg);
                        }
                    }
                },1000,1000);
            }
        }
        if (tag == 0) {
            Gson gson = new Gson();
            DengBean den = gson.fromJson(response, DengBean.class);
            // Only code 200 stores the token; commit saves it synchronously before HomepageActivity is
            // opened.
            if (den.getCode()==200){
                String api_token = den.getData().getApi_token();
                token.edit().putString("ApiToken", api_token).commit();
                toast("登录成功");
                startActivity(new Intent(PasswordverificationActivity.this, HomepageActivity.class));
                finish();

            }
        }
    }

    /**
     * For tag 0 and tag 1 alike, the response string is shown as a toast.
     */
    @Override
    public void fail(int tag, String response) {
        super.fail(tag,response);
        if (tag==1){
            toast(response);
        }
        if (tag==0) {
            if (tag == 0) {
                toast(response);
            }
            if (tag == 1) {
                toast(response);
            }
        }
    }
}
