/*
 * Abstract RelativeLayout for one chat message row; subclasses build their own layout and fill it
 * from a MessageContent in setContent.
 */
package com.welvano.android.live.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {

    public BaseMsgView(Context context) {
        super(context);
    }

    public abstract void setContent(MessageContent message);
}
