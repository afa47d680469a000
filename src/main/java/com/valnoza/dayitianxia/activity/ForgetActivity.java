/*
 * Runs a three-step password reset. Step one takes a phone number and an SMS code, step two takes
 * the new password twice, and step three is a completion panel. initView binds the views and
 * initData attaches the click listeners. Requesting a code posts request 0 and starts a Timer,
 * whose ticks reach the label through handler. Confirming posts request 1, and success and fail
 * branch on that same number, so the completion panel appears only when request 1 returns code
 * 200.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.ForgetBean;
import com.valnoza.dayitianxia.bean.VerificationBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends BaseAppCompatActivity{
    private EditText Mforget_sjh;
    private EditText Mforget_yzm;
    private RelativeLayout Mforget_xyb;
    private LinearLayout Mforget_yi;
    private LinearLayout Mforget_si;
    private LinearLayout Mforget_wu;
    private LinearLayout Mforget_er;
    private LinearLayout Mforget_san;
    private TextView Mforget_dl;
    private EditText Mforget_xmm;
    private EditText Mforget_qdxmm;
    private RelativeLayout Mforget_qd;
    private RelativeLayout Mforget_fhdl;
    private ImageView Mforget_czwcfh;
    private ImageView Mforget_xinmmfh;
    private TextView Mforger_hqyzm;
    private ImageView forget_fh;
    private TextView Mforget_czwc;
    private TextView Morget_czmm;
    private TextView Mforget_dxyz;
    private String sjh;

    @Override
    protected void initData() {
        // Both new-password fields mask their input.
        Mforget_xmm.setTransformationMethod(new PasswordTransformationMethod());
        Mforget_qdxmm.setTransformationMethod(new PasswordTransformationMethod());
        // The step label set to size 12 marks the current step and the others use 11. The "next"
        // handler later moves size 12 to the second label.
        Mforget_dxyz.setTextSize(12);
        Morget_czmm.setTextSize(11);
        Mforget_czwc.setTextSize(11);
        forget_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Finishing after starting HomepageActivity drops this screen from the back stack, so Back
        // does not return to the reset form.
        Mforget_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetActivity.this,HomepageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Mforget_czwcfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Mforget_xinmmfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Mforget_xyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This step makes no network call and only checks that both fields are non-empty.
                // The code is first sent to the server together with the new password on confirm.
                String sjhao = Mforget_sjh.getText().toString().trim();
                String yzm = Mforget_yzm.getText().toString().trim();
                if(TextUtils.isEmpty(sjhao)){
                    toast("手机号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(yzm)){
                    toast("验证码不能为空");
                    return;
                }
                Mforget_yi.setVisibility(View.GONE);
                Mforget_er.setVisibility(View.VISIBLE);
                Mforget_dxyz.setTextSize(11);
                Morget_czmm.setTextSize(12);
                Mforget_czwc.setTextSize(11);
            }
        });
        Mforget_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are read again from the step-one fields, which keep their text
                // while hidden. This local sjh shadows the sjh field.
                String sjh = Mforget_sjh.getText().toString().trim();
                String  yzm = Mforget_yzm.getText().toString().trim();
                String xmm = Mforget_xmm.getText().toString().trim();
                String qdxmm = Mforget_qdxmm.getText().toString().trim();
                // Only emptiness is checked here. The two passwords are not compared, and both are
                // sent as entered.
                if(TextUtils.isEmpty(xmm)){
                    toast("新密码不能为空");
                    return;
                }
                if(TextUtils.isEmpty(qdxmm)){
                    toast("确定密码不能为空");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile",sjh);
                map.put("code",yzm);
                map.put("new_password",xmm);
                map.put("confirm_new_password",qdxmm);
                // Request number 1 routes the reply to the what == 1 branches of success and fail.
                net(true,false).post(1, Api.xgmm, map);
            }
        });
        Mforget_fhdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ForgetActivity.this,HomepageActivity.class);
                startActivity(intent1);
                finish();
            }
        });
        Mforger_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs does nothing.
                if(timer != null){
                    return;
                }
                // The map is built before the empty check, but it is posted only for a non-empty
                // number. An empty number also starts no countdown, so the next tap can try again.
                String sjh = Mforget_sjh.getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();
                map.put("type","3");
                map.put("mobile",sjh);
                if(TextUtils.isEmpty(sjh)){
                    toast("请输入手机号");
                }else{
                    // The countdown starts as soon as the request is posted, whatever its outcome.
                    // A failure only shows a toast and does not stop the timer.
                    net(true,false).post(0, Api.hqyzm, map);
                    // The count starts from 60. The first tick comes after 1000 ms, then one tick
                    // every 1000 ms. Each tick sends the current count and then decrements it, so
                    // the label shows "60 S" down to "1 S" and then returns to "获取验证码", which
                    // cancels the timer. After count reaches -1, ticks send nothing.
                    count = 60;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's own thread, so the label is not touched
                            // here. The count travels in arg1 and handler applies it.
                            Message message = new Message();
                            message.arg1 = count;
                            if(count != -1){
                                count--;
                                handler.sendMessage(message);
                            }
                        }
                    }, 1000, 1000);
                }
            }
        });
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it binds to the looper
     * of the thread that builds the activity. That thread is where it changes the label and stops
     * the timer.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
            // 0 is the last value sent, so the label goes back to its original text and the
            // countdown ends.
            if(arg1 ==0){
                Mforger_hqyzm.setText("获取验证码");
                // Nulling the timer is what lets the guard in the code-button listener accept the
                // next tap.
                timer.cancel();
                timer = null;
            }else{
                Mforger_hqyzm.setText(arg1+" S");
            }
        }
    };

    /**
     * Because count is static, every instance of this screen shares it, and it outlives any single
     * instance. Each countdown starts it again from 60.
     */
    static int count = 60;
    /** The running countdown; null when none runs. */
    private Timer timer;

    @Override
    protected void initView() {
        Mforget_sjh = findViewById(R.id.forget_sjh);
        Mforget_yzm = findViewById(R.id.forget_yzm);
        Mforget_xyb = get(R.id.forget_xyibu);
        Mforget_yi = findViewById(R.id.forget_yi);
        Mforget_si = findViewById(R.id.forget_si);
        Mforget_wu = findViewById(R.id.forget_wu);
        Mforget_er = findViewById(R.id.forget_er);
        Mforget_san = findViewById(R.id.forget_san);
        Mforget_dl = findViewById(R.id.forget_dl);
        Mforget_xmm = findViewById(R.id.forget_xmm);
        Mforget_qdxmm = findViewById(R.id.forget_qdxmm);
        Mforget_qd = findViewById(R.id.forget_qd);
        Mforget_fhdl = findViewById(R.id.forget_fhdl);
        Mforget_czwcfh = findViewById(R.id.forget_czwcfh);
        Mforget_xinmmfh = get(R.id.forget_xinmmfh);
        Mforger_hqyzm = get(R.id.forger_hqyzm);
        forget_fh = get(R.id.forget_fh);
        Mforget_czwc = get(R.id.forget_czwc);
        Morget_czmm = get(R.id.forget_czmm);
        Mforget_dxyz = get(R.id.forget_dxyz);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the screen is gone. Without it, the Timer thread
        // would keep posting to this instance's handler.
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        // Request 0 is the code request. A reply whose code is not 200 shows nothing.
        if(what == 0){
            Gson gson = new Gson();
            VerificationBean verificationBean = gson.fromJson(result, VerificationBean.class);
            int code = verificationBean.getCode();
            if(code == 200){
                toast("发送成功");
            }
        }
        if(what == 1){
            Gson gson = new Gson();
            ForgetBean forgetBean = gson.fromJson(result, ForgetBean.class);
            int code = forgetBean.getCode();
            // On 200 every other panel is hidden and the completion panel is shown. Any other code
            // leaves the password panel in place with no message.
            if(code == 200){
                Mforget_yi.setVisibility(View.GONE);
                Mforget_er.setVisibility(View.GONE);
                Mforget_wu.setVisibility(View.GONE);
                Mforget_si.setVisibility(View.GONE);
                Mforget_san.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void fail(int what, String result) {
        super.fail(what, result);
        // A failed code request shows a fixed message, while a failed reset shows the server's
        // result text as is.
        if(what ==0){
            toast("发送失败");
        }
        if(what == 1){
            toast(result);
        }
    }


}
