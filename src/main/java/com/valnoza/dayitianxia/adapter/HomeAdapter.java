/*
 * Binds goods items into home_sp rows, each showing a picture, a title and a price in yuan.
 * Tapping a row opens ShopActivity with that item's id.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.ShopActivity;
import com.valnoza.dayitianxia.bean.HomeZcBean;

public class HomeAdapter extends BaseAdapter<HomeZcBean.DataBean.GoodsBean> {

    private Context context;
    /**
     * Reassigned on every bind, so it only ever refers to the row bound most recently.
     */
    private ImageView homesp_image;

    public HomeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, HomeZcBean.DataBean.GoodsBean ds) {
        homesp_image = (ImageView) holder.get(R.id.homesp_image);
        // Every URL is loaded into the same view, and Glide replaces a view's pending request with
        // the next one, so the last picture in the list is the one that shows.
        for (int i = 0; i < ds.getPicture().size(); i++) {
            Glide.with(context).load(ds.getPicture().get(i)).into(homesp_image);
        }
        holder.setText(R.id.homesp_jieshao, ds.getTitle());
        // The price gets 元 appended, so 99 shows as 99元.
        holder.setText(R.id.homesp_jg, ds.getPrice() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("id", ds.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_sp;
    }
}
