/*
 * Submits an invite code with the saved API token as request type 0. A reply with code 200 shows a
 * toast and closes the screen. A failed request shows an error toast and clears the input so the
 * user can enter the code again.
 */
package com.valnoza.dayitianxia.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.CodeBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class CodeActivity extends BaseAppCompatActivity {

    private ImageView Mcode_fanhuei;
    private RelativeLayout Mcode_qdyq;
    private EditText Mcode_yqm;
    private SharedPreferences token;
    private String apiToken;

    @Override
    protected void initData() {
        // The token is read once, at start; if none is saved, an empty string is sent as
        // api_token.
        token = getSharedPreferences("Token", MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");

        Mcode_qdyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only trimmed, so an empty entry is still posted.
                String code = Mcode_yqm.getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();
                map.put("api_token", apiToken);
                map.put("invite_code", code);
                net(true, false).post(0, Api.tjyqr, map);

            }
        });
        Mcode_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Mcode_qdyq = get(R.id.code_qdyq);
        Mcode_yqm = get(R.id.code_yqm);
        Mcode_fanhuei = get(R.id.code_fanhuei);
    }
    @Override
    public void success(int requestType, String response) {
        super.success(requestType, response);
        if (requestType==0) {
            Gson gson = new Gson();
            CodeBean codeBean = gson.fromJson(response, CodeBean.class);
            if (codeBean.getCode()==200){
                toast("填写成功");
                finish();
            }
        }
    }

    @Override
    public void fail(int requestType, String response) {
        super.fail(requestType, response);
        if (requestType==0){
            toast("请检查邀请码是否正确！");
            Mcode_yqm.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code;
    }
}
