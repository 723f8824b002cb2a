/*
 * Maps each header tool to the icon, title and description hooks of IconGridAdapter, and the base
 * class builds the cells.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.DiseaseTopicGrideTool;

import java.util.List;

/**
 * 疾病专题页头部的工具网格（找医院、典型病例、疾病漫画、疾病知识等）：图标、名称、提示语。点击由疾病专题页处理。
 */
public class DiseaseTopicGridViewHeaderAdapter extends IconGridAdapter<DiseaseTopicGrideTool> {

    public DiseaseTopicGridViewHeaderAdapter(Context context, List<DiseaseTopicGrideTool> list) {
        super(context, list);
    }

    @Override
    protected String icon(DiseaseTopicGrideTool item) {
        return item.icon;
    }

    @Override
    protected String title(DiseaseTopicGrideTool item) {
        return item.title;
    }

    /**
     * Overrides the description hook, which CategoryAdapter leaves alone, with the tool's tooltip
     * text.
     */
    @Override
    protected String description(DiseaseTopicGrideTool item) {
        return item.tooltip;
    }
}
