/*
 * Shows up to five photos in a row inflated from R.layout.finephotolinearlayout, loading each URI
 * through ImageLoader. Every constructor calls init, which binds the five ImageViews in order into
 * list_ivs. addBitmap and addBitmapWithAdd then fill those slots from the front. Tapping a filled
 * slot starts the stored intent for a result, with the slot index as image_index. For that,
 * setIntent must have been called before the tap and the Context must be an Activity.
 */
package com.welvano.android.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FinePhotoLinearLayout extends LinearLayout {
	public FinePhotoLinearLayout(Context context) {
		super(context);
		init();
	}

	public FinePhotoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FinePhotoLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private ImageView iv1, iv2, iv3, iv4, iv5;
	/**
	 * Slots in display order, so index i holds photo i.
	 */
	private List<ImageView> list_ivs;
	private Intent intent;

	private void init() {
		View finephotolinearlayout = LayoutInflater.from(getContext()).inflate(
				R.layout.finephotolinearlayout, this);
		iv1 = (ImageView) finephotolinearlayout.findViewById(R.id.iv1);
		iv2 = (ImageView) finephotolinearlayout.findViewById(R.id.iv2);
		iv3 = (ImageView) finephotolinearlayout.findViewById(R.id.iv3);
		iv4 = (ImageView) finephotolinearlayout.findViewById(R.id.iv4);
		iv5 = (ImageView) finephotolinearlayout.findViewById(R.id.iv5);
		list_ivs = new ArrayList<ImageView>(5);
		list_ivs.add(iv1);
		list_ivs.add(iv2);
		list_ivs.add(iv3);
		list_ivs.add(iv4);
		list_ivs.add(iv5);

	}

	/**
	 * 设置照片墙
	 * 
	 * @param list_uri
	 */
	public void addBitmap(List<String> list_uri, final int requescode) {
		Log.i("LGC", "addBitmap");
		if (list_uri != null) {
			// 先清空
			clearBitmap();
			// 设置照片
			for (int i = 0; i < list_uri.size(); i++) {
				// Copied into a final local so each listener keeps its own slot number; for
				// example the third photo sends image_index 2.
				final int index = i;
				String uri = list_uri.get(i);
				ImageView iv = list_ivs.get(i);
				iv.setScaleType(ImageView.ScaleType.CENTER);
				ImageLoader.getInstance().displayImage(uri, iv);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						intent.putExtra("image_index", index);
						((Activity) getContext()).startActivityForResult(
								intent, requescode);
					}
				});
			}
		}
	}

	/**
	 * Only the bitmaps are removed; click listeners set earlier stay on the views.
	 */
	public void clearBitmap() {
		for (int i = 0; i < list_ivs.size(); i++) {
			list_ivs.get(i).setImageBitmap(null);
		}
	}

	/**
	 * 设置照片墙，照片不足5张时在末尾显示添加按钮
	 * 
	 * @param m_uri
	 */
	public void addBitmapWithAdd(List<String> m_uri, OnClickListener listener,
			int requescode) {
		if (m_uri != null) {
			addBitmap(m_uri, requescode);
			// With fewer than five photos, the first empty slot, at index size, becomes the add
			// button. For example, three URIs fill slots 0 to 2 and slot 3 shows btn_addone with
			// the given listener. With five photos, no add button appears.
			if (m_uri.size() < 5) {
				ImageView iv = list_ivs.get(m_uri.size());
				iv.setImageResource(R.drawable.btn_addone);
				iv.setOnClickListener(listener);
			}
		}
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

}
