/*
 * Binds investment records into rows that show the amount, title and creation time. Each row's
 * adapter_inverstment_sqtk view is shown only when the record is at most seven calendar days old;
 * today and the record date are compared as day counts.
 */
package com.valnoza.dayitianxia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.InvestmentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InverstmentAdapter extends BaseAdapter<InvestmentBean.DataBean> {
    Context context;
    private TextView  Minverstment_sqtk;
    /**
     * These date fields are rewritten on every bind, so they only hold the values of the last row
     * bound.
     */
    private int todayDate;
    private int createdDateNumber;
    private String createdDigits;
    private String createdDateText;

    public InverstmentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, InvestmentBean.DataBean dataBean) {
        holder.setText(R.id.adapter_inverstment_zcje, "￥" + dataBean.getAmount());
        holder.setText(R.id.adapter_inverstment_tzxm, dataBean.getTitle());
        holder.setText(R.id.adapter_inverstment_zcsj, dataBean.getCreated_at());
        Minverstment_sqtk = (TextView) holder.get(R.id.adapter_inverstment_sqtk);
        String created_at = dataBean.getCreated_at();
        //当前时间格式化为字符串
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
        String today = sim.format(new Date(System.currentTimeMillis()));
        todayDate = Integer.parseInt(today);
        // created_at must begin with a dashed date such as yyyy-MM-dd. Once the dashes are
        // removed, its first eight characters form yyyyMMdd, and fewer than eight characters
        // throws StringIndexOutOfBoundsException.
        createdDigits = created_at.replace("-", "");
        createdDateText =createdDigits .substring(0,8);
        createdDateNumber = Integer.parseInt(createdDateText);
        // Difference in calendar days, not in yyyyMMdd numbers
        long dayDiff;
        try {
            // Both dates parse to local midnight, and rounding absorbs days of 23 or 25 hours at
            // daylight-saving changes. From the 31st of one month to the 1st of the next this
            // gives 1, while the yyyyMMdd numbers differ by 70.
            dayDiff = Math.round((sim.parse(today).getTime() - sim.parse(createdDateText).getTime()) / 86400000.0);
        } catch (ParseException e) {
            // This fallback uses the raw yyyyMMdd difference, which equals the day count only when
            // both dates fall in the same month.
            dayDiff = todayDate - createdDateNumber;
        }
        // A difference of seven or less shows the view, including zero and the negative difference
        // of a future date.
        if (dayDiff <= 7) {
            Minverstment_sqtk.setVisibility(View.VISIBLE);
        } else {
            Minverstment_sqtk.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_inverstment;
    }
}
