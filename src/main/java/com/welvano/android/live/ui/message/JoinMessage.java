/*
 * Holds only a display string; the chat list shows it in its own row kind, separate from text
 * messages.
 */
package com.welvano.android.live.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * 聊天室里"某某进入直播间"的提示消息, 只在本地显示(JoinMsgView)。
 */
public class JoinMessage extends MessageContent {
    private String content;

    public JoinMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
