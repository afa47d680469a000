/*
 * Shows three amounts passed in the intent extras "rc", "fh" and "zss" in three text views, with a
 * back image that closes the screen.
 */
package com.valnoza.dayitianxia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AssetsActivity extends BaseAppCompatActivity {

    private TextView Massets_rc,Massets_fh,Massets_zs;
    private ImageView Massets_fanhuei;

    @Override
    protected void initData() {
        Massets_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An extra that is missing falls back to 1.00, 2.00 or 3.00, not to zero.
        double rc = getIntent().getDoubleExtra("rc", 1.00);
        double fh = getIntent().getDoubleExtra("fh", 2.00);
        double zss = getIntent().getDoubleExtra("zss", 3.00);

        // Zero is shown as "00.00"; other values use Java's default double text, so 5.5 shows as
        // "5.5" and 12.0 as "12.0".
        if (rc==0){
            Massets_rc.setText("00.00");
        }else {
            Massets_rc.setText(rc+"");
        }
        if (fh==0){
            Massets_fh.setText("00.00");
        }else {
            Massets_fh.setText(fh+"");
        }
        if (zss==0){
            Massets_zs.setText("00.00");
        }else {
            Massets_zs.setText(zss+"");
        }

    }

    @Override
    protected void initView() {
        Massets_fanhuei = get(R.id.assets_fanhuei);
        Massets_rc = get(R.id.assets_rc);
        Massets_fh = get(R.id.assets_fh);
        Massets_zs = get(R.id.assets_zs);

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_assets;
    }
}
