/*
 * Gives the older picker package its own GridViewAdapter; all behaviour comes from the shared
 * adapter, whose constructor it calls unchanged.
 */
package com.welvano.uploadphoto.adapter;

import android.content.Context;

import com.welvano.android.models.Images;

import java.util.List;

/**
 * 选择照片：一个相册里的图片网格，已选的打勾（旧版选图页用）；同 android.adapter.GridViewAdapter。
 * 选中/取消由选图页在点击时处理后刷新。
 */
public class GridViewAdapter extends com.welvano.android.adapter.GridViewAdapter {

	public GridViewAdapter(Context context, List<Images> list) {
		super(context, list);
	}
}
