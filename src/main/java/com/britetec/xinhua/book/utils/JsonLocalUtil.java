/*
 * Reads a whole asset file as a UTF-8 string; when it cannot be opened or read, it logs the error
 * through Common.printLog and returns null.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的本地 json（省市区数据）
 */
public class JsonLocalUtil {

    private JsonLocalUtil() {
    }

    /**
     * @return 文件内容；读不到时返回 null
     */
    public static String getLocalJsonFromAssets(Context context, String fileName) {
        // Declared outside the try so the finally block can close it whether reading succeeds or
        // fails.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps a UTF-8 character that is split across two reads
            // intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Common.printLog("读取 assets/" + fileName + " 失败：" + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
