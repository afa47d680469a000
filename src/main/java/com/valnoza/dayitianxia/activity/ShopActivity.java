/*
 * Shows one product's details and hands them on for purchase. initData reads the product id from
 * the launching Intent and the saved api token, then posts a detail request with id 0. success
 * parses the reply into data1 and fills the picture banner, the title, the price and the
 * introduction image. The buy button passes data1's id, price, first picture and title to
 * PurchaseActivity, and fail shows the server's text.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.ShopBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ShopActivity extends BaseAppCompatActivity {
    private ImageView Mshopdatu, Mshop_fanhuei;
    private TextView Mshop_mingzi, Mshop_price;
    private Banner Mshop_banner;
    private RelativeLayout Mshop_ljg;
    private ShopBean.DataBean data1;

    @Override
    protected void initData() {
        // Falls back to 0 when the launching Intent carries no "id" extra; the value is sent as a
        // string.
        int id = getIntent().getIntExtra("id", 0);
        SharedPreferences token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token is saved, and the request is still sent.
        String apitoken = token.getString("ApiToken", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("api_token", apitoken);
        map.put("id", "" + id);
        net(true, false).post(0, Api.spxq, map);
        //点击立即购买
        Mshop_ljg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on data1, which is set only when the detail reply arrives: until then the tap
                // does nothing. The id goes as an int, the other extras as strings. The first picture
                // is the thumbnail; an empty picture list sends none.
                if (data1 == null) {
                    return;
                }
                Intent intent = new Intent(ShopActivity.this, PurchaseActivity.class);
                intent.putExtra("id", data1.getId());
                intent.putExtra("jg", data1.getPrice() + "");
                intent.putExtra("tp", data1.getPicture().isEmpty() ? null : data1.getPicture().get(0));
                intent.putExtra("mz", data1.getTitle());
                startActivity(intent);
            }
        });

        //点击返回
        Mshop_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Mshop_mingzi = get(R.id.shop_mingzi);
        Mshop_price = get(R.id.shop_price);
        Mshop_banner = get(R.id.shop_banner);
        Mshopdatu = get(R.id.shopdatu);
        Mshop_ljg = get(R.id.shop_ljgm);
        Mshop_fanhuei = get(R.id.shop_fanhuei);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    //图片轮播
    private void shopBanner(List<String> data) {
        // Each pass hands the banner the same whole list. An empty list means setImages is never
        // called, yet the banner is still started.
        for (int i = 0; i < data.size(); i++) {
            Mshop_banner.setImages(data);
        }
        Mshop_banner.setBannerStyle(1);
        Mshop_banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each entry is cast to String and loaded by Glide as an image address.
                Glide.with(context).load((String) path).into(imageView);
            }
        });
        Mshop_banner.setBannerAnimation(Transformer.Default);
        // With autoplay on, the banner moves to the next picture every 3000 ms.
        Mshop_banner.setDelayTime(3000);
        Mshop_banner.isAutoPlay(true);
        Mshop_banner.setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                })
                .start();
    }

    @Override
    public void success(int request, String response) {
        super.success(request, response);
        if (request == 0) {
            ShopBean shopBean = new Gson().fromJson(response, ShopBean.class);
            // From here on the buy button has data to send.
            data1 = shopBean.getData();
            shopBanner(data1.getPicture());
            Mshop_mingzi.setText(data1.getTitle());
            // The price is shown after a currency sign, and the introduction field is loaded as an
            // image address into the large picture.
            Mshop_price.setText("￥" + data1.getPrice());
            Glide.with(this).load(data1.getIntroduction()).into(Mshopdatu);
        }
    }

    @Override
    public void fail(int request, String response) {
        super.fail(request, response);
        if (request == 0) {
            // Shows the server's text as it is.
            toast(response);
        }

    }
}
