package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM client (RongIMClient), which can't be had: an in-process chat
 * service with no server. A non-empty token connects (it stands for the user id, since no token
 * server can name one); joined chat rooms are kept; a message sent to a joined room comes back
 * to the sender's SendMessageCallback/ResultCallback as sent, which is how the room's local
 * listeners hear it. As with the real service, a sender's own message is not handed to its
 * OnReceiveMessageListener (the app's screens would show it twice: once as sent, once as
 * received); that listener hears the messages of other members, and there are none in this
 * process. Callbacks run on the main thread, as the SDK's do.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static Handler sMainHandler;
    private static ConnectionStatusListener sConnectionStatusListener;

    private String mCurrentUserId;
    private final Set<String> mChatRooms = new HashSet<String>();
    private int mLastMessageId;

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID,
        NOT_IN_CHATROOM
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {

        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {

        /**
         * @param left how many received messages are still to come
         */
        boolean onReceived(Message message, int left);
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                INSTANCE.mCurrentUserId = token;
                changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    /**
     * No other member sends in this process, so the listener is never called.
     */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    /**
     * defMessageCount is ignored. The real client fetches that many recent room messages on
     * joining, but here no room has any history.
     */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentUserId == null) {
                    if (callback != null) {
                        callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                    return;
                }
                mChatRooms.add(chatRoomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mChatRooms.remove(chatRoomId)) {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends to a joined chat room; pushContent and pushData (the offline push) have no use in a
     * chat room.
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId,
                            final MessageContent content, String pushContent, String pushData,
                            final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain(targetId, type, content);
                int messageId = ++mLastMessageId;
                // Only a joined chat room as targetId succeeds, whatever the conversation type.
                // Private or group sends therefore fail here, unlike with the real client.
                if (mCurrentUserId == null || !mChatRooms.contains(targetId)) {
                    ErrorCode error = mCurrentUserId == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.NOT_IN_CHATROOM;
                    if (callback != null) {
                        callback.onError(messageId, error);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(messageId);
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
            }
        });
    }

    /**
     * 退出登录: leaves every chat room and disconnects.
     */
    public void logout() {
        post(new Runnable() {
            @Override
            public void run() {
                mChatRooms.clear();
                if (mCurrentUserId != null) {
                    mCurrentUserId = null;
                    changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
            }
        });
    }

    private static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(status);
        }
    }

    private static synchronized void post(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }
}
