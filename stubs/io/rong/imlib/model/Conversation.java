package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM Conversation: only the conversation type is used (a chat room).
 */
public class Conversation {

    public enum ConversationType {
        /**
         * RongCloud's ConversationType has more values than this one.
         */
        CHATROOM
    }
}
