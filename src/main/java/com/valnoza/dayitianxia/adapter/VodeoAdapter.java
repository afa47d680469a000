/*
 * Binds video list items into rows that show a title, a view count and a cover picture. Tapping a
 * row opens VideodetailsActivity for that video's id.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.VideodetailsActivity;
import com.valnoza.dayitianxia.bean.VideoBean;

public class VodeoAdapter extends BaseAdapter<VideoBean.DataBean> {

    private Context context;
    private ImageView Mvodeoter_tp;

    public VodeoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, VideoBean.DataBean dataBean) {
        holder.setText(R.id.vodeo_adapter_js, dataBean.getTitle());
        // The count is turned into text by appending an empty string.
        holder.setText(R.id.vodeo_adapter_cs, dataBean.getView_count() + "");
        Mvodeoter_tp = (ImageView) holder.get(R.id.vodeo_adapter_tp);
        Glide.with(context).load(dataBean.getPicture()).into(Mvodeoter_tp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideodetailsActivity.class);
                // VideodetailsActivity reads this with getIntExtra and a default of 0, so the id
                // only arrives if getId returns an int.
                intent.putExtra("id",dataBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.vodeo_adapter;
    }
}
