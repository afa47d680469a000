/*
 * Edits the name passed in the "name" extra and hands it back to the caller. Save puts the field's
 * text into a result intent with result code 88 and finishes. Back finishes without setting a
 * result.
 */
package com.valnoza.dayitianxia.anaphasis;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AmendNameActivity extends BaseAppCompatActivity {
    private Button mbaocun;
    private EditText mName;
    private ImageView mFanhui;

    @Override
    public int getLayoutId() {
        return R.layout.activity_amendname;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // This is null when the starter passes no "name" extra.
        String name = intent.getStringExtra("name");

        mName.setText(name);

        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        mbaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mName.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("name",s);

                // The caller has to match result code 88 and read the "name" extra. The text is
                // neither trimmed nor checked, so an empty name is returned as well.
                setResult(88,intent);

                finish();

            }
        });

    }

    @Override
    protected void initView() {
        mbaocun = get(R.id.baocun);
        mName = get(R.id.etname);
        mFanhui = get(R.id.oknamefanhuei);
    }
}
