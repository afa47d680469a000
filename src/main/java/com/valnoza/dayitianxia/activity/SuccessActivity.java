/*
 * Payment-success page with a single button that shows a toast, opens HomepageActivity and closes
 * this page.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class SuccessActivity extends BaseAppCompatActivity {
    private RelativeLayout Msuccess_fanhuei;
    @Override
    protected void initData() {
        Msuccess_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("支付成功");
                Intent intent = new Intent(SuccessActivity.this, HomepageActivity.class);
                startActivity(intent);
                // Closing this page means going back from the home page does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Msuccess_fanhuei = get(R.id.success_fanhuei);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success;
    }
}
