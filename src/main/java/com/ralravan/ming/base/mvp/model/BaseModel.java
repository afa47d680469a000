/*
 * Contract for the model layer: every request takes a caller-chosen requestCode that comes back in
 * each callback, so one listener can tell several requests apart.
 */
package com.ralravan.ming.base.mvp.model;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Part;

public interface BaseModel {

    /**
     * Results arrive either as the raw body through success or as a parsed object through
     * successBean, and errors arrive through fail.
     */
    interface CallBackListener<T> {
        void success(int requestCode, String json);

        void successBean(int requestCode, T t);

        void fail(int requestCode, String msg);
    }

    void get(int requestCode, String url, Map<String, String> map, CallBackListener callBackListener);

    void post(int requestCode, String url, Map<String, String> map, CallBackListener callBackListener);

    void put(int requestCode, String url, Map<String, String> map, CallBackListener callBackListener);

    void delete(int requestCode, String url, Map<String, String> map, CallBackListener callBackListener);


    void picture(int requestCode, String url, Map<String, File> map, CallBackListener callBackListener);


    /**
     * Unlike the other methods, this takes no url.
     */
    void posts(int requestCode, @Part List<MultipartBody.Part> parts, CallBackListener callBackListener);

}
