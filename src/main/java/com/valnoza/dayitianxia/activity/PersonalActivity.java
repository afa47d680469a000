/*
 * Shows the signed-in user's profile page from values passed in the launching intent. From it the
 * user can turn message receiving on or off, log out, or open pages to change phone, password or
 * name. initView binds the widgets that initData then fills and wires, so initView must run before
 * initData. Each toggle posts the stored ApiToken with request type 0, and success and fail get
 * that type back. The name row goes through startActivityForResult, so an edited name shows
 * without reloading the page.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.anaphasis.AmendNameActivity;
import com.valnoza.dayitianxia.anaphasis.AmendPasswordActivity;
import com.valnoza.dayitianxia.anaphasis.AmendPhoneActivity;
import com.valnoza.dayitianxia.anaphasis.PasswordverificationActivity;
import com.valnoza.dayitianxia.bean.PersinalBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 个人中心
 */

public class PersonalActivity extends BaseAppCompatActivity {

    private ImageView Mpersonal_fanhuei;
    private ImageView Mpersonal_kai;
    private ImageView Mpersonal_guan;
    private TextView Mpersonal_sjh;
    private RelativeLayout Mtcdl;
    /**
     * Read once in initData from the Token preferences; it is an empty string when no token is
     * stored.
     */
    private String apiToken;
    /**
     * Kept as a field so the logout handler clears the same preferences file the token was read
     * from.
     */
    private SharedPreferences token;
    private String phonenum;
    private RelativeLayout phoneLayout;
    private RelativeLayout mName;
    private RelativeLayout mPassword;
    private String xingming;
    private TextView okName;
    private String touxiang;
    private ImageView mTx;

    @Override
    protected void initData() {
        //拿到Token
        token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");
        //拿到电话号码
        String sjh = getIntent().getStringExtra("sjh");
        //拿到开关
        int kaiguan = getIntent().getIntExtra("kaiguan", 0);
        //取前3位和8——11位，中间用星号隐藏
        phonenum = sjh.substring(0, 3) + "****" + sjh.substring(7, 11);
        // sjh must hold at least 11 characters for the two substring calls; for example
        // 12345678901 becomes 123****8901, keeping characters 0 to 2 and 7 to 10.
        Mpersonal_sjh.setText(phonenum);
        //姓名
        xingming = getIntent().getStringExtra("xingming");
        okName.setText(xingming);
        //拿到头像
        touxiang = getIntent().getStringExtra("touxiang");
        // Glide loads the avatar URL asynchronously into mTx, tied to that view's lifecycle.
        Glide.with(mTx).load(touxiang).into(mTx);

        //判断是开还是关
        if (kaiguan == 1) {
            // kaiguan 1 means receiving is on, so only the "on" icon shows; a value other than 0
            // or 1 leaves both icons as the layout sets them.
            Mpersonal_guan.setVisibility(View.GONE);
            Mpersonal_kai.setVisibility(View.VISIBLE);
        }
        if (kaiguan == 0) {
            Mpersonal_kai.setVisibility(View.GONE);
            Mpersonal_guan.setVisibility(View.VISIBLE);
        }
        //返回键
        Mpersonal_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击开：开的隐藏，关的显示
        Mpersonal_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons flip before the request is sent; fail flips them back.
                Mpersonal_kai.setVisibility(View.GONE);
                Mpersonal_guan.setVisibility(View.VISIBLE);
                //是否接收消息：关闭
                String sfdl = "0";
                // is_receive_msg "0" asks the server to stop sending messages.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("api_token", apiToken);
                map.put("is_receive_msg", sfdl);

                // Request type 0 routes the reply to the type 0 branches of success and fail.
                net(true, false).post(0, Api.sfdl, map);
            }
        });
        //点击关：关的隐藏，开的显示
        Mpersonal_guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mpersonal_guan.setVisibility(View.GONE);
                Mpersonal_kai.setVisibility(View.VISIBLE);
                //是否接收消息：打开
                String sfdl = "1";

                // Same request as the "on" icon's handler, but with is_receive_msg "1" to turn
                // receiving back on.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("api_token", apiToken);
                map.put("is_receive_msg", sfdl);

                net(true, false).post(0, Api.sfdl, map);
            }
        });
        //退出登录
        Mtcdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除存储的全部数据
                SharedPreferences.Editor edit = token.edit();
                // clear removes every key in the Token file, not only ApiToken, and commit writes
                // it synchronously, so the next screen finds no token.
                edit.clear();
                edit.commit();
                //解决返回键回到当前页面
                Intent intent = new Intent(PersonalActivity.this, PasswordverificationActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the
                // verification screen cannot return here or to earlier pages.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this,AmendPhoneActivity.class);
                startActivity(intent);
            }
        });

        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this,AmendPasswordActivity.class);
                startActivity(intent);

            }
        });
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the name currently shown, which may already be one set by
                // onActivityResult.
                String name = okName.getText().toString();
                Intent intent = new Intent(PersonalActivity.this,AmendNameActivity.class);

                intent.putExtra("name",name);

                // Request code 99 is what onActivityResult checks for this round trip.
                startActivityForResult(intent, 99);
            }
        });

    }

    @Override
    protected void initView() {
        Mpersonal_fanhuei = get(R.id.personal_fanhuei);
        Mpersonal_kai = get(R.id.personal_kai);
        Mpersonal_guan = get(R.id.personal_guan);
        Mpersonal_sjh = get(R.id.personal_sjh);
        Mtcdl = get(R.id.tcdl);
        //手机号
        phoneLayout = get(R.id.e);
        //姓名
        mName = get(R.id.name);
        mPassword = get(R.id.ff);
        okName = get(R.id.okname);
        mTx = get(R.id.touxiang);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // The toggle is the only request this page posts, always as type 0.
        if (type == 0) {
            // The icons were already flipped on click, so a successful reply changes no widget.
            new Gson().fromJson(result, PersinalBean.class).getCode();
        }
    }

    @Override
    public void fail(int type, String error) {
        super.fail(type, error);
        if (type == 0) {
            toast(error);
            // The server kept the old setting: the icons flip back.
            boolean kai = Mpersonal_kai.getVisibility() == View.VISIBLE;
            Mpersonal_kai.setVisibility(kai ? View.GONE : View.VISIBLE);
            Mpersonal_guan.setVisibility(kai ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99){
            // Only result code 88 updates the name; data must then be non-null and carry a "name"
            // extra. Any other result leaves the shown name unchanged.
            if (resultCode == 88) {

                String name = data.getExtras().getString("name");
                okName.setText(name);
                toast(name);
            }
        }
    }
}
