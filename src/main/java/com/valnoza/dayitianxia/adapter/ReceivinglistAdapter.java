/*
 * Binds saved address entries into rows that show the name, mobile number, and area joined to
 * location. Each row's edit button opens ModifyActivity with the entry's fields as extras so that
 * ModifyActivity can show them for editing.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.ModifyActivity;
import com.valnoza.dayitianxia.bean.ReceivingListBean;

public class ReceivinglistAdapter extends BaseAdapter<ReceivingListBean.DataBean> {

    private Context context;

    public ReceivinglistAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ReceivingListBean.DataBean dataBean) {
        holder.setText(R.id.adapterrecy_mz, dataBean.getName());
        holder.setText(R.id.adapterrecy_sjh, dataBean.getMobile());
        // Area and location are joined with no separator.
        holder.setText(R.id.adapterrecy_dq, dataBean.getArea() + dataBean.getLocation());
        View view = holder.get(R.id.receivinglist_bianji);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyActivity.class);
                // The id is sent as a String, so it must be read with getStringExtra. The other
                // keys are mz for the name, sjh for the mobile number, qd for the area and xx for
                // the location.
                intent.putExtra("id",dataBean.getId()+"");
                intent.putExtra("mz",dataBean.getName());
                intent.putExtra("sjh",dataBean.getMobile());
                intent.putExtra("qd",dataBean.getArea());
                intent.putExtra("xx",dataBean.getLocation());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_receivinglist;
    }
}
