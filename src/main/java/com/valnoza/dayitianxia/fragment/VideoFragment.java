/*
 * Fetches two video lists with the stored API token and shows both at once, the first in a
 * two-column grid and the second in a vertical list. Requests are tagged 0 and 1. success parses
 * each reply into the bean type for its tag and passes the list to the matching adapter, fail
 * toasts the error, and either one clears the pull to refresh spinner.
 */
package com.valnoza.dayitianxia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.adapter.VodeoAdapter;
import com.valnoza.dayitianxia.adapter.VodeozAdapter;
import com.valnoza.dayitianxia.bean.VideoBean;
import com.valnoza.dayitianxia.bean.VodeoZBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class VideoFragment extends BaseFragment {
    private RecyclerView Mvideo_recyclerviewsp;
    private RecyclerView Mvideo_recyclerviewxw;
    private VodeoAdapter MVodeoAdapter;
    private LinearLayoutManager MlinearLayoutManager;
    private VodeozAdapter MVodeozAdapter;
    private TextView Mvideo_ztys1;
    private TextView Mvideo_ztys2;
    private SwipeRefreshLayout Mvideo_swipe;

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    protected void initView(View view) {
        Mvideo_ztys1 = get(R.id.video_ztys1);
        Mvideo_ztys2 = get(R.id.video_ztys2);

        Mvideo_recyclerviewsp = get(R.id.video_recyclerviewsp);
        Mvideo_recyclerviewxw = get(R.id.video_recyclerviewxw);
        Mvideo_swipe = get(R.id.video_swipe);

    }

    @Override
    protected void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
        String token = sp.getString("ApiToken", "");
        // One final map serves both endpoints and the refresh listener, since the two requests
        // differ only in URL and tag.
        final HashMap<String, String> params = new HashMap<>();
        params.put("api_token", token);
        // Tag 0 goes with videosp and fills the grid; tag 1 goes with videozx and fills the linear
        // list.
        net(true, false).post(0, Api.videosp, params);
        net(true, false).post(1, Api.videozx, params);
        Mvideo_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                net(true, false).post(0, Api.videosp, params);
                net(true, false).post(1, Api.videozx, params);
            }
        });

        // A span count of 2 puts items side by side in pairs: with five items the grid shows three
        // rows, and the last row holds one item.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        Mvideo_recyclerviewsp.setLayoutManager(gridLayoutManager);
        MVodeoAdapter = new VodeoAdapter(getActivity());
        Mvideo_recyclerviewsp.setAdapter(MVodeoAdapter);


        MlinearLayoutManager = new LinearLayoutManager(getActivity());
        MlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Mvideo_recyclerviewxw.setLayoutManager(MlinearLayoutManager);
        MVodeozAdapter = new VodeozAdapter(getActivity());
        Mvideo_recyclerviewxw.setAdapter(MVodeozAdapter);


    }

    @Override
    public void success(int type, String json) {
        // Each tag has its own bean class, VideoBean for 0 and VodeoZBean for 1, so a reply must
        // be routed by tag before Gson parses it; any other tag is ignored.
        if (type == 0) {
            VideoBean videoBean = new Gson().fromJson(json, VideoBean.class);
            List<VideoBean.DataBean> data = videoBean.getData();
            MVodeoAdapter.setList(data);
            Mvideo_swipe.setRefreshing(false);
        } else if (type == 1) {
            VodeoZBean vodeoZBean = new Gson().fromJson(json, VodeoZBean.class);
            List<VodeoZBean.DataBean> data = vodeoZBean.getData();
            MVodeozAdapter.setList(data);
            Mvideo_swipe.setRefreshing(false);
        }
    }

    @Override
    public void fail(int type, String error) {
        super.fail(type, error);
        // Failure handling is the same for both tags: a toast with the error, and the spinner
        // turned off.
        if (type == 0) {
            toast(error);
            Mvideo_swipe.setRefreshing(false);
        } else if (type == 1) {
            toast(error);
            Mvideo_swipe.setRefreshing(false);
        }
    }

}
