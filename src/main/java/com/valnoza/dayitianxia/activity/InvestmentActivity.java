/*
 * Shows a list fetched from the server for the stored token. initData posts the token under
 * request code 0 and attaches an empty adapter to the RecyclerView. success() parses the reply
 * with Gson and hands its data list to the adapter, while fail() shows the error for the same
 * code. The back image finishes the activity.
 */
package com.valnoza.dayitianxia.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.adapter.InverstmentAdapter;
import com.valnoza.dayitianxia.bean.InvestmentBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class InvestmentActivity extends BaseAppCompatActivity {

    private ImageView Minvestment_fanhuei;
    private RecyclerView Minvesment_recycler;
    private LinearLayoutManager MlinearLayoutManager;
    private InverstmentAdapter MInverstmentAdapter;

    @Override
    protected void initData() {

        // The token comes from the private "Token" preferences; the default value is sent when
        // none is stored.
        SharedPreferences preferences=getSharedPreferences("Token",MODE_PRIVATE);
        String apiToken = preferences.getString("ApiToken", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_token",apiToken);
        net(true,false).post(0, Api.xfjl,hashMap);

        // Vertical list; it stays empty until success() calls setList.
        MlinearLayoutManager = new LinearLayoutManager(this);
        MlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MInverstmentAdapter = new InverstmentAdapter(this);
        Minvesment_recycler.setAdapter(MInverstmentAdapter);
        Minvesment_recycler.setLayoutManager(MlinearLayoutManager);
        Minvestment_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // initData dereferences both views assigned here, so this must run before it.
        Minvestment_fanhuei = get(R.id.investment_fanhuei);
        Minvesment_recycler = get(R.id.invesment_ddxx);
    }

    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        if (requestCode==0){
            Gson gson = new Gson();
            InvestmentBean investmentBean = gson.fromJson(result, InvestmentBean.class);
            List<InvestmentBean.DataBean> data = investmentBean.getData();
            // Replaces the adapter's contents with the reply's data list.
            MInverstmentAdapter.setList(data);
        }
    }

    @Override
    public void fail(int requestCode, String error) {
        super.fail(requestCode, error);
        if (requestCode==0){
            // Only failures of the code-0 request are shown, as a toast of the error text.
            toast(error);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_investment;
    }
}
