/*
 * Binds a list of image URL strings into tp_adapter rows and loads each URL into that row's image
 * view with Glide.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;

public class TpAdapter extends BaseAdapter<String> {

    private Context context;
    /**
     * Reassigned on every bind, so it refers only to the last bound row.
     */
    private ImageView Mtp_adapter_im;

    public TpAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, String s) {
        Mtp_adapter_im = (ImageView) holder.get(R.id.tp_adapter_im);
        Glide.with(context).load(s).into(Mtp_adapter_im);
    }

    @Override
        public int getLayoutId() {
            return R.layout.tp_adapter;
        }
    }
