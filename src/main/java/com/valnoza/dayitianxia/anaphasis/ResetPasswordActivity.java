/*
 * Last step of the password change. It takes the "sjh" and "yzm" extras from AmendPasswordActivity
 * and reads the new and the confirming password. It posts all four with tag 1 to Api.xgmm. A 200
 * answer opens OkPhoneActivity and finishes this screen. Every failure shows the response string.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.ForgetBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class ResetPasswordActivity extends BaseAppCompatActivity {
    private EditText mXmm;
    private EditText mQdxmm;
    private RelativeLayout mNext;
    private ImageView mFanhui;
    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        // These are final so the click listener can capture them. They are null if the screen was
        // started without these extras.
        final String sjh = intent.getStringExtra("sjh");
        final String yzm = intent.getStringExtra("yzm");


        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String xmm = mXmm.getText().toString().trim();
                String qdxmm = mQdxmm.getText().toString().trim();

                if (TextUtils.isEmpty(xmm)) {
                    toast("新密码不能为空");
                    return;
                }
                // Only emptiness is checked here. Both trimmed values go to the server as
                // new_password and confirm_new_password.
                if (TextUtils.isEmpty(qdxmm)) {
                    toast("确定密码不能为空");
                    return;
                }

                HashMap<String,String> map=new HashMap<>();
                map.put("mobile",sjh);
                map.put("code",yzm);
                map.put("new_password",xmm);
                map.put("confirm_new_password",qdxmm);

                // Tag 1 is the branch success reads as a ForgetBean.
                net(true,false).post(1,Api.xgmm,map);
            }
        });

        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        mXmm = get(R.id.verification_password);
        mQdxmm = get(R.id.verification_okpassword);
        mNext = get(R.id.next);
        mFanhui = get(R.id.passwordtwo_fanhuei);
    }
    @Override
    public void success(int tag, String response) {
        super.success(tag, response);
        if (tag == 1) {
            Gson gson = new Gson();
            ForgetBean fo = gson.fromJson(response, ForgetBean.class);
            // Any code other than 200 leaves the user here with nothing shown by this branch.
            if (fo.getCode() == 200) {
                startActivity(new Intent(ResetPasswordActivity.this, OkPhoneActivity.class));
                finish();
            }
        }
    }

    @Override
    public void fail(int tag, String response) {
        super.fail(tag, response);
        toast(response);
    }

    }
