/*
 * Configures one private BaseModelIml from the constructor arguments and forwards each call to it
 * together with the stored listener. The int code is passed through unchanged, so one listener can
 * tell several replies apart.
 */
package com.ralravan.ming.base;

import android.content.Context;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelIml;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * What net() returns in both bases: sends one request and hands the raw JSON reply to the listener.
 */
public class NetRequest {

    /**
     * Each NetRequest owns its model, so the loading and cache flags set here affect only calls
     * made through this instance.
     */
    private final BaseModelIml model = new BaseModelIml(null);
    private final BaseModel.CallBackListener listener;

    public NetRequest(Context context, BaseModel.CallBackListener listener, boolean showLoading, boolean readCache) {
        this.listener = listener;
        model.setContext(context);
        model.isShowLoading(showLoading);
        model.isReadCache(readCache);
    }

    public void post(int code, String url, Map<String, String> map) {
        model.post(code, url, map, listener);
    }

    public void posts(int code, List<MultipartBody.Part> parts) {
        model.posts(code, parts, listener);
    }
}
