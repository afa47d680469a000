/*
 * Orders screen with two tab headers and two lists, where only one header and its list are shown
 * at a time. Tapping gwtd1 switches to tab2 and the second list, and tapping zztd switches back to
 * tab1 and the first list. The back image finishes the activity. initView binds every view by id,
 * and initData then attaches the listeners, including a pull-to-refresh listener whose onRefresh
 * does nothing.
 */
package com.valnoza.dayitianxia.deal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

public class AllordersActivity extends BaseAppCompatActivity {

    private ImageView mFanhui;
    /**
     * First list, shown together with tab1.
     */
    private RecyclerView Mthinktank_recuclerView;
    /**
     * Second list, shown together with tab2.
     */
    private RecyclerView Mthinktank_recuclerViewe;
    private TextView Mgwtd1;
    private TextView Mzztd;
    private RelativeLayout Mtab1;
    private RelativeLayout Mtab2;
    private TextView Myzztd;
    private TextView Megwtd;
    private SwipeRefreshLayout Mthinktank_swipe;

    @Override
    protected void initData() {
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllordersActivity.this.finish();
            }
        });
        Mgwtd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE takes the hidden header and list out of layout, unlike INVISIBLE, so the
                // pair that is shown can use their space.
                Mtab1.setVisibility(View.GONE);
                Mtab2.setVisibility(View.VISIBLE);
                Mthinktank_recuclerView.setVisibility(View.GONE);
                Mthinktank_recuclerViewe.setVisibility(View.VISIBLE);
            }
        });
        Mzztd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the gwtd1 handler; header and list change together, so a tab is never
                // shown with the other tab's list.
                Mtab1.setVisibility(View.VISIBLE);
                Mtab2.setVisibility(View.GONE);
                Mthinktank_recuclerViewe.setVisibility(View.GONE);
                Mthinktank_recuclerView.setVisibility(View.VISIBLE);
            }
        });

        Mthinktank_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

    }

    @Override
    protected void initView() {
        mFanhui = get(R.id.transaction_fanhuei);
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
    public int getLayoutId() {
        return R.layout.activity_allorders;
    }
}
