package com.valnoza.dayitianxia.bean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, root layout_* attributes from the XML are not applied.
        View inflate = inflater.inflate(initLayout(), null);
        // Views must be bound before initdata runs, since initdata may use them.
        initView(inflate);
        initdata();

        return inflate;
    }

    protected abstract void initdata();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclass cleanup runs after the framework's own onDestroy.
        onsonDestory();
    }

    protected abstract void onsonDestory();

    protected abstract void initView(View inflate);

    protected abstract int initLayout();


}
