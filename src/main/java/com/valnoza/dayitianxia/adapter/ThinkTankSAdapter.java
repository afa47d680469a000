/*
 * Binds think-tank members into the same thinktanks_layout rows as ThinkTankAdapter and behaves
 * the same way. Each row shows a photo, name, bracketed identity, job and company. A tap starts
 * WisdomActivity with those values and the introduction image list under the keys WisdomActivity
 * reads.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.WisdomActivity;
import com.valnoza.dayitianxia.bean.BaseThinkTank;

import java.io.Serializable;

public class ThinkTankSAdapter extends BaseAdapter<BaseThinkTank.DataBean> {

    private Context context;
    /**
     * Reassigned on each bind, so it points only at the image of the row bound most recently.
     */
    private ImageView thinktanks_tp;

    public ThinkTankSAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, BaseThinkTank.DataBean dataBean) {
        thinktanks_tp = (ImageView) holder.get(R.id.thinktanks_tp);
        Glide.with(context).load(dataBean.getPicture()).into(thinktanks_tp);
        holder.setText(R.id.thinktanks_name, dataBean.getName());
        holder.setText(R.id.thinktanks_zy, "「" + dataBean.getIdentity() + "」");
        holder.setText(R.id.thinktanks_gw, dataBean.getJob());
        holder.setText(R.id.thinktanks_danwei, dataBean.getCompany());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WisdomActivity.class);
                Bundle bundle = new Bundle();
                for (int i = 0; i < dataBean.getIntroduction().size(); i++) {
                    dataBean.getIntroduction().get(i);
                }
                // The list must be Serializable to pass this cast; WisdomActivity reads it back
                // from the MSPANSCOMMIT key.
                bundle.putSerializable("MSPANSCOMMIT", (Serializable) dataBean.getIntroduction());
                // Appending an empty string makes the company extra text even when the value is
                // null.
                intent.putExtra("dw", dataBean.getCompany()+"");
                intent.putExtra("name", dataBean.getName());
                intent.putExtra("zw", dataBean.getJob());
                intent.putExtra("gw", dataBean.getIdentity());
                intent.putExtra("zp", dataBean.getPicture());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.thinktanks_layout;
    }
}
