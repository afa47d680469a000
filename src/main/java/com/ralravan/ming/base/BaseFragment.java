/*
 * Inflates the layout from getLayoutId, passes the root view to initView, then calls initData and
 * returns that root. get looks views up in the stored root. net hands this fragment, as the
 * BaseModel.CallBackListener, to a new NetRequest, and the listener methods here are empty
 * defaults. onDestroy calls the onsonDestory hook after the superclass work.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralravan.ming.base.mvp.model.BaseModel;

public abstract class BaseFragment extends Fragment implements BaseModel.CallBackListener {

    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(getLayoutId(), null);
        // Views must be bound before initData runs, since initData may use them.
        initView(inflate);
        initData();

        return inflate;
    }

    protected abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onsonDestory();
    }

    protected void onsonDestory() {
    }

    protected abstract void initView(View inflate);

    public abstract int getLayoutId();

    public <T extends View> T get(int id) {
        // Only works after onCreateView has stored the root; before that inflate is null and this
        // throws NullPointerException.
        return inflate.findViewById(id);
    }

    public NetRequest net(boolean showLoading, boolean readCache) {
        return new NetRequest(getActivity(), this, showLoading, readCache);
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
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
