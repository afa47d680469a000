/*
 * Shows one news item. initView binds the text views and the image container. initData reads the
 * stored token and the "id" extra and posts both to Api.videozxxq with request code 0. When the
 * reply arrives, success fills in the title, view count and publish time. It then stores the
 * content list in content1 and calls addGroupImage, which rebuilds Mll_group with one image per
 * entry in that list.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.NewsdetaliBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

//新闻详情
public class NewsdetailActivity extends BaseAppCompatActivity {

    private ImageView Mnewsdetail_fanhuei;
    private TextView Mnewsdetail_js;
    private TextView Mnewsdetail_fbsj;
    private TextView Mnewsdetail_gkrs;
    private String apiToken;
    private ImageView Mnewsdetail_tp;
    private ImageView imageView;
    private int size;
    private List<String> content1;
    private LinearLayout Mll_group;

    @Override
    protected void initData() {

        //获取sp中存的values
        SharedPreferences token = getSharedPreferences("Token", MODE_PRIVATE);
        apiToken = token.getString("ApiToken", "");

        Intent intent = getIntent();
        // A missing "id" extra reads as 0, and that 0 is sent as "0".
        int id = intent.getIntExtra("id", 0);

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("api_token", apiToken);
        stringStringHashMap.put("id", id + "");

        // The reply arrives later through success or fail with request code 0, not in this method.
        net(true, false).post(0, Api.videozxxq, stringStringHashMap);

        //介绍返回上一页
        Mnewsdetail_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    @Override
    protected void initView() {
        Mnewsdetail_js = get(R.id.newsdetail_js);
        Mnewsdetail_fbsj = get(R.id.newsdetail_fbsj);
        Mnewsdetail_gkrs = get(R.id.newsdetail_gkrs);
        Mnewsdetail_fanhuei = get(R.id.newsdetail_fanhuei);
        Mll_group = get(R.id.ll_group);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newsdetail;
    }

    @Override
    public void success(int requestCode, String result) {

        super.success(requestCode, result);
        if (requestCode == 0) {
            Gson gson = new Gson();
            NewsdetaliBean newsdetaliBean = gson.fromJson(result, NewsdetaliBean.class);

            NewsdetaliBean.DataBean data = newsdetaliBean.getData();

            String title = data.getTitle();
            Mnewsdetail_js.setText(title);

            int view_count = data.getView_count();
            // A view_count of 120 is shown as "120 人观看".
            Mnewsdetail_gkrs.setText(view_count + " 人观看");

            String created_at = data.getCreated_at();
            Mnewsdetail_fbsj.setText("发布时间：" + created_at);

            //获取到的data，设置一个新的集合加载要显示的添加图片
            content1 = data.getContent();

            // content1 is kept in a field because addGroupImage reads it by index. The size passed
            // in is taken from the same list, so each index from 0 to size - 1 is valid.
            size = content1.size();
            final int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
            final int iconWH = getResources().getDimensionPixelSize(R.dimen.dp_20);
            imageView = new ImageView(this);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iconWH, iconWH);
            layoutParams2.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(layoutParams2);

            addGroupImage(size);

        }
    }

    private void addGroupImage(int size) {

        // Existing children are cleared first, so a repeated success call replaces the images
        // instead of appending a second set.
        Mll_group.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            // With adjustViewBounds and WRAP_CONTENT sizes, each image can keep its aspect ratio
            // when the container limits its width.
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // Glide loads each URL asynchronously, but the views are added in list order, so the
            // on-screen order follows content1 even when the downloads finish out of order.
            Glide.with(this).load(content1.get(i)).into(imageView);
            Mll_group.addView(imageView);
        }


    }


}
