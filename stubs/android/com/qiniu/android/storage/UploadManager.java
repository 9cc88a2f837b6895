/*
 * Sends the whole file as a single raw POST body to the configured URL. The SDK instead uploads to
 * its storage cloud and can split large files into resumable chunks.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the upload SDK's UploadManager (stubs/, not the real SDK). put() sends the file to
 * the backend replacement instead of the upload cloud: POST {uploadUrl}?token=..&key=.. (each left
 * out when null) with the raw file bytes (application/octet-stream), on a background thread. The
 * server answers {"key":"<stored key>","hash":"..."}; complete() then runs on the main thread with
 * that answer (an empty object when there is no JSON answer).
 */
public class UploadManager {
    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /** options: the stand-in takes none; the callers pass null. */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, Object options) {
        // The options argument is never read, so nothing the SDK's UploadOptions would carry has
        // any effect: no progress reports, no cancelling, no extra parameters and no MIME type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                JSONObject response = new JSONObject();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl(key, token)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    try (InputStream in = new FileInputStream(filePath); OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    status = conn.getResponseCode();
                    InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String text = "";
                    if (body != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream in = body) {
                            copy(in, bytes);
                        }
                        text = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                    try {
                        response = new JSONObject(text);
                    } catch (JSONException e) {
                        error = "not a JSON answer: " + text;
                    }
                    if (status != 200 && error == null) error = "HTTP " + status;
                } catch (IOException e) {
                    error = e.toString();
                }
                final ResponseInfo info = new ResponseInfo(status, error);
                final JSONObject answer = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(answer.optString("key", key), info, answer);
                    }
                });
            }
        }).start();
    }

    private String uploadUrl(String key, String token) throws IOException {
        StringBuilder url = new StringBuilder(config.uploadUrl);
        char sep = '?';
        if (token != null) {
            url.append(sep).append("token=").append(URLEncoder.encode(token, "UTF-8"));
            sep = '&';
        }
        if (key != null) {
            url.append(sep).append("key=").append(URLEncoder.encode(key, "UTF-8"));
        }
        return url.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
