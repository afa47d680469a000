/*
 * Shows one fundraising project loaded by the id passed in the Intent. initData posts request 0
 * with that id and the stored "ApiToken", and success fills the title, picture, amounts, supporter
 * count and progress bar from the reply. It also builds a column of introduction images. Two radio
 * items switch between that column and three fixed images. The support button forwards the loaded
 * project to PaymentSActivity, so it depends on data1 having been set by a successful reply.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.adapter.TpAdapter;
import com.valnoza.dayitianxia.bean.FundraisingBean;
import com.google.gson.Gson;
import com.kyle.radiogrouplib.NestedRadioLayout;

import java.util.HashMap;
import java.util.List;

public class FundraisingActivity extends BaseAppCompatActivity {
    private ImageView Mfundraising_fanhuei;
    private TextView Mfundraising_biaoti;
    private ImageView Mfundraising_tupian;
    private TextView Mfundraising_mbxz;
    private TextView Mfundraising_ljzj;
    private TextView Mfundraising_rs;
    private RelativeLayout Mfundrasising_wyzc;
    private TpAdapter tpAdapter;
    private RecyclerView Mfunsraising_recylerview;
    private LinearLayoutManager MlinearLayoutManager;
    private ProgressBar Mprogress_bar;
    private NestedRadioLayout Mfundrsing_xmjs;
    private NestedRadioLayout Mfundrsing_xmgz;
    private ImageView Mfundraising_tu;
    /**
     * Null until the first request-0 reply arrives, and the support button checks it.
     */
    private FundraisingBean.DataBean data1;
    /**
     * sum and summ start at 0 and are never reset, so each request-0 reply adds to the progress
     * maximum and progress again.
     */
    private double sum = 0;
    private double summ = 0;
    private ImageView Mtupian;
    private ImageView Mtupians;
    private LinearLayout Mtp;
    private ImageView Mtupianss;
    private List<String> introduction;
    private LinearLayout Mll_group;
    private int size;
    private ImageView Mfundraising_tus;
    private ImageView Mfundraising_tuss;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing "id" extra gives 0, which is posted as "0".
        int id = intent.getIntExtra("id", 0);
        // With no stored token, an empty string is posted as api_token.
        String apiToken = getSharedPreferences("Token", Context.MODE_PRIVATE).getString("ApiToken", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("id",""+id);
        map.put("api_token",apiToken);
        net(true,false).post(0, Api.syzcxqy, map);
        Mfundraising_tu.setAdjustViewBounds(true);
        Mfundraising_tus.setAdjustViewBounds(true);
        Mfundraising_tuss.setAdjustViewBounds(true);
        // Starting state has the first radio checked, ll_group showing and the three fixed images
        // hidden. This matches what the first radio's listener sets.
        Mfundrsing_xmjs.setChecked(true);
        Mfundraising_tu.setVisibility(View.GONE);
        Mfundraising_tus.setVisibility(View.GONE);
        Mfundraising_tuss.setVisibility(View.GONE);
        // The two radios are kept exclusive by hand, since each click checks its own item and
        // unchecks the other.
        Mfundrsing_xmgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mfundrsing_xmjs.setChecked(false);
                Mfundrsing_xmgz.setChecked(true);
                Mll_group.setVisibility(View.GONE);

                Mfundraising_tu.setVisibility(View.VISIBLE);
                Mfundraising_tus.setVisibility(View.VISIBLE);
                Mfundraising_tuss.setVisibility(View.VISIBLE);
            }
        });
        Mfundrsing_xmjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mfundrsing_xmjs.setChecked(true);
                Mfundrsing_xmgz.setChecked(false);
                Mll_group.setVisibility(View.VISIBLE);

                Mfundraising_tu.setVisibility(View.GONE);
                Mfundraising_tus.setVisibility(View.GONE);
                Mfundraising_tuss.setVisibility(View.GONE);
            }
        });

        Mfundraising_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Mfundrasising_wyzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data1 is filled only by the what == 0 reply: until then the tap does nothing.
                if (data1 == null) {
                    return;
                }
                Intent intent1 = new Intent(FundraisingActivity.this,PaymentSActivity.class);
                // The price is passed on as a String under "jg".
                intent1.putExtra("id",data1.getId());
                intent1.putExtra("jg",""+data1.getPrice());
                intent1.putExtra("tp",data1.getPicture());
                intent1.putExtra("mz",data1.getTitle());
                startActivity(intent1);
            }
        });
    }

    @Override
    protected void initView() {
        Mfundraising_fanhuei = get(R.id.fundraising_fanhuei);
        Mfundraising_biaoti = get(R.id.fundraising_biaoti);
        Mfundraising_tupian = get(R.id.fundraising_tupian);
        Mfundraising_mbxz = get(R.id.fundraising_mbxz);
        Mfundraising_ljzj = get(R.id.fundraising_ljzj);
        Mfundraising_rs = get(R.id.fundraising_rs);
        Mfundrasising_wyzc = get(R.id.fundrasising_wyzc);
        Mprogress_bar = get(R.id.progress_bar);
        Mll_group = get(R.id.ll_group);
        Mfundrsing_xmjs = get(R.id.fundrsing_xmjs);
        Mfundrsing_xmgz = get(R.id.fundrsing_xmgz);
        Mfundraising_tu = get(R.id.fundraising_tu);
        Mfundraising_tus = get(R.id.fundraising_tus);
        Mfundraising_tuss = get(R.id.fundraising_tuss);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fundraising;
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        if(what == 0){
            Gson gson = new Gson();
            FundraisingBean fundraisingBean = gson.fromJson(result, FundraisingBean.class);
            // Setting data1 here is what enables the support button.
            data1 = fundraisingBean.getData();
            introduction = data1.getIntroduction();
            if(introduction != null && introduction.size()>0){
                size = introduction.size();
                int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
                int iconWH = getResources().getDimensionPixelSize(R.dimen.dp_20);
                ImageView imageView = new ImageView(this);
                //设置ImageView对象布局
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(iconWH, iconWH);
                linearParams.setMargins(margin, 0, margin, 0);
                imageView.setLayoutParams(linearParams);
                // Builds one image view per introduction entry. The list must be stored in the
                // introduction field first, because addGroupImage reads it from there.
                addGroupImage( size);
            }
            Mfundraising_biaoti.setText(data1.getTitle());
            Glide.with(this).load(data1.getPicture()).into(Mfundraising_tupian);
            Mfundraising_mbxz.setText("￥"+data1.getTarget_money()+"元");
            Mfundraising_ljzj.setText(data1.getNow_money()+"元");
            Mfundraising_rs.setText(data1.getSupport_number()+"人");
            int mbxz = data1.getTarget_money();
            int ljzj = data1.getNow_money();
            // The division is integer division before widening to double. For example, a target of
            // 2500 and a current 1999 give a max of 2 and a progress of 1, while any amount below
            // 1000 contributes 0.
            sum = sum+(mbxz/1000);
            summ = summ+(ljzj/1000);
            Mprogress_bar.setMax((int) sum);
            Mprogress_bar.setProgress((int) summ);

        }
    }
    /**
     * Clears ll_group, then adds one wrap-content ImageView per index from 0 to size - 1, in list
     * order, each loaded by Glide from introduction. size must not exceed the list's length.
     */
    private void addGroupImage(int size) {
        //清空ll_group里面的子View对象
        Mll_group.removeAllViews();
        //生成size个ImageView对象
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            //通过Glide加载集合中的图片
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(linearParams);
            Glide.with(this).load(introduction.get(i)).into(imageView);
            //将ImageView对象作为ll_group的子View
            Mll_group.addView(imageView);
        }
    }
}
