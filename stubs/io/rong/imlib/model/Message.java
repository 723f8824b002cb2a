package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM Message: one message of a conversation.
 */
public class Message {

    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        // targetId and type are dropped here, while RongCloud's Message keeps both.
        message.content = content;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }
}
