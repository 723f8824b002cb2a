package com.welvano.android.bean;

import java.util.List;

/**
 * 科普漫画首页: slides, the series strip (list) and the newest cartoons (listnew).
 */
public class SeriseCartoon extends BaseItem {
	public Data data;

	public class Data {
		public List<Cartoonad> slider;
		public List<ScienceCartoonBean> list;
		/**
		 * One iscontinue flag for the whole reply, beside the three lists.
		 */
		public boolean iscontinue;
		public List<ScienceCartoonBean> listnew;
	}
}
