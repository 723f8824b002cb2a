/*
 * Binds subject rows through SubjectImageAdapter, choosing the style from the TAG field. A TAG of
 * -1 switches a row to the cartoon block with its own title and image. Any other value uses the
 * base class's subject display.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.ArticleSubjectBean;

/**
 * 文章/疾病/漫画专题列表（精选专题的三个页面与专题汇总页）。
 * 每行是一张按屏宽等比缩放的专题大图加标题（column_article_item 里的专题样式）。点击由使用方处理。
 */
public class ArticleSubjectAdapter extends SubjectImageAdapter<ArticleSubjectBean.Datalist> {

    /**
     * 专题种类：-1 是漫画专题（用漫画样式），其余用专题样式。
     */
    private int TAG = 0;

    /**
     * width is only passed on to the base class.
     */
    public ArticleSubjectAdapter(Context context, int width) {
        super(context, width);
    }

    /**
     * Redraws every row, since the style is chosen from this field on each bind.
     */
    public void setTAG(int TAG) {
        this.TAG = TAG;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(ViewHolder holder, ArticleSubjectBean.Datalist bean) {
        // The cartoon branch hides the subject layout and shows the cartoon one itself. The other
        // branch relies on showSubject for the whole row.
        if (TAG == -1) {
            holder.zhuanti_type_layout.setVisibility(View.GONE);
            holder.cartoon_type_layout.setVisibility(View.VISIBLE);
            holder.cartoon_fourth_title.setText(bean.title);
            loadImage(holder.iv_cartoon_image, bean.imageurl);
        } else {
            showSubject(holder, bean.title, bean.imageurl);
        }
    }
}
