/*
 * As soon as its view is created, turns on the pull-to-refresh spinner and posts three requests
 * carrying the api_token read from the "Token" preferences under key ApiToken, or an empty value
 * when none is saved. Replies come back through the success and fail overrides, which update the
 * banner, the crowdfunding card or the goods grid by tag and turn the spinner off. Taps on the
 * card image or the card layout open FundraisingActivity with the id of the item last shown, and
 * the sign-in text opens SigninActivity. Two static helpers read the app's version code and
 * version name.
 */
package com.valnoza.dayitianxia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.FundraisingActivity;
import com.valnoza.dayitianxia.activity.SigninActivity;
import com.valnoza.dayitianxia.adapter.HomeAdapter;
import com.valnoza.dayitianxia.bean.HomeBean;
import com.valnoza.dayitianxia.bean.HomeZcBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab: a banner filled by request tag 0, one crowdfunding card filled by tag 1 and the goods
 * list filled by tag 2, all reloaded on pull-to-refresh.
 */
public class HomeFragment extends BaseFragment {

    private Banner home_banner;
    private RelativeLayout homeCardLayout;
    private ImageView home_image;
    private TextView home_title;
    private TextView home_ycjd;
    private TextView home_rs;
    private TextView home_mb;
    private ProgressBar MprogressBar;
    private TextView Mhome_qiandao;
    /**
     * Id of the crowdfunding item last placed on the card, sent as the "id" extra to
     * FundraisingActivity; it stays 0 until a tag 1 reply with at least one item arrives.
     */
    private int id;
    private SwipeRefreshLayout Mhome_swipe;
    private HomeAdapter homeAdapter;
    /**
     * The last crowdfunding item's target and current amounts, kept as the progress bar's maximum
     * and progress.
     */
    private int target_money;
    private int now_money;

