/*
 * Implements BaseModel by building a fresh HttpUtils for each call. It copies into it the context,
 * loading flag, cache flag and header map currently set on this object, starts the request and
 * then registers a listener. On success the body is either passed on as text or parsed with Gson
 * into cls, and failures pass their message on. The three private helpers share this flow and
 * differ in how the request is started: with form maps, multipart parts or file maps.
 */
package com.ralravan.ming.base.mvp.model;

import android.content.Context;

import com.ralravan.ming.base.net.HttpUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class BaseModelIml implements BaseModel {

    /**
     * When null, callers get the raw JSON through success; otherwise every response is parsed into
     * this class and sent through successBean.
     */
    private Class cls;

    private boolean isShowLoading;
    private boolean isReadCache;
    private Map<String, String> headMap = new HashMap<>();

    private Context mContext;

    public BaseModelIml(Class cls) {
        this.cls = cls;
    }

    @Override
    public void get(int requestCode, String url, Map<String, String> map, BaseModel.CallBackListener callBackListener) {
        // Key codes for doHttp: 0 is GET, 1 is POST, 2 is PUT and 3 is DELETE.
        doHttp(0, requestCode, url, map, callBackListener);
    }

    @Override
    public void post(int requestCode, String url, Map<String, String> map, BaseModel.CallBackListener callBackListener) {
        doHttp(1, requestCode, url, map, callBackListener);
    }

    @Override
    public void put(int requestCode, String url, Map<String, String> map, BaseModel.CallBackListener callBackListener) {
        doHttp(2, requestCode, url, map, callBackListener);
    }

    @Override
    public void delete(int requestCode, String url, Map<String, String> map, BaseModel.CallBackListener callBackListener) {
        doHttp(3, requestCode, url, map, callBackListener);
    }

    @Override
    public void posts(int requestCode, List<MultipartBody.Part> parts, BaseModel.CallBackListener callBackListener) {
        // Key 5 is the only value doHttps acts on.
        doHttps(5, requestCode, parts, callBackListener);
    }


    @Override
    public void picture(int requestCode, String url, Map<String, File> map, BaseModel.CallBackListener callBackListener) {
        // dosHttp sends the file map through pictrue for keys 0 to 3 alike, so the 3 passed here
        // selects nothing different.
        dosHttp(3, requestCode, url, map, callBackListener);
    }

    private void doHttps(int key, int requestCode, List<MultipartBody.Part> parts, BaseModel.CallBackListener listener) {
        // A new HttpUtils for each request means setters called on this model affect only requests
        // started after them.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(mContext);
        httpUtils.isShowLoading(isShowLoading);
        httpUtils.isReadCache(isReadCache);
        httpUtils.setHead(headMap);


        if (key == 5) {
            httpUtils.posts(parts);
        }

        // requestCode is captured here, so each callback reports which request it answers.
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {
                if (cls == null) {
                    listener.success(requestCode, json);
                } else {
                    Gson gson = new Gson();
                    // Gson throws on a body that does not fit cls, and that exception is raised
                    // inside this success callback instead of reaching listener.fail.
                    Object data = gson.fromJson(json, cls);
                    listener.successBean(requestCode, data);
                }
            }

            @Override
            public void fail(String msg) {
                listener.fail(requestCode, msg);
            }
        });


    }

    private void doHttp(int key, int requestCode, String url, Map<String, String> map, BaseModel.CallBackListener listener) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(mContext);
        httpUtils.isShowLoading(isShowLoading);
        httpUtils.isReadCache(isReadCache);
        httpUtils.setHead(headMap);
        // A key outside 0..3 starts no request but still registers the listener.
        if (key == 0) {
            httpUtils.get(url, map);
        } else if (key == 1) {
            httpUtils.post(url, map);
        } else if (key == 2) {
            httpUtils.put(url, map);
        } else if (key == 3) {
            httpUtils.delete(url, map);
        }
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {
                if (cls == null) {
                    listener.success(requestCode, json);
                } else {
                    Gson gson = new Gson();
                    Object data = gson.fromJson(json, cls);
                    listener.successBean(requestCode, data);
                }
            }

            @Override
            public void fail(String msg) {
                listener.fail(requestCode, msg);
            }
        });
    }

    private void dosHttp(int key, int requestCode, String url, Map<String, File> map, BaseModel.CallBackListener listener) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(mContext);
        httpUtils.isShowLoading(isShowLoading);
        httpUtils.isReadCache(isReadCache);
        httpUtils.setHead(headMap);
        if (key == 0) {
            httpUtils.pictrue(url, map);
        } else if (key == 1) {
            httpUtils.pictrue(url, map);
        } else if (key == 2) {
            httpUtils.pictrue(url, map);
        } else if (key == 3) {
            httpUtils.pictrue(url, map);
        }
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {
                if (cls == null) {
                    listener.success(requestCode, json);
                } else {
                    Gson gson = new Gson();
                    Object data = gson.fromJson(json, cls);
                    listener.successBean(requestCode, data);
                }
            }

            @Override
            public void fail(String msg) {
                listener.fail(requestCode, msg);
            }
        });
    }


    /**
     * These values are read when each request is built, so set flags, headers and context before
     * calling get, post or the others.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void isReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
    }

    /**
     * Replaces the map; it starts empty, so headMap is never null unless a caller passes null.
     */
    public void setHead(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * mContext stays null until this is called, and that null is handed to HttpUtils.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
}
