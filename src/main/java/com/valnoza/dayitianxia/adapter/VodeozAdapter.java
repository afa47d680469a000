/*
 * Binds each VodeoZBean.DataBean to one row built from R.layout.adapter_vodeoz. getLayoutId
 * supplies the row layout and bindViewData fills one row: title and created_at as text, the
 * picture loaded by Glide, and a click that opens NewsdetailActivity with the item's id.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.NewsdetailActivity;
import com.valnoza.dayitianxia.bean.VodeoZBean;

public class VodeozAdapter extends BaseAdapter<VodeoZBean.DataBean> {
    private ImageView Madpter_vodeoz_tp;
    private Context context;

    public VodeozAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, final VodeoZBean.DataBean dataBean) {
        holder.setText(R.id.adpter_vodeoz_totle,dataBean.getTitle());
        holder.setText(R.id.adpter_vodeoz_time,dataBean.getCreated_at());
        // The field is reassigned on every bind, so it only refers to the last row bound. Glide
        // uses it at once, so each row still gets its own picture.
        Madpter_vodeoz_tp = (ImageView) holder.get(R.id.adpter_vodeoz_tp);
        //设置图片
        Glide.with(context).load(dataBean.getPicture()).into(Madpter_vodeoz_tp);
        // dataBean is final, so each row's listener captures its own item, and a click sends that
        // item's id under the "id" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsdetailActivity.class);
                intent.putExtra("id",dataBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_vodeoz;
    }
}
