/*
 * Identity-upload step that shows activity_authenticationuppapers and, when its bt button is
 * tapped, starts AuthenticationuppaperserActivity.
 */
package com.valnoza.dayitianxia.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AuthenticationuppapersActivity extends BaseAppCompatActivity {

    private Button mNext;

    @Override
    protected void initData() {
        // Needs mNext to be bound in initView before this runs.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AuthenticationuppapersActivity.this,AuthenticationuppaperserActivity.class);
                // This screen is not finished, so pressing back on the next step returns here.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        mNext = get(R.id.bt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppapers;
    }
}
