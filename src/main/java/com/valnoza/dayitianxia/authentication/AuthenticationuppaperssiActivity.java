/*
 * Activity that just displays activity_authenticationuppaperssi; its initData and initView hooks
 * are empty, so no views are bound and no listeners are set.
 */
package com.valnoza.dayitianxia.authentication;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AuthenticationuppaperssiActivity extends BaseAppCompatActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppaperssi;
    }
}
