package com.welvano.fragment;

/**
 * 消息中心的"评论"页：回复我的评论，和 MessageToMeFragment 相同。
 */
public class CommentFragment extends MessageToMeFragment {
}
