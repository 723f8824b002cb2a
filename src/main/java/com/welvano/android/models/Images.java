package com.welvano.android.models;

import java.io.Serializable;

/**
 * 图片: _data is the file path; thumbnails, when present, is its thumbnail. selected marks a
 * picked image.
 */
public class Images implements Serializable {

	/**
	 * For images built by ImageManager, thumbnails._data holds the same path as _data.
	 */
	private String _data;
	private Thumbnails thumbnails;
	/**
	 * selected defaults to false and is serialized along with the image.
	 */
	private boolean selected;

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(Thumbnails thumbnails) {
		this.thumbnails = thumbnails;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Static nested, so serializing it does not pull in an enclosing Images instance.
	 */
	public static class Thumbnails implements Serializable {

		private String _data;

		public String get_data() {
			return _data;
		}

		public void set_data(String _data) {
			this._data = _data;
		}
	}
}
