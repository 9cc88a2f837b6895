package com.qiniu.android.storage;

/**
 * Stand-in for the upload SDK's Configuration (stubs/, not the real SDK). The upload cloud can't be
 * had here, so uploads go to the backend replacement's /upload (by host name, resolved like every
 * other backend request).
 */
public class Configuration {
    public static final String DEFAULT_UPLOAD_URL = "http://api.bookshop.example:8081/upload";

    public final String uploadUrl;

    private Configuration(Builder builder) {
        uploadUrl = builder.uploadUrl;
    }

    public static class Builder {
        private String uploadUrl = DEFAULT_UPLOAD_URL;

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
