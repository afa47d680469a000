/*
 * Displays activity_authenticationuppaperswu and nothing more; neither initData nor initView binds
 * views or sets listeners.
 */
package com.valnoza.dayitianxia.authentication;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AuthenticationuppaperswuActivity extends BaseAppCompatActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppaperswu;
    }
}
