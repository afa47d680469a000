/*
 * Collects a delivery address from four text fields and posts it, together with the saved API
 * token, as request type 0. The response comes back through success or fail, which check that
 * type. On a 200 code the screen opens ReceivinglistActivity and closes itself; any other result
 * shows a toast and keeps the form open.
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
import com.valnoza.dayitianxia.bean.AddressBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class AddressActivity extends BaseAppCompatActivity {

    private ImageView address_fanhuei;
    private EditText Maddress_xm, Maddress_sjh, Maddress_dq, Maddress_xx;
    private RelativeLayout Maddress_baocuen;
    private String apiToken;

    @Override
    protected void initData() {

        // The token is read once, when the screen starts; if none is saved, an empty string is
        // sent as api_token.
        SharedPreferences token = getSharedPreferences("Token", MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");

        address_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Maddress_baocuen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed but not validated, so empty values are posted as empty
                // strings.
                String mxingming = Maddress_xm.getText().toString().trim();
                String mshouji = Maddress_sjh.getText().toString().trim();
                String mdiqu = Maddress_dq.getText().toString().trim();
                String mxiangxi = Maddress_xx.getText().toString().trim();

                HashMap<String, String> map = new HashMap<>();
                map.put("api_token", apiToken);
                map.put("name",mxingming);
                map.put("mobile",mshouji);
                map.put("area",mdiqu);
                map.put("location",mxiangxi);
                // Request type 0 tags this call so that success and fail can recognise its reply.
                net(true, false).post(0, Api.tjshdz, map);
            }
        });

    }

    @Override
    protected void initView() {
        address_fanhuei = get(R.id.address_fanhuei);
        Maddress_xm = get(R.id.address_xm);
        Maddress_sjh = get(R.id.address_sjh);
        Maddress_dq = get(R.id.address_dq);
        Maddress_xx = get(R.id.address_xx);
        Maddress_baocuen = get(R.id.address_baocuen);

    }
    @Override
    public void success(int requestType, String response) {
        super.success(requestType, response);
        if (requestType==0){
            Gson gson = new Gson();
            AddressBean addressBean = gson.fromJson(response, AddressBean.class);
            if (addressBean.getCode()==200){
                toast("添加成功");
                // Finishing after starting the list means Back from the list does not return to
                // this filled-in form.
                Intent intent = new Intent(AddressActivity.this,ReceivinglistActivity.class);
                startActivity(intent);
                finish();
            }else {
                toast("添加失败");
            }
        }
    }

    @Override
    public void fail(int requestType, String response) {
        super.fail(requestType, response);
        if (requestType==0){
            toast(response);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }
}
