/*
 * Four entry points build an OkHttp request and hand it to deliver: a GET, a form POST, a
 * multipart file upload, and a JSON POST carrying UrlTool's token, clientType and version as
 * headers. deliver enqueues the request on the one shared client and posts either the failure or
 * the body text to the main looper, so callbacks may touch views. Each answer is tagged with the
 * URL up to its first '?', which lets one callback tell several requests apart.
 */
package com.selnorex.h91b.url;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Sends requests off the main thread and hands each answer back on the main thread, tagged with the
 * request URL without its query.
 */
public class OkHttpClientManager {

    public interface StringCallback {
        void onFailure(Request request, IOException e);

        void onResponse(String response, String tag);
    }

    /**
     * Every call goes through this single client, so they share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static void getAsyn(String url, StringCallback callback) {
        deliver(new Request.Builder().url(url).build(), callback);
    }

    public static void postAsyn(String url, StringCallback callback, Map<String, String> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than left out.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        deliver(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public static void postAsyn(String url, StringCallback callback, File file, String fileKey) {
        // The file goes as application/octet-stream in a form part named fileKey, under the file's
        // own name.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        deliver(new Request.Builder().url(url).post(body).build(), callback);
    }

    public static void postAsynOrJson(UrlTool tool, String url, StringCallback callback, String json) {
        Request request = new Request.Builder().url(url)
                .header("token", tool.token).header("clientType", tool.clientType)
                .header("version", tool.version)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        deliver(request, callback);
    }

    private static void deliver(final Request request, final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // For example, …/login?id=1 is tagged …/login; a URL without '?' is kept whole.
        final String tag = request.urlString().split("\\?")[0];
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read to text here on OkHttp's worker thread, not on the main thread.
                // Any status, error codes included, reaches onResponse as text.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body, tag);
                    }
                });
            }
        });
    }
}
