/*
 * Holds two lazily created, process-wide path lists that photo-picking screens read and change
 * directly.
 */
package com.welvano.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页之间共用的待上传图片路径（单例）
 */
public class UpLoadPhotoPaths {

    private static UpLoadPhotoPaths instance;

    /**
     * getPaths returns this list itself, so callers add, remove and clear entries in place and
     * every screen sees the changes.
     */
    private final List<String> paths = new ArrayList<String>();

    /** 旧版问诊、病历夹页面用的另一组路径 */
    private final List<String> anotherPaths = new ArrayList<String>();

    private UpLoadPhotoPaths() {
    }

    public static UpLoadPhotoPaths getInstance() {
        if (instance == null) {
            instance = new UpLoadPhotoPaths();
        }
        return instance;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<String> getAnotherPaths() {
        return anotherPaths;
    }
}
