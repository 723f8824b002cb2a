/*
 * Chat row that shows the content text of a join message in a username field.
 */
package com.welvano.android.live.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;

import io.rong.imlib.model.MessageContent;

public class JoinMsgView extends BaseMsgView {

    private TextView username;

    public JoinMsgView(Context context) {
        super(context);
        // Passing this view as the root attaches the inflated layout to it, so the returned view
        // is this row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_join_view, this);
        username = (TextView) view.findViewById(R.id.username);
    }

    @Override
    public void setContent(MessageContent msgContent) {
        // The caller must pass a JoinMessage; any other MessageContent makes this cast throw
        // ClassCastException.
        JoinMessage msg = (JoinMessage) msgContent;
        username.setText(msg.getContent());
    }
}
