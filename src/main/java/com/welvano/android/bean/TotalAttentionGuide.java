/*
 * Response whose data field is a list of AttentionGuide entries.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 包装类别 获取图片 和疾病TAG
 */
public class TotalAttentionGuide extends BaseItem {

    public List<AttentionGuide> data;
}
