/*
 * Holds one downloadable song's title, id, size, stream URL, cover image URL, duration and tag.
 * The constructor sets every field once and only getters follow, so an instance does not change
 * after it is built.
 */
package com.welvano.android.download.bean;

/**
 * 歌单歌曲: one song to download. size is in bytes, time in milliseconds.
 */
public class GeDanGeInfo {

    private String title;
    private String song_id;
    private long size;
    private String url;
    private String imgUrl;
    private long time;
    private long tag;

    /**
     * Arguments are stored exactly as given, with no null or range checks.
     */
    public GeDanGeInfo(String title, String song_id, long size, String url, String imgUrl, long time, long tag) {
        this.title = title;
        this.song_id = song_id;
        this.size = size;
        this.url = url;
        this.imgUrl = imgUrl;
        this.time = time;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSong_id() {
        return song_id;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getTime() {
        return time;
    }

    public long getTag() {
        return tag;
    }
}
