/*
 * Shows one video's details. initData reads the saved API token and the id extra, then posts
 * request code 0 to the video-detail endpoint. success parses the reply to fill the title, view
 * count, publish time and producer, set up the player and its cover, and build a vertical column
 * of introduction images. The image URLs are kept in the introduction field so that addGroupImage,
 * which success calls, can index them. initData uses a view that initView binds, so the base class
 * must call initView before initData.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.VideodetailsBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class VideodetailsActivity extends BaseAppCompatActivity {

    private TextView Mvideodetails_js;
    private TextView Mvideodetails_gkrs;
    private TextView Mvideodetails_fbsj;
    private TextView Mvideodetails_zzgs;
    private ImageView Mvideodetails_fanhuei;
    private JzvdStd Mvideodetails_sp;
    private ImageView Mvideodetails_zp;
    private LinearLayout Mll_group;
    /**
     * Set from the response in success and read by position in addGroupImage, so it must be
     * assigned before that method runs.
     */
    private List<String> introduction;
    private int size;

    @Override
    public int getLayoutId() {
        return R.layout.activity_videodetails;
    }

    private String apiToken;

    @Override
    protected void initData() {
        //获取SharedPreferences对象
        SharedPreferences preferences = getSharedPreferences("Token", Context.MODE_PRIVATE);
        // An empty string is sent when no token has been saved under ApiToken in the Token
        // preferences.
        apiToken = preferences.getString("ApiToken", "");
        // VodeoAdapter puts this extra when a list row is tapped; without it the id falls back to
        // 0.
        int id = getIntent().getIntExtra("id", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("api_token", apiToken);
        params.put("id", id + "");
        // Request code 0 is the only code that success handles, so it ties this request to its
        // reply.
        net(true, false).post(0, Api.videospxq, params);
        Mvideodetails_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback follows the activity lifecycle: it resumes here, pauses in onPause and
        // onRestart, and is released in onDestroy.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void initView() {
        Mvideodetails_js = get(R.id.videodetails_js);
        Mvideodetails_gkrs = get(R.id.videodetails_gkrs);
        Mvideodetails_fbsj = get(R.id.videodetails_fbsj);
        Mvideodetails_zzgs = get(R.id.videodetails_zzgs);
        Mvideodetails_fanhuei = get(R.id.videodetails_fanhuei);
        Mvideodetails_sp = get(R.id.videodetails_sp);
        Mll_group = get(R.id.ll_group);
    }

    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        if (requestCode == 0) {
            Gson gson = new Gson();
            // The reply must contain a data object, because dataBean is used below without a null
            // check.
            VideodetailsBean videodetailsBean = gson.fromJson(data, VideodetailsBean.class);
            VideodetailsBean.DataBean dataBean = videodetailsBean.getData();
            Mvideodetails_js.setText(dataBean.getTitle());
            // The count and the time get Chinese suffixes meaning viewers and published, so a
            // count of 12 shows as 12人观看.
            Mvideodetails_gkrs.setText(dataBean.getView_count() + "人观看");
            Mvideodetails_fbsj.setText(dataBean.getCreated_at() + "发布");
            Mvideodetails_zzgs.setText(dataBean.getProducer());
            introduction = dataBean.getIntroduction();
            // A null or empty list skips the image column and leaves it as it was.
            if (introduction != null && introduction.size() > 0) {
                size = introduction.size();
                int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
                int iconWH = getResources().getDimensionPixelSize(R.dimen.dp_20);
                ImageView imageView = new ImageView(this);
                // 为ImageView对象设置布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWH, iconWH);
                params.setMargins(margin, 0, margin, 0);
                imageView.setLayoutParams(params);
                // size equals the list length, so addGroupImage loads every introduction URL once,
                // in list order.
                addGroupImage(size);
            }
            Log.e("success: ", dataBean.getPlay_url() + "");
            // Concatenating with an empty string turns a null URL into text rather than passing
            // null to setUp. The second argument is the player title, which is left blank.
            Mvideodetails_sp.setUp(dataBean.getPlay_url() + "", "");
            // thumbImageView is the player's cover image, which shows until playback starts.
            Glide.with(this).load(dataBean.getPicture()).into(Mvideodetails_sp.thumbImageView);
        }
    }

    private void addGroupImage(int groupSize) {
        // Clearing first means a repeated reply replaces the column instead of adding a second
        // copy.
        Mll_group.removeAllViews();
        for (int i = 0; i < groupSize; i++) {
            ImageView img = new ImageView(this);
            // With full width and wrap-content height, adjustViewBounds makes each image's height
            // follow its aspect ratio, so a wide image takes less vertical space than a tall one.
            img.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(params);
            // groupSize must not exceed the length of introduction, or get throws
            // IndexOutOfBoundsException.
            Glide.with(this).load(introduction.get(i)).into(img);
            Mll_group.addView(img);
        }
    }
}
