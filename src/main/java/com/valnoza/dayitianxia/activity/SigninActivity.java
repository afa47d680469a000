/*
 * Daily check-in screen. On start it posts the saved api token with request id 0 to fetch the
 * check-in count and shows it. The check-in button posts the same map with id 1. A 200 reply shows
 * the reward and the overlay Mcgbj, then sends request 0 again so the count refreshes, and the
 * close button hides the overlay.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.MsqdBean;
import com.valnoza.dayitianxia.bean.SigninBean;
import com.google.gson.Gson;

import java.util.HashMap;

/*
 * 个人签到页面
 * */
public class SigninActivity extends BaseAppCompatActivity {
    private ImageView Msingnin_qdcg, Msingnin_shan, Msingnin_fanhuei;
    private RelativeLayout Msingnin_msqd, Mcgbj;
    /**
     * Built once in initData and used for both requests, so both carry the same token.
     */
    private HashMap<String, String> hashMap;
    private TextView Msingnin_tian, Msingnin_hdzc;
    private String apiToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    protected void initData() {
        SharedPreferences token = getSharedPreferences("Token", Context.MODE_PRIVATE);
        // An empty string when no token is saved; the count request is still sent.
        apiToken = token.getString("ApiToken", "");
        hashMap = new HashMap<>();
        hashMap.put("api_token", apiToken);
        net(true, false).post(0, Api.qdcs, hashMap);
        //删除弹窗 点击x，签到弹窗消失
        Msingnin_shan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mcgbj.setVisibility(View.GONE);
            }
        });
        //马上签到点击 提示框显示，领取钻石个数变化
        Msingnin_msqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net(true, false).post(1, Api.msqd, hashMap);
            }
        });

        Msingnin_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        Msingnin_qdcg = get(R.id.singnin_qdcg);
        Msingnin_shan = get(R.id.singnin_shan);
        Msingnin_msqd = get(R.id.singnin_msqd);
        Mcgbj = get(R.id.cgbj);
        Msingnin_tian = get(R.id.singnin_tian);
        Msingnin_hdzc = get(R.id.singnin_hdzc);
        Msingnin_fanhuei = get(R.id.singnin_fanhuei);
    }

    @Override
    public void success(int request, String data) {
        super.success(request, data);
        if (request == 0) {
            SigninBean fromJson = new Gson().fromJson(data, SigninBean.class);
            SigninBean.DataBean data1 = fromJson.getData();
            int count = data1.getCount();
            // The number is turned into a String first, because setText with a bare int looks up a
            // string resource with that id.
            Msingnin_tian.setText("" + count);
        }
        if (request == 1) {
            MsqdBean fromJson = new Gson().fromJson(data, MsqdBean.class);
            MsqdBean.DataBean data1 = fromJson.getData();
            if (fromJson.getCode() == 200) {
                int reward = data1.getReward();
                // Concatenated with "" for the same reason: a bare int would be taken as a
                // resource id.
                Msingnin_hdzc.setText(reward + "");
                Mcgbj.setVisibility(View.VISIBLE);
                // Asks for the count again so the shown number reflects the new check-in.
                net(true, false).post(0, Api.qdcs, hashMap);
            }
        }
    }

    @Override
    public void fail(int request, String data) {
        super.fail(request, data);
        if (request == 0) {
            toast(data);
        }
        if (request == 1) {
            // Any failed check-in shows this fixed message, whatever text the server returned.
            toast("明天再来吧！");
        }
    }
}
