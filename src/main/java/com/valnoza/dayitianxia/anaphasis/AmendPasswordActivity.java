/*
 * First step of a password change, where the user enters a phone number and an SMS code. The code
 * button posts type "3" with tag 1 to Api.hqyzm and starts a countdown on its own label. The next
 * button posts mobile and code with tag 0 to Api.xgmm. A 200 answer passes both values to
 * ResetPasswordActivity, which posts them again together with the new password. The TimerTask runs
 * on the timer's thread and only sends messages; the handler changes the label on the main thread.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmendPasswordActivity extends BaseAppCompatActivity {
    private EditText Mforget_sjh;
    private EditText Mforget_yzm;
    private TextView Mforger_hqyzm;
    private RelativeLayout mNext;
    /**
     * Static, so one countdown value is shared by every instance of this screen. Each countdown
     * starts it again from 60.
     */
    static int count = 60;
    /** The running countdown; null when none runs. */
    private Timer timer;
    private ImageView mFanhui;
    @Override
    public int getLayoutId() {
        return R.layout.activity_amend_password;
    }

    /**
     * The field initializer runs while the activity is built, on the main thread. That is why its
     * messages can update Mforger_hqyzm.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int time = msg.arg1;
            // arg1 of 0 restores the label and ends the countdown; any other value shows the
            // seconds left, e.g. 60 shows "60 S".
            if (time == 0) {
                Mforger_hqyzm.setText("获取验证码");
                // The field is set back to null so that the tap guard in the code button's
                // listener lets a new countdown start.
                timer.cancel();
                timer = null;
            } else {
                Mforger_hqyzm.setText(time + " S");
            }
        }

        ;
    };
    @Override
    protected void initData() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sjh = Mforget_sjh.getText().toString().trim();
                String yzm = Mforget_yzm.getText().toString().trim();

                // isPhoneNumber also rejects an empty string, so no separate empty check is
                // needed here.
                if (!isPhoneNumber(sjh)) {
                    toast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    toast("验证码不能为空");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", sjh);
                map.put("code", yzm);

                // Api.xgmm is the same endpoint ResetPasswordActivity posts to. This step sends
                // only mobile and code.
                net(true, false).post(0, Api.xgmm, map);
            }
        });
        Mforger_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs does nothing.
                if (timer != null) {
                    return;
                }
                String sjh = Mforget_sjh.getText().toString().trim();
                // Empty input gets its own message here, before the format check runs.
                if (TextUtils.isEmpty(sjh)) {
                    toast("请输入手机号");
                    return;
                }
                if (!(isPhoneNumber(sjh))) {
                    toast("请输入正确的手机号");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    // The SMS-code login screen sends type "2" to the same endpoint; this screen
                    // sends "3".
                    map.put("type", "3");
                    map.put("mobile", sjh);

                    net(true, false).post(1, Api.hqyzm, map);

                    // The countdown starts from 60 as soon as the request is posted. The first
                    // tick is 1000 ms later, then one every 1000 ms.
                    count = 60;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = count;
                            // Messages go out for count 60 down to 0; the 0 cancels the timer.
                            // Once count is -1 the task posts nothing.
                            if (!(count == -1)) {
                                count--;
                                handler.sendMessage(msg);
                            }
                        }
                    }, 1000, 1000);
                }
            }
        });

        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The pattern is anchored at both ends: a three-digit prefix from the list, then exactly 8
     * digits, 11 in all. For example, "13812345678" matches through 13[0-9], "12812345678" fails,
     * and a twelfth digit fails at $. The pattern is compiled again on every call.
     */
    public boolean isPhoneNumber(String sjh) {
        Pattern compile = Pattern.compile("^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$");
        Matcher matche = compile.matcher(sjh);
        return matche.find();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks once the screen is gone. The static count keeps its last
        // value until the next countdown resets it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        Mforget_sjh = get(R.id.verification_sjh);
        Mforget_yzm = get(R.id.verification_yzm);
        Mforger_hqyzm = get(R.id.verification_hqyzm);
        mNext = get(R.id.verification_denglu);

        mFanhui = get(R.id.password_fanhuei);
    }
    @Override
    public void success(int tag, String response) {
        super.success(tag, response);
        if (tag == 1) {//请求验证码
            Gson gson = new Gson();
            VerificationBean req = gson.fromJson(response, VerificationBean.class);

            // Any other code shows nothing from this branch.
            if (req.getCode() == 200) {
                toast("发送成功，请注意接收");
            }
        }
        if (tag == 0) {//提交表单
            Gson gson = new Gson();
            ForgetBean fo = gson.fromJson(response, ForgetBean.class);
            if (fo.getCode() == 200) {

                // The fields are read again when the answer arrives, and the "sjh" and "yzm" keys
                // match the ones ResetPasswordActivity reads.
                String phone = Mforget_sjh.getText().toString();
                String yzm = Mforget_yzm.getText().toString();

                Intent intent1 = new Intent(AmendPasswordActivity.this, ResetPasswordActivity.class);
                intent1.putExtra("sjh",phone);
                intent1.putExtra("yzm",yzm);
                startActivity(intent1);
                finish();
            }
        }
    }

    /**
     * For tag 0 a fixed message is shown; for tag 1 the response string itself is shown. A failed
     * code request does not touch the countdown that started on the tap.
     */
    @Override
    public void fail(int tag, String response) {
        super.fail(tag, response);
        if (tag == 0) {
            toast("发送失败");
        }
        if (tag == 1) {
            toast(response);
        }
    }

}
