/*
 * Callers configure an instance through the setters (context, loading, cache, headers, result) and
 * then start one of get, post, put, delete, pictrue or posts. Each of these builds an OkHttp
 * request against baseUrl() and hands it to send. send adds headers and cache policy, may show a
 * dialog, and enqueues the call on the shared client. The worker-thread callback parses the reply,
 * and deliver posts the outcome to the main thread, where the dialog is dismissed before the
 * listener runs.
 */
package com.ralravan.ming.base.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralravan.ming.base.model.Api;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request per instance. The reply reaches the listener given to result() later, on the main
 * thread: code 200 goes to success with the whole JSON, any other code to fail with its msg.
 * The base address is Api.BASE_URL unless the system property "api.base.url" names another.
 */
public class HttpUtils {

    /**
     * Shared by every instance, so all requests use one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Context context;
    private boolean showLoading;
    private boolean readCache;
    /**
     * Empty by default, so no headers are added; setHead keeps the caller's map itself, so later
     * edits to it show up in requests sent afterwards.
     */
    private Map<String, String> headMap = new HashMap<>();
    private ProgressDialog loading;
    private HttpListener listener;

    public interface HttpListener {
        void success(String json);

        void fail(String msg);
    }

    /**
     * Read on every request, so a changed property applies to the next call.
     */
    private static String baseUrl() {
        return System.getProperty("api.base.url", Api.BASE_URL);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void isShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void isReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    public void setHead(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * The listener field is read only when the reply is delivered on the main thread, not when the
     * request is sent.
     */
    public void result(HttpListener listener) {
        this.listener = listener;
    }

    public void get(String url, Map<String, String> map) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address before anything is
        // sent; addQueryParameter encodes each pair, so reserved characters in keys or values are
        // escaped.
        HttpUrl.Builder builder = HttpUrl.get(baseUrl() + url).newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(builder.build()).get());
    }

    public void post(String url, Map<String, String> map) {
        send(new Request.Builder().url(baseUrl() + url).post(form(map)));
    }

    public void put(String url, Map<String, String> map) {
        send(new Request.Builder().url(baseUrl() + url).put(form(map)));
    }

    public void delete(String url, Map<String, String> map) {
        send(new Request.Builder().url(baseUrl() + url).delete(form(map)));
    }

    public void pictrue(String url, Map<String, File> map) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> entry : map.entrySet()) {
            File file = entry.getValue();
            body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        send(new Request.Builder().url(baseUrl() + url).post(body.build()));
    }

    /**
     * The avatar upload: the parts go to Api.sctx.
     */
    public void posts(List<MultipartBody.Part> parts) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        send(new Request.Builder().url(baseUrl() + Api.sctx).post(body.build()));
    }

    private RequestBody form(Map<String, String> map) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A value the caller has not got yet (an address not loaded) is left out.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return body.build();
    }

    /**
     * Headers and cache control must be set before build(), and the dialog is shown before enqueue
     * so it exists when deliver tries to dismiss it.
     */
    private void send(Request.Builder builder) {
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (!readCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        // A dialog needs an Activity that is not finishing; any other context gets no dialog.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loading = ProgressDialog.show(context, null, "加载中...");
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
                    // A body that is not a JSON object, or that lacks code (or msg when code is
                    // not 200), throws and reaches fail with the exception message. Example:
                    // {"code":401,"msg":"x"} gives fail("x").
                    if (reply.get("code").getAsInt() == 200) {
                        deliver(json, null);
                    } else {
                        deliver(null, reply.get("msg").getAsString());
                    }
                } catch (Exception e) {
                    deliver(null, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * A non-null json means success; only the code field decides this, not the HTTP status.
     */
    private void deliver(String json, String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The window may already be gone if its activity closed while the request ran, so
                // the dismiss is guarded.
                if (loading != null && loading.isShowing() && loading.getWindow().getDecorView().isAttachedToWindow()) {
                    loading.dismiss();
                }
                // With no listener set, the reply is dropped after the dialog is handled.
                if (listener == null) {
                    return;
                }
                if (json != null) {
                    listener.success(json);
                } else {
                    listener.fail(msg);
                }
            }
        });
    }
}