    @Override
    protected void initData() {
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so this measures the layout once at
        // its natural size before the spinner is switched on while the view is not yet laid out.
        Mhome_swipe.measure(0, 0);
        Mhome_swipe.setRefreshing(true);
        // The token is read only once, here; the refresh listener reuses this same map, so a token
        // saved later is not sent until the view is created again.
        SharedPreferences token = getActivity().getSharedPreferences("Token", Activity.MODE_PRIVATE);
        String apiToken = token.getString("ApiToken", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_token", apiToken);
        // Tags 0, 1 and 2 select the matching branches in success and fail.
        net(true, false).post(0, Api.lbt, hashMap);
        // Tag 2 posts to the same address with the same map as tag 1; both replies are parsed as
        // HomeZcBean, but each tag uses a different part of it.
        net(true, false).post(1, Api.zhongcho, hashMap);
        net(true, false).post(2, Api.zhongcho, hashMap);
        // A refresh repeats all three posts, and the spinner is turned off by whichever reply
        // comes back first, so it can stop before the other two finish.
        Mhome_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                net(true, false).post(0, Api.lbt, hashMap);
                net(true, false).post(1, Api.zhongcho, hashMap);
                net(true, false).post(2, Api.zhongcho, hashMap);
            }
        });

        // Both the image and the card read id at click time, so they open whichever item the
        // latest tag 1 reply left there.
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FundraisingActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);


            }
        });
        homeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FundraisingActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        Mhome_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SigninActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Collects each item's picture URL into one list, then configures and starts the banner.
     * setImages runs once per item with the same growing list object, and not at all when data is
     * empty, before start is called.
     */
    private void homeBanner(List<HomeBean.DataBean> data) {

        List<String> list = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getPicture());
            home_banner.setImages(list);
        }
        home_banner.setBannerStyle(1);
        home_banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Every path is one of the picture strings gathered above, so the cast to String
                // holds.
                Glide.with(context).load((String) path).into(imageView);
            }
        });
        home_banner.setBannerAnimation(Transformer.Default);
        // Together with isAutoPlay(true), this makes the banner turn pages on its own at a 3000 ms
        // interval.
        home_banner.setDelayTime(3000);
        home_banner.isAutoPlay(true);
        home_banner.setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }
                })
                .start();
    }

    @Override
    protected void initView(View inflate) {
        home_banner = get(R.id.home_banner);
        homeCardLayout = get(R.id.i);
        home_image = get(R.id.home_image);
        home_title = get(R.id.home_title);
        home_ycjd = get(R.id.home_ycjd);
        home_rs = get(R.id.home_rs);
        home_mb = get(R.id.home_mb);
        MprogressBar = get(R.id.progress_bar);
        Mhome_qiandao = get(R.id.home_qiandao);
        Mhome_swipe = get(R.id.home_swipe);
        RecyclerView home_recycler = get(R.id.home_recycler);
        // Two spans: goods fill the vertical grid two per row.
        home_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        homeAdapter = new HomeAdapter(getActivity());
        home_recycler.setAdapter(homeAdapter);
    }

    @Override
    public void success(int tag, String body) {
        super.success(tag, body);
        if (tag == 0) {
            Gson gson = new Gson();
            // If body does not fit HomeBean, Gson throws JsonSyntaxException before the spinner is
            // turned off.
            HomeBean homeBean = gson.fromJson(body, HomeBean.class);
            List<HomeBean.DataBean> data = homeBean.getData();
            homeBanner(data);
            Mhome_swipe.setRefreshing(false);
        }
        // This if does not chain with the tag 0 check, but the tags exclude each other, so at most
        // one branch runs per reply.
        if (tag == 1) {

            Gson gson = new Gson();
            HomeZcBean homeZcBean = gson.fromJson(body, HomeZcBean.class);
            homeZcBean.getCode();

            // With an empty crowfund list the loop body never runs, so the card, id and spinner
            // are left as they were for this reply.
            List<HomeZcBean.DataBean.CrowfundBean> crowfund = homeZcBean.getData().getCrowfund();

            // Title, amounts, image and id end up from the last item.
            for (int i = 0; i < crowfund.size(); i++) {
                String picture = crowfund.get(i).getPicture();
                // Passing the fragment to Glide.with ties the image load to the fragment's
                // lifecycle.
                Glide.with(HomeFragment.this).load(picture).into(home_image);
                home_title.setText(crowfund.get(i).getTitle());
                now_money = crowfund.get(i).getNow_money();
                target_money = crowfund.get(i).getTarget_money();
                home_ycjd.setText(now_money + "元");
                home_rs.setText(crowfund.get(i).getSupport_number() + "人");
                home_mb.setText(crowfund.get(i).getTarget_money() + "元");
                id = crowfund.get(i).getId();

                // The bar shows this item's amounts, whole; the maximum is set first so the
                // progress is not clamped to an older one.
                MprogressBar.setMax(target_money);
                // For example, now_money 1500 and target_money 5000 show as 1500元 and 5000元, and
                // the bar fills 1500 of 5000, that is 30%; a now_money above the target is capped
                // at the maximum by ProgressBar.
                MprogressBar.setProgress(now_money);
                Mhome_swipe.setRefreshing(false);
            }

        } else if (tag == 2) {
            Gson gson = new Gson();
            HomeZcBean homeZcBean = gson.fromJson(body, HomeZcBean.class);
            List<HomeZcBean.DataBean.GoodsBean> goods = homeZcBean.getData().getGoods();
            homeAdapter.setList(goods);

            Mhome_swipe.setRefreshing(false);

        }
    }


    @Override
    public void fail(int tag, String err) {
        super.fail(tag, err);
        if (tag == 0) {
            toast(err);
            Mhome_swipe.setRefreshing(false);
        } else if (tag == 1) {
            toast(err);
            Mhome_swipe.setRefreshing(false);
        } else if (tag == 2) {
            toast(err);
            Mhome_swipe.setRefreshing(false);
        } else if (tag == 3) {
            Mhome_swipe.setRefreshing(false);
        }
    }

    /**
     * Reads this app's versionCode from the PackageManager and returns 0 if the lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }


    /**
     * Same package lookup for versionName, falling back to an empty string if the lookup throws.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hone_layout;
    }
}
