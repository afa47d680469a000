/*
 * Step screen with two buttons. Back finishes it; next opens OkPhoneActivity without finishing, so
 * finishing OkPhoneActivity returns here. No input is read or sent.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class ResetPhoneActivity extends BaseAppCompatActivity {
    private RelativeLayout mNext;
    private ImageView mFanhui;
    @Override
    public int getLayoutId() {
        return R.layout.activity_resetphone;
    }

    @Override
    protected void initData() {

        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No extras are passed, so OkPhoneActivity shows its own layout only.
                Intent intent = new Intent(ResetPhoneActivity.this, OkPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        mNext = get(R.id.verification_denglu);

        mFanhui = get(R.id.address_fanhuei);

    }
}
