/*
 * Activity that only displays activity_authenticationuppapersliu; both initData and initView are
 * empty, so it binds no views and sets no listeners.
 */
package com.valnoza.dayitianxia.authentication;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AuthenticationuppapersliuActivity extends BaseAppCompatActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppapersliu;
    }
}
