/*
 * Step screen showing activity_authenticationuppaperssan; a tap on its bt button starts
 * Okyzcg_Activity without finishing this one.
 */
package com.valnoza.dayitianxia.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AuthenticationuppaperssanActivity extends BaseAppCompatActivity {

    /**
     * Set in initView and dereferenced in initData, which throws if the lookup returned null.
     */
    private Button nextButton;

    @Override
    protected void initData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AuthenticationuppaperssanActivity.this,Okyzcg_Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        nextButton = get(R.id.bt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppaperssan;
    }
}
