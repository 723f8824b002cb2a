/*
 * ListView for chat content that adds nothing beyond the constructor used for inflation from XML.
 */
package com.welvano.android.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Describe：聊天内容的视图
 */
public class ChatListView extends ListView {

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
