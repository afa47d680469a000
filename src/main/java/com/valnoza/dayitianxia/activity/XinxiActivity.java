/*
 * Shows a static information screen whose only behaviour is a back button that finishes the
 * activity. The button is bound in initView and used in initData, so initView must run first.
 */
package com.valnoza.dayitianxia.activity;

import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class XinxiActivity extends BaseAppCompatActivity {

    private ImageView Mxinxi_fanhuei;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xinxi;
    }

    @Override
    protected void initData() {
        Mxinxi_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Mxinxi_fanhuei = get(R.id.xinxi_fanhuei);
    }
}
