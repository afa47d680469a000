/*
 * Payment screen showing activity_paymentterm whose only behaviour is a back image, id
 * transaction_fanhuei, that finishes the activity when tapped.
 */
package com.valnoza.dayitianxia.deal;

import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class PaymenttermActivity extends BaseAppCompatActivity {

    private ImageView mFanhui;

    @Override
    protected void initData() {
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this activity, so the screen that started it comes back into
                // view.
                PaymenttermActivity.this.finish();
            }
        });


    }

    @Override
    protected void initView() {
        mFanhui = get(R.id.transaction_fanhuei);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paymentterm;
    }
}
