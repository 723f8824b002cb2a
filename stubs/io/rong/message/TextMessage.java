package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM TextMessage: a text. Its extra (where the live rooms put their JSON
 * commands) is set by no sender in this process, so it stays null.
 */
public class TextMessage extends MessageContent {

    private String content;
    /**
     * This stub has no setter for extra, while RongCloud's TextMessage has setExtra.
     */
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
