package com.welvano.android.live.ui.message;

import io.rong.message.TextMessage;

/**
 * 连接聊天室时的状态提示消息(如"正在连接..."), 只在本地显示。
 * It is a TextMessage so that LoginMsgView, which reads TextMessage content, can show it.
 */
public class LoginMessage extends TextMessage {
    private String content;

    public LoginMessage(String content) {
        this.content = content;
    }

    /**
     * Returns this class's own field, so the text given to the constructor is what gets shown.
     */
    @Override
    public String getContent() {
        return content;
    }
}
