/*
 * Process-wide key–value store: one HashMap inside a singleton, with no removal. save overwrites
 * an existing id, retrieve returns null for an unknown id, and callers cast the Object they get
 * back.
 */
package com.ralrevel.photovideo.control;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递大数据（不放进Intent）
 */
public class DataHolder {
    private static final DataHolder instance = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return instance;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    public Object retrieve(String id) {
        return data.get(id);
    }
}
