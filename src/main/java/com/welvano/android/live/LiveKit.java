/*
 * Static facade over the chat client, handling one live room at a time. connect installs the
 * receive listener and logs in. joinChatRoom records the room that sendMessage and quitChatRoom
 * later target, and setCurrentUser sets the sender info attached to outgoing content. Each inbound
 * message, send success and send failure is fanned out as an Android Message to every registered
 * Handler. The room id, the user and the handler list are process-wide static state shared by all
 * callers.
 */
package com.welvano.android.live;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 直播聊天室的封装（基于融云 RongIMClient）。
 * 收到的消息和自己发出的消息都通过 addEventHandler 登记的 Handler 送出：
 * what 为 {@link #MESSAGE_ARRIVED}（收到）或 {@link #MESSAGE_SENT}（已发出），obj 为消息内容 MessageContent；
 * 发送失败时 what 为 {@link #MESSAGE_SEND_ERROR}。
 */
public class LiveKit {

    /** 收到消息 */
    public static final int MESSAGE_ARRIVED = 0;
    /** 自己发出的消息 */
    public static final int MESSAGE_SENT = 1;
    /** 发送失败 */
    public static final int MESSAGE_SEND_ERROR = -1;

    /**
     * Every access synchronizes on this list. A Handler registered twice is stored once, so it
     * gets one delivery per event.
     */
    private static final List<Handler> eventHandlers = new ArrayList<Handler>();
    private static String currentRoomId;
    private static UserInfo currentUser;

    private LiveKit() {
    }

    public static void addEventHandler(Handler handler) {
        synchronized (eventHandlers) {
            if (!eventHandlers.contains(handler)) {
                eventHandlers.add(handler);
            }
        }
    }

    public static void removeEventHandler(Handler handler) {
        synchronized (eventHandlers) {
            eventHandlers.remove(handler);
        }
    }

    private static void handleEvent(int what, Object obj) {
        synchronized (eventHandlers) {
            for (Handler handler : eventHandlers) {
                // Each handler needs its own Message, since one Message can be queued only once;
                // obj is the same content object for all of them.
                Message m = Message.obtain();
                m.what = what;
                m.obj = obj;
                // This call only enqueues the Message; each handler processes it later on its own
                // thread, outside this lock.
                handler.sendMessage(m);
            }
        }
    }

    /**
     * 连接聊天服务器，连上后收到的消息交给登记的 Handler。
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left) {
                // Only the content is forwarded, so handlers do not receive the surrounding
                // message's conversation or sender fields.
                handleEvent(MESSAGE_ARRIVED, message.getContent());
                return false;
            }
        });
        RongIMClient.connect(token, callback);
    }

    /**
     * 加入聊天室
     *
     * @param roomId          聊天室 id
     * @param defMessageCount 进入时拉取的历史消息条数
     */
    public static void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // The room is recorded before the join completes, so sendMessage targets it even if the
        // join later fails.
        currentRoomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
    }

    /**
     * 退出当前聊天室
     */
    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(currentRoomId, callback);
        // Cleared right after the quit is requested, without waiting for the callback; sendMessage
        // has no room again until the next join.
        currentRoomId = null;
    }

    /**
     * 断开聊天服务器
     */
    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * 当前用户，发出的消息带上这个用户信息
     */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * 发消息到当前聊天室；发出后以 MESSAGE_SENT 交给 Handler。
     */
    public static void sendMessage(final MessageContent content) {
        // Changes the caller's content object so the sender info travels with it. The last user
        // set is used, or null if none was set.
        content.setUserInfo(currentUser);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, currentRoomId, content, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        // Handlers get the same content object they passed in, so they can show it
                        // as the local echo of the sent message.
                        handleEvent(MESSAGE_SENT, content);
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        handleEvent(MESSAGE_SEND_ERROR, content);
                    }
                }, null);
    }
}
