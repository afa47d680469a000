/*
 * Lists the user's saved delivery addresses in a vertical RecyclerView and links to
 * AddressActivity to add a new one. The list is posted as request type 0 with the ApiToken from
 * the Token preferences, and success passes the parsed entries to the adapter through setList.
 * onRestart repeats the same request, so an address added on another page shows up when the user
 * returns.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.adapter.ReceivinglistAdapter;
import com.valnoza.dayitianxia.bean.ReceivingListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 接收列表
 */

public class ReceivinglistActivity extends BaseAppCompatActivity {

    private TextView Mreceivinglist_tjshdz;
    private ReceivinglistAdapter receivinglistAdapter;
    private RecyclerView receivinglist_recylerview;
    private LinearLayoutManager MlinearLayoutManager;


    @Override
    protected void initData() {
        //添加收获地址
        Mreceivinglist_tjshdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is requested in initData, and again in onRestart when the user comes
                // back.
                Intent intent = new Intent(ReceivinglistActivity.this, AddressActivity.class);

                startActivity(intent);
            }
        });
        //Token
        SharedPreferences token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        String apiToken = token.getString("ApiToken", "");
        //拿地址
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("api_token", apiToken);
        // Request type 0 is the only request this page posts; success and fail handle it.
        net(true, false).post(0, Api.zsshdz, map);
        //创建线性布局
        MlinearLayoutManager = new LinearLayoutManager(this);
        //设置线性方向
        MlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局
        receivinglist_recylerview.setLayoutManager(MlinearLayoutManager);
        //设置适配器
        receivinglistAdapter = new ReceivinglistAdapter(this);

        // The adapter starts empty and gets its entries when success calls setList.
        receivinglist_recylerview.setAdapter(receivinglistAdapter);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is read from preferences again because initData kept it only in a local
        // variable; after logout has cleared the file it is an empty string.
        map.put("api_token", getSharedPreferences("Token", Context.MODE_PRIVATE).getString("ApiToken", ""));
        net(true, false).post(0, Api.zsshdz, map);
    }

    @Override
    protected void initView() {
        //添加收货地址
        Mreceivinglist_tjshdz = get(R.id.receivinglist_tjshdz);
        //收货列表
        receivinglist_recylerview = get(R.id.receivinglist_recylerview);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receivinglist;
    }


    @Override
    public void success(int type, String result) {
        super.success(type, result);
        if (type == 0) {
            List<ReceivingListBean.DataBean> data = new Gson().fromJson(result, ReceivingListBean.class).getData();
            // Each reply replaces the adapter's whole list, so repeated loads from onRestart do
            // not duplicate entries.
            receivinglistAdapter.setList(data);
        }
    }

    @Override
    public void fail(int type, String error) {
        super.fail(type, error);
        // On failure the error is shown and the list keeps its previous contents.
        if (type == 0) {
            toast(error);
        }
    }


}
