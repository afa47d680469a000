/*
 * Password login screen. initView looks up the views and initData wires the clicks, so initView
 * has to run first. The login click posts name and password with tag 0 to Api.denglu1. success
 * handles tag 0 and, on code 200, saves the returned api token under "ApiToken" and opens
 * HomepageActivity. The other buttons open RegisterActivity or ForgetActivity, or finish this
 * screen.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.ForgetActivity;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.RegisterActivity;
import com.valnoza.dayitianxia.bean.DengBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Account-and-password login screen. A saved "ApiToken" in the "Token" preferences skips straight
 * to HomepageActivity.
 */
public class AccountPasswordverification extends BaseAppCompatActivity {
    private EditText mZhanghao;
    private EditText mMima;
    private RelativeLayout mDenglu;
    private TextView mZhuce;
    private Button mSjhdl;
    private Button mMmdl;
    /**
     * The "Token" preferences. initData opens them and reads them, and success writes the new
     * token into them.
     */
    private SharedPreferences token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountpasswordverification;
    }

    @Override
    protected void initData() {
        //保存用户数据
        token = getSharedPreferences("Token", MODE_PRIVATE);
        //判断是否已经登录，如果登录直接进入到首页
        String apiToken = token.getString("ApiToken", "");
        // finish() does not return from initData, so the listeners below are still wired even when
        // the screen is leaving.
        if (!apiToken.equals("")) {
            startActivity(new Intent(AccountPasswordverification.this, HomepageActivity.class));
            finish();
        }
            mZhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountPasswordverification.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        get(R.id.wjmm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountPasswordverification.this, ForgetActivity.class));
            }
        });
            mDenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input of only spaces counts as empty and is stopped
                // by the checks below.
                String name = mZhanghao.getText().toString().trim();
                String password = mMima.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    toast("密码不能为空");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("name", name);
                map.put("password", password);

                // Tag 0 is what success checks to read this response as a DengBean.
                net(true, false).post(0, Api.denglu1, map);
            }
        });
            mSjhdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only finishes this screen. PasswordverificationActivity opens this
                // screen from its mMmdl button, so finishing returns there.
                finish();
            }
        });


        mMmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void initView() {
        mZhanghao = get(R.id.zhanghao);
        mMima = get(R.id.mima);
        mDenglu = get(R.id.denglu);
        mZhuce = get(R.id.zhuce);
        mSjhdl = get(R.id.sjhdl);
        mMmdl = get(R.id.mmdl);
    }
    @Override
    public void success(int tag, String response) {
        super.success(tag, response);
        // Only a tag 0 answer with code 200 acts here; any other code leaves the user on this
        // screen. commit writes the token synchronously before HomepageActivity is opened.
        if (tag == 0) {
            Gson gson = new Gson();
            DengBean den = gson.fromJson(response, DengBean.class);
            if (den.getCode() == 200) {
                String api_token = den.getData().getApi_token();
                token.edit().putString("ApiToken", api_token).commit();
                toast("登录成功");
                startActivity(new Intent(AccountPasswordverification.this, HomepageActivity.class));
                finish();
            }
        }
    }

}
