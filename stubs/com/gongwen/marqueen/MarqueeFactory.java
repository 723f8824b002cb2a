package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for marqueelibrary's MarqueeFactory (not served by Maven Central): makes one view per
 * datum for a {@link MarqueeView}. A subclass builds each view in
 * {@link #generateMarqueeItemView(Object)}; clicking a view tells the
 * {@link OnItemClickListener} its {@link ViewHolder}.
 */
public abstract class MarqueeFactory<T extends View, E> {

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    /** The datum a shown view shows. */
    public static class ViewHolder<V extends View, E> {
        public E data;

        ViewHolder(E data) {
            this.data = data;
        }
    }

    protected Context mContext;
    private final List<T> mViews = new ArrayList<T>();
    private OnItemClickListener<T, E> mOnItemClickListener;
    private MarqueeView mAttachedView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /** Builds the view that shows one datum. */
    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        mViews.clear();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                final T view = generateMarqueeItemView(datas.get(i));
                final ViewHolder<T, E> holder = new ViewHolder<T, E>(datas.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClickListener(holder);
                        }
                    }
                });
                mViews.add(view);
            }
        }
        if (mAttachedView != null) {
            mAttachedView.refresh(this);
        }
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        mOnItemClickListener = listener;
    }

    void attachedTo(MarqueeView view) {
        mAttachedView = view;
    }
}
