package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's UMImage: an image to share, given by its address.
 */
public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String imageUrl) {
    }
}
