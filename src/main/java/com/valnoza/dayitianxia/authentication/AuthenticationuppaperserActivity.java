/*
 * Launches the Tencent AuthSDK main page when the btnext button is tapped and passes mListener to
 * receive the result as an Intent. The callback reads the back-press and identity-status extras
 * and, when the status is true, takes the IDCardInfo parcelable from the extras.
 */
package com.valnoza.dayitianxia.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.callback.IdentityCallback;

public class AuthenticationuppaperserActivity extends BaseAppCompatActivity {

    private Button mNext;
    private IdentityCallback mListener;

    @Override
    protected void initData() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // R.class.getPackage().getName() gives the package of the generated R class,
                // com.valnoza.dayitianxia here.
                AuthConfig.Builder builder = new AuthConfig.Builder(null, R.class.getPackage().getName());
                AuthSDKApi.startMainPage(AuthenticationuppaperserActivity.this, builder.build(), mListener);
            }
        });
        // mListener is read when the button is clicked, not when the click listener is created, so
        // assigning it after setOnClickListener still hands this callback to the SDK.
        mListener = new IdentityCallback() {
            @Override
            public void onIdentityResult(Intent data) {
                boolean isBackPressed = data.getBooleanExtra("index_back", false);
                if (data.getBooleanExtra("extra_identity_status", false)) {
                    //有回传数据
                    Bundle bundle = data.getExtras();
                    // getExtras is non-null here because the status extra was just found true in
                    // it.
                    IDCardInfo idCardInfo = bundle.getParcelable("extra_idcard_info");
                }
            }
        };
    }

    @Override
    protected void initView() {
        mNext = get(R.id.btnext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticationuppaperser;
    }
}
