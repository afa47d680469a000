/*
 * Confirmation screen that ResetPasswordActivity and ResetPhoneActivity open. Both the next button
 * and the back arrow only finish it.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class OkPhoneActivity extends BaseAppCompatActivity {
    private RelativeLayout mNext;
    private ImageView mFanhui;
    @Override
    public int getLayoutId() {
        return R.layout.activity_okphone;
    }

    @Override
    protected void initData() {

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a password reset, AmendPasswordActivity and ResetPasswordActivity have
                // both already finished, so this returns to the screen below them.
                finish();
            }
        });

        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        mNext = get(R.id.verification_denglu);

        mFanhui = get(R.id.okfanhuei);
    }
}
