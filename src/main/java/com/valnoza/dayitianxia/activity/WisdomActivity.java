/*
 * Shows one think-tank member's profile using only intent extras put by ThinkTankAdapter or
 * ThinkTankSAdapter, with no network request. The name, job, identity, company and photo fill the
 * header. The MSPANSCOMMIT list of image URLs becomes a column of images built by addGroupImage,
 * which reads the list from the mspanscommit field by index. initData uses views bound in
 * initView, so initView must run first.
 */
package com.valnoza.dayitianxia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;

import java.util.List;

public class WisdomActivity extends BaseAppCompatActivity {
    private ImageView Mwisdom_tp;
    private TextView Mwisdom_mz;
    private ImageView Mwisdom_jstp;
    private ImageView Mwisdom_jstps;
    private ImageView Mwisdom_jstpss;
    private TextView Mwisdom_gw;
    private TextView Mwisdom_zw;
    private ImageView Mwinsome_fanhuei;
    private TextView Mwisdom_dw;
    private LinearLayout Mll_group;
    /**
     * Holds the image URLs from the MSPANSCOMMIT extra; addGroupImage reads them by position.
     */
    private List<String> mspanscommit;
    private int size;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wisdom;
    }

    @Override
    protected void initData() {
        // These keys match the adapters: zw is the job, gw the identity, dw the company and zp the
        // picture URL.
        String name = getIntent().getStringExtra("name");
        String zw = getIntent().getStringExtra("zw");
        String gw = getIntent().getStringExtra("gw");
        String dw = getIntent().getStringExtra("dw");
        String zp = getIntent().getStringExtra("zp");
        // This is an unchecked cast, because the adapters send the list as a Serializable and it
        // is read back here as a List of String.
        mspanscommit= (List<String>) getIntent().getSerializableExtra("MSPANSCOMMIT");
        mspanscommit.size();
        Mwisdom_mz.setText(name);
        // The identity is framed in corner brackets, as it is in the list row.
        Mwisdom_gw.setText("「" + gw + "」");
        Mwisdom_dw.setText(dw+"");
        Glide.with(this).load(zp).into(Mwisdom_tp);
        Mwisdom_zw.setText(zw);
        if (mspanscommit != null && mspanscommit.size() > 0) {
            // Passing the full length makes addGroupImage add exactly one image per URL.
            size = mspanscommit.size();
            int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
            int iconWH = getResources().getDimensionPixelSize(R.dimen.dp_20);
            ImageView imageView = new ImageView(this);
            // 为ImageView对象设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWH, iconWH);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            addGroupImage(size);
        }
        Mwinsome_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        Mwisdom_tp = get(R.id.wisdom_tp);
        Mwisdom_mz = get(R.id.wisdom_mz);
        Mwisdom_gw = get(R.id.wisdom_gw);
        Mwisdom_zw = get(R.id.wisdom_zw);
        Mwinsome_fanhuei = get(R.id.winsome_fanhuei);
        Mwisdom_dw = get(R.id.wisdom_dw);
        Mll_group = get(R.id.ll_group);
    }


    private void addGroupImage(int groupSize) {
        // Clearing first leaves the column holding exactly groupSize images.
        Mll_group.removeAllViews();
        for (int i = 0; i < groupSize; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);
            // Width is wrap-content here, unlike on the video screen, so narrow images are not
            // stretched to the full row width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(params);
            Glide.with(this).load(mspanscommit.get(i)).into(img);
            Mll_group.addView(img);
        }
    }
}
