/*
 * Shows a web page in a WebView, loading the address passed in the launching intent's "url" extra
 * into the view looked up in initView.
 */
package com.valnoza.dayitianxia;

import android.webkit.WebView;

import com.ralravan.ming.base.BaseAppCompatActivity;

public class AgreementDisplayActivity extends BaseAppCompatActivity {

    private WebView wb;

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        wb.loadUrl(url);
    }

    @Override
    protected void initView() {
        wb = get(R.id.wb);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_display;
    }
}
