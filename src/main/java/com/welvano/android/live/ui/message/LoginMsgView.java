/*
 * Chat row that shows the text of a TextMessage in a single text view.
 */
package com.welvano.android.live.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class LoginMsgView extends BaseMsgView {
    private TextView msgText;

    public LoginMsgView(Context context) {
        super(context);
        // The layout is attached to this row, so the text view is found inside the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_login_view,this);
        msgText = (TextView) view.findViewById(R.id.msg_text);
    }

    @Override
    public void setContent(MessageContent msgContent) {
        // Only TextMessage content fits here; any other type makes this cast throw
        // ClassCastException.
        TextMessage msg = (TextMessage) msgContent;
        msgText.setText(msg.getContent());
    }
}
