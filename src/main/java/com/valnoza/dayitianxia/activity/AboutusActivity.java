/*
 * Builds a static about screen: ten image views are set to resize with their pictures, one image
 * closes the screen, and two rows each open AgreementDisplayActivity with a fixed agreement
 * address passed as the "url" extra. initView must have run before initData, because initData uses
 * every field that initView assigns.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.AgreementDisplayActivity;
import com.valnoza.dayitianxia.R;

public class AboutusActivity extends BaseAppCompatActivity {
    /**
     * Every one of these views is filled from the layout in initView; until then they are null.
     */
    private ImageView Maboutus_fanhuei, imageTop, imageSecond, imageThird, imageFourth,
                      imageFifth, imageSixth, imageSeventh, imageEighth, imageNinth, imageTenth;
    private RelativeLayout secrecyAgreementRow ,serviceAgreementRow;
    @Override
    protected void initData() {
        // With adjust-view-bounds on, each ImageView resizes its bounds to keep its picture's
        // aspect ratio.
        imageTop.setAdjustViewBounds(true);
        imageSecond.setAdjustViewBounds(true);
        imageThird.setAdjustViewBounds(true);
        imageFourth.setAdjustViewBounds(true);
        imageFifth.setAdjustViewBounds(true);
        imageSixth.setAdjustViewBounds(true);
        imageSeventh.setAdjustViewBounds(true);
        imageEighth.setAdjustViewBounds(true);
        imageNinth.setAdjustViewBounds(true);
        imageTenth.setAdjustViewBounds(true);
        // Closing the activity returns to the screen that opened it.
        Maboutus_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both rows start the same display activity and differ only in the address string they
        // pass.
        secrecyAgreementRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutusActivity.this, AgreementDisplayActivity.class);
                intent.putExtra("url","http://www.medapp.example/agreement/secrecy");
                startActivity(intent);
            }
        });

        serviceAgreementRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutusActivity.this, AgreementDisplayActivity.class);
                intent.putExtra("url","http://www.medapp.example/agreement/service");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(){
        // The ids are used as they appear in the layout; the field names do not match them one to
        // one.
        Maboutus_fanhuei = get(R.id.aboutus_fanhuei);
        imageTop = get(R.id.v);
        imageSecond = get(R.id.r);
        imageThird = get(R.id.n);
        imageFourth = get(R.id.si);
        imageFifth = get(R.id.wu);
        imageSixth = get(R.id.liu);
        imageSeventh = get(R.id.qi);
        imageEighth = get(R.id.ba);
        imageNinth = get(R.id.jiu);
        imageTenth = get(R.id.shi);
        secrecyAgreementRow = get(R.id.hh);
        serviceAgreementRow = get(R.id.hhh);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }
}
