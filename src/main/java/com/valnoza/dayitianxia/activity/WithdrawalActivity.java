/*
 * Shows a static withdrawal screen whose only behaviour is a back button that finishes the
 * activity. initView must bind that button before initData attaches its listener.
 */
package com.valnoza.dayitianxia.activity;

import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class WithdrawalActivity extends BaseAppCompatActivity {

    private ImageView Mwithdrawal_fanhuei;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initData() {
        Mwithdrawal_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Mwithdrawal_fanhuei = get(R.id.withdrawal_fanhuei);
    }
}
