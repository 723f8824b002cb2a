package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果: the related-knowledge entries, shown in one row.
 */
public class SearchKnowledgeBean implements Serializable {
	/**
	 * The whole list forms one row, so one bean stands for many entries.
	 */
	public List<KnowledgeBean> list;
}
