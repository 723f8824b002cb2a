/*
 * Data holder for an admin command: a type string plus a nested detail with original, thumbnail
 * and content strings.
 */
package com.welvano.android.live.ui;

/**
 * Describe：直播中的配置命令
 */

public class LiveAdminCMD {

    public String type;

    public DetailsBean details;

    public static class DetailsBean {
        public String original;
        public String thumbnail;
        public String content;
    }
}
