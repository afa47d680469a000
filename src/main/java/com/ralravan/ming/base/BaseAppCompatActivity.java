/*
 * Screens extend this to get a fixed startup order and a built-in reply handler. Each activity
 * passes itself both as the Context and as the listener of every NetRequest it creates, so replies
 * arrive at the subclass's own overrides. The default handlers are empty, so a reply that the
 * subclass does not override is dropped silently.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ralravan.ming.base.mvp.model.BaseModel;

/**
 * Sets the layout, then runs initView and initData. Replies of net() come back to success and fail.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseModel.CallBackListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating comes first because initView looks up views that exist only after this call.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public <T extends View> T get(int id) {
        return findViewById(id);
    }

    public NetRequest net(boolean showLoading, boolean readCache) {
        return new NetRequest(this, this, showLoading, readCache);
    }

    @Override
    public void success(int requestCode, String json) {
    }

    @Override
    public void successBean(int requestCode, Object o) {
    }

    @Override
    public void fail(int requestCode, String msg) {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
