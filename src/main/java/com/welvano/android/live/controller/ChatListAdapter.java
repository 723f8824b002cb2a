/*
 * Backs the live room's chat list with an in-memory list of message contents, appended in arrival
 * order and never removed. getItemViewType sorts entries into two row kinds, so the list hands
 * back a recycled row only for an item of the same kind. This is what lets getView cast
 * convertView and reuse it without checking its class.
 */
package com.welvano.android.live.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvano.android.live.ui.message.BaseMsgView;
import com.welvano.android.live.ui.message.JoinMessage;
import com.welvano.android.live.ui.message.JoinMsgView;
import com.welvano.android.live.ui.message.LoginMsgView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;

/**
 * 直播聊天室的消息列表。“某某进入直播间”（JoinMessage）用 JoinMsgView，
 * 文字消息（TextMessage，包括本地的 LoginMessage 提示）用 LoginMsgView。
 */
public class ChatListAdapter extends BaseAdapter {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_JOIN = 1;

    /**
     * Unbounded; every added message stays for the adapter's lifetime.
     */
    private List<MessageContent> msgList = new ArrayList<MessageContent>();

    public ChatListAdapter() {
    }

    /**
     * 追加一条消息；刷新由调用方 notifyDataSetChanged。
     */
    public void addMessage(MessageContent msg) {
        msgList.add(msg);
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return msgList.get(position) instanceof JoinMessage ? TYPE_JOIN : TYPE_TEXT;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMsgView msgView = (BaseMsgView) convertView;
        if (msgView == null) {
            if (getItemViewType(position) == TYPE_JOIN) {
                msgView = new JoinMsgView(parent.getContext());
            } else {
                msgView = new LoginMsgView(parent.getContext());
            }
        }
        // Recycled rows are rebound on every call, so setContent must overwrite everything the
        // previous message set in the view.
        msgView.setContent(msgList.get(position));
        return msgView;
    }
}
