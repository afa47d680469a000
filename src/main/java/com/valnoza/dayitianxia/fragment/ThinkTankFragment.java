/*
 * Loads two lists from the server using the same stored token and shows one at a time. initData
 * posts two requests, tagged 0 and 1, that differ only in endpoint and classify value. success
 * parses each reply with Gson and hands its list to the adapter of the matching RecyclerView, and
 * fail shows the error. Two clickable labels swap which tab bar and list are visible, and pull to
 * refresh reposts both requests.
 */
package com.valnoza.dayitianxia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.adapter.ThinkTankAdapter;
import com.valnoza.dayitianxia.adapter.ThinkTankSAdapter;
import com.valnoza.dayitianxia.bean.BaseThinkTank;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ThinkTankFragment extends BaseFragment {

    private RecyclerView Mthinktank_recuclerView;
    private RecyclerView Mthinktank_recuclerViewe;
    private BaseThinkTank MbaseThinkTank;
    private LinearLayoutManager MlinearLayoutManager;
    private ThinkTankAdapter MthinkTankAdapter;
    private TextView Mgwtd1;
    private TextView Mzztd;
    private RelativeLayout Mtab1;
    private RelativeLayout Mtab2;
    private TextView Myzztd;
    private ThinkTankSAdapter MthinkTanksAdapter;
    private List<BaseThinkTank.DataBean> data1;
    private List<BaseThinkTank.DataBean> data2;
    private TextView Megwtd;
    private SwipeRefreshLayout Mthinktank_swipe;

    @Override
    public int getLayoutId() {
        return R.layout.thinktank_layout;
    }

    @Override
    protected void initView(View view) {


        // initData reads these fields directly, so this lookup has to have run before it.
        Mthinktank_recuclerView = get(R.id.thinktank_recuclerView);
        Mthinktank_recuclerViewe = get(R.id.thinktank_recuclerViewe);
        Mgwtd1 = get(R.id.gwtd1);
        Mzztd = get(R.id.zztd);
        Mtab1 = get(R.id.tab1);
        Mtab2 = get(R.id.tab2);
        Myzztd = get(R.id.yzztd);
        Megwtd = get(R.id.egwtd);
        Mthinktank_swipe = get(R.id.thinktank_swipe);

    }

    @Override
    protected void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
        String token = sp.getString("ApiToken", "");

        // The maps are final so the refresh listener below can post them again. They differ only
        // in classify: 1 goes with request 0 and 2 with request 1.
        final HashMap<String, String> params = new HashMap<>();
        params.put("api_token", token);
        params.put("classify", "1");

        final HashMap<String, String> params1 = new HashMap<>();
        params1.put("api_token", token);
        params1.put("classify", "2");

        // The first argument is the tag that success and fail receive as type, and it ties each
        // reply to its list: 0 to the first RecyclerView, 1 to the second.
        net(true, false).post(0, Api.zkzz, params);
        net(true, false).post(1, Api.zkgw, params1);
        //--------------------------------this is group1 data------------
        MlinearLayoutManager = new LinearLayoutManager(getActivity());
        MlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Mthinktank_recuclerView.setLayoutManager(MlinearLayoutManager);

        MthinkTankAdapter = new ThinkTankAdapter(getActivity());
        Mthinktank_recuclerView.setAdapter(MthinkTankAdapter);

        //-------------------------this is group2 data--------------------
        MlinearLayoutManager = new LinearLayoutManager(getActivity());
        MlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MthinkTanksAdapter = new ThinkTankSAdapter(getActivity());
        Mthinktank_recuclerViewe.setAdapter(MthinkTanksAdapter);
        Mthinktank_recuclerViewe.setLayoutManager(MlinearLayoutManager);


        // This shows the second group: tab2 and the second list become visible, while tab1 and the
        // first list are removed from layout with GONE.
        Mgwtd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mtab1.setVisibility(View.GONE);
                Mtab2.setVisibility(View.VISIBLE);
                Mthinktank_recuclerView.setVisibility(View.GONE);
                Mthinktank_recuclerViewe.setVisibility(View.VISIBLE);
            }
        });
        // This reverses the click above, so after either label is tapped exactly one tab bar and
        // one list are shown.
        Mzztd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mtab1.setVisibility(View.VISIBLE);
                Mtab2.setVisibility(View.GONE);
                Mthinktank_recuclerViewe.setVisibility(View.GONE);
                Mthinktank_recuclerView.setVisibility(View.VISIBLE);
            }
        });
        // Reposts both requests with the same tags and parameters; success or fail clears the
        // spinner.
        Mthinktank_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                net(true, false).post(0, Api.zkzz, params);
                net(true, false).post(1, Api.zkgw, params1);
            }
        });
    }

    @Override
    public void success(int type, String json) {
        super.success(type, json);
        // Both branches overwrite the shared MbaseThinkTank, so it holds whichever reply was
        // parsed last, while data1 and data2 keep each list separately. Whichever reply arrives
        // first turns the spinner off.
        if (type == 0) {
            MbaseThinkTank = new Gson().fromJson(json, BaseThinkTank.class);
            data1 = MbaseThinkTank.getData();
            MthinkTankAdapter.setList(data1);
            Mthinktank_swipe.setRefreshing(false);
        }
        if (type == 1) {
            MbaseThinkTank = new Gson().fromJson(json, BaseThinkTank.class);
            data2 = MbaseThinkTank.getData();
            MthinkTanksAdapter.setList(data2);
            Mthinktank_swipe.setRefreshing(false);
        }
    }

    @Override
    public void fail(int type, String error) {
        super.fail(type, error);
        // Both tags handle failure the same way, with a toast of the error and the spinner
        // stopped; any other tag reaches only the base class.
        if (type == 0) {
            toast(error);
            Mthinktank_swipe.setRefreshing(false);
        }
        if (type == 1) {
            toast(error);
            Mthinktank_swipe.setRefreshing(false);
        }
    }
}
