/*
 * Edits one delivery address. The record id and the four current values (name, phone, area,
 * detail) come in as intent extras and are placed in the edit fields. Pressing Mmodify_qxxg posts
 * the id, the stored API token and the trimmed field values to Api.xgdz with request code 0. The
 * base class then calls success or fail with that code. A reply code of 200 returns the user to
 * ReceivinglistActivity.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.ModifyBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class ModifyActivity extends BaseAppCompatActivity {

    private ImageView address_fanhuei;
    private EditText Mmodify_xm;
    private EditText Mmodify_sjh;
    private EditText Mmodify_dq;
    private EditText Mmodify_xx;
    private RelativeLayout Mmodify_qxxg;
    private String apiToken;

    @Override
    protected void initData() {
        // The token is read once here, so the request sends whatever value was stored when the
        // screen was set up.
        SharedPreferences token = getSharedPreferences("Token", MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");

        //返回
        address_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The id is captured by the click listener below and sent unchanged; if the extra is
        // missing it is null, and the HashMap stores that null value.
        String id = getIntent().getStringExtra("id");
        /*修改地址*/
        String mz = getIntent().getStringExtra("mz");
        String sjh = getIntent().getStringExtra("sjh");
        String qd = getIntent().getStringExtra("qd");
        String xx = getIntent().getStringExtra("xx");

        Mmodify_xm.setText(mz);
        Mmodify_sjh.setText(sjh);
        Mmodify_dq.setText(qd);
        Mmodify_xx.setText(xx);


        Mmodify_qxxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is read when the button is pressed, so it reflects any edits. Values
                // are only trimmed, and empty fields are sent as empty strings.
                String xm = Mmodify_xm.getText().toString().trim();
                String sjh = Mmodify_sjh.getText().toString().trim();
                String dq = Mmodify_dq.getText().toString().trim();
                String xx = Mmodify_xx.getText().toString().trim();

                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("id",id);
                stringStringHashMap.put("api_token",apiToken);
                stringStringHashMap.put("name",xm);
                stringStringHashMap.put("mobile",sjh);
                stringStringHashMap.put("area",dq);
                stringStringHashMap.put("location",xx);

                // Request code 0 ties this post to the requestCode == 0 branches in success and
                // fail.
                net(true,false).post(0, Api.xgdz,stringStringHashMap);

            }
        });

    }

    @Override
    protected void initView() {
        address_fanhuei = get(R.id.address_fanhuei);
        Mmodify_xm = get(R.id.modify_xm);
        Mmodify_sjh = get(R.id.modify_sjh);
        Mmodify_dq = get(R.id.modify_dq);
        Mmodify_xx = get(R.id.modify_xx);
        Mmodify_qxxg = get(R.id.modify_qxxg);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }


    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        if (requestCode == 0){
            Gson gson = new Gson();
            ModifyBean modifyBean = gson.fromJson(result, ModifyBean.class);
            int code = modifyBean.getCode();
            // Any code other than 200 leaves the screen open with no message.
            if (code == 200){
                toast("修改成功");
                // The list screen is started before finish, so Back from the list does not return
                // to this form.
                Intent intent1 = new Intent(ModifyActivity.this,ReceivinglistActivity.class);
                startActivity(intent1);
                finish();
            }
        }
    }

    @Override
    public void fail(int requestCode, String error) {
        super.fail(requestCode, error);
        if (requestCode == 0){
            toast(error);
        }
    }
}
