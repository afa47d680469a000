/*
 * Screen started from AuthenticationuppaperssanActivity that only shows activity_okyzcg; its setup
 * hooks are empty.
 */
package com.valnoza.dayitianxia.authentication;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class Okyzcg_Activity extends BaseAppCompatActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_okyzcg;
    }
}
