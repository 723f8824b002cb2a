/*
 * Shows a live-room chat list that runs on the RongIM client through LiveKit, and passes chat
 * events to a host through the SendMessage callback. onCreate reads room, user and category values
 * from the fragment arguments and registers a Handler with LiveKit. onCreateView binds the views
 * and starts a background connect; a successful connect joins the chat room, and two seconds later
 * sending and command handling are switched on. LiveKit's arrived and sent messages reach
 * handleMessage on that Handler. There, plain text goes into the list, and text carrying a JSON
 * extra is treated as a command such as mute, eject, send interval, online count or stream start
 * and end. The host needs to register a SendMessage through sendMessageListener before any message
 * arrives, because handleMessage calls it directly.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.live.LiveCMD;
import com.welvano.android.live.LiveKit;
import com.welvano.android.live.controller.ChatListAdapter;
import com.welvano.android.live.controller.RcLog;
import com.welvano.android.live.ui.message.JoinMessage;
import com.welvano.android.live.ui.message.LoginMessage;
import com.welvano.android.live.ui.widget.ChatListView;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：聊天Fragment
 */
public class ChatFragment extends Fragment implements Handler.Callback {
    /**
     * Category id sent as the id parameter of the follow request; it is 0 when the argument is
     * absent.
     */
    private long id;
    /**
     * Category name and icon URL, shown in the title bar only while isfollow is 0.
     */
    private String catename, cateicon;
    @BindView(R.id.iv_img)
    CircularImage ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, which sets
     * every bound view field back to null.
     */
    private Unbinder unbinder;
    @BindView(R.id.chat_listview)
    ChatListView chatListView;
    /**
     * Created in onCreateView or in the add*Msg helpers, whichever runs first, and kept in the
     * fragment instance, so the listed messages survive a rebuilt view.
     */
    private ChatListAdapter chatListAdapter;

    //是否关注标示
    private int isfollow;

    /**
     * 聊天室ID
     */
    public String chatroomid;

    /**
     * Compared with the userid of shutup and goout commands to decide whether a command targets
     * this user; it also becomes the current user's id after joining.
     */
    public String userid;
    public String username;
    /**
     * RongIM token passed to connectChatServer from onCreateView.
     */
    private String usertoken;
    private String userheadimageurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, since it is read without a check; each missing key
        // falls back to an empty string or 0. chatinterval is replaced here too, so its initial 2
        // becomes 0 when the argument is absent.
        LogUtils.logErro("kktest", "onCreate：ChatFragment");
        mContext = getActivity();
        Bundle bundle = getArguments();
        chatroomid = bundle.getString("chatroomid", "");
        userid = bundle.getString("userid", "");
        username = bundle.getString("username", "");
        usertoken = bundle.getString("usertoken", "");
        userheadimageurl = bundle.getString("userheadimageurl", "");
        chatinterval = bundle.getInt("chatinterval", 0);
        isfollow = bundle.getInt("isfollow", 0);
        id = bundle.getLong("id", 0);
        catename = bundle.getString("catename", "");
        cateicon = bundle.getString("cateicon", "");
        // Registers the handler so LiveKit delivers MESSAGE_ARRIVED and MESSAGE_SENT to
        // handleMessage; it is removed again only in onDestroyView's quit callbacks.
        LiveKit.addEventHandler(handler);
    }

    /**
     * 聊天的输入回掉处理
     */
    public interface SendMessage {

        /**
         * 普通聊天，free=true是自己发送的消息，free=false是收到的消息
         *
         * @param content 内容
         * @param free    true是自己发送的消息，false是收到的消息
         */
        void sendText(String content, Boolean free);

        /**
         * 更改在线人数
         *
         * @param num 人数
         */
        void changeNum(long num);

        /**
         * 禁言
         */
        void stopTalk();

        /**
         * 退出
         */
        void tuichu();

        /**
         * 结束
         */
        void liveend();

        /**
         * 开始
         */
        void livestart();
    }

    /**
     * Host callback used by handleMessage for chat text, online count, mute, ejection and stream
     * start and end.
     */
    private SendMessage sendMessage;

    /**
     * 设置聊天回调
     *
     * @param sendMessage
     */
    public void sendMessageListener(SendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }

    private Context mContext;
    /**
     * Uses this fragment as its callback and is bound to the Looper of the thread that constructs
     * the fragment. LiveKit delivers events to it, and joinChatRoom uses it to delay the flag
     * changes and the login prompt.
     */
    private Handler handler = new Handler(this);
    /**
     * Turns true two seconds after a successful join; until then SendMsg shows the
     * connection-failed toast and sends nothing.
     */
    private Boolean isJoined = false;//进入直播间
    /**
     * Set at the same moment as isJoined; before that, any text message carrying an extra is
     * ignored.
     */
    private Boolean isDelay = false;//判断进入直播间时的消息
    /**
     * 聊天消息发送频率
     */
    private int chatinterval = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets a fresh binding, and the existing adapter is attached to the new
        // list.
        View view = inflater.inflate(R.layout.fragment_chat, null);
        unbinder = ButterKnife.bind(this, view);

        if (chatListAdapter == null) {
            chatListAdapter = new ChatListAdapter();
        }
        chatListView.setAdapter(chatListAdapter);
        // Tapping any chat row posts the String "hideInput" on the default EventBus for
        // subscribers to react to.
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post("hideInput");
            }
        });
        // Every call of onCreateView starts a new connect with the stored token.
        connectChatServer(usertoken);
        // When isfollow is 0 (not following), the title bar shows the category name and icon with
        // the add-follow button; any other value hides the bar.
        if (isfollow == 0) {
            rlTitle.setVisibility(View.VISIBLE);
            tvName.setText(catename);
            ImageLoader.getInstance().displayImage(cateicon, ivImg, DisplayOptions.squareOption());
            ivAttention.setImageResource(R.drawable.chat_attention_add_btn);
        } else {
            rlTitle.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 显示登录信息
     *
     * @param content
     */
    private void addConnectMsg(String content) {
        // Adds a LoginMessage row and refreshes the list, creating the adapter first if no view
        // has done so yet.
        LoginMessage loginMessage = new LoginMessage(content);
        if (chatListAdapter == null) {
            chatListAdapter = new ChatListAdapter();
        }
        chatListAdapter.addMessage(loginMessage);
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示进入信息
     *
     * @param content
     */
    private void addJoinMsg(String content) {
        // Same as addConnectMsg but with a JoinMessage row.
        JoinMessage joinMessage = new JoinMessage(content);
        if (chatListAdapter == null) {
            chatListAdapter = new ChatListAdapter();
        }
        chatListAdapter.addMessage(joinMessage);
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * 连接聊天服务器
     *
     * @param rcToken 聊天Token
     */
    public void connectChatServer(final String rcToken) {
        // LiveKit.connect is started from a new background thread instead of the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveKit.connect(rcToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        RcLog.d("TAG", "connect onTokenIncorrect");
                    }

                    @Override
                    public void onSuccess(String s) {
                        RcLog.d("TAG", "connect onSuccess");
                        // Joining happens only after a successful connect. Token and connection
                        // errors are only logged, so the room is not joined and isJoined stays
                        // false.
                        joinChatRoom(chatroomid);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        RcLog.d("TAG", "connect onError = " + errorCode);
                    }
                });
            }
        }).start();
    }

    /**
     * 进入聊天室
     *
     * @param chatRoomId
     */
    private void joinChatRoom(String chatRoomId) {
        LiveKit.joinChatRoom(chatRoomId, 0, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                // Stores the user id in BaseApplication and gives LiveKit the current user's id,
                // name and avatar Uri, parsed from userheadimageurl.
                BaseApplication.userid = userid;
                LiveKit.setCurrentUser(new UserInfo(userid, username, Uri.parse(userheadimageurl)));

                // After 2000 ms both flags turn true together, so sends are refused and commands
                // are ignored during that window.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDelay = true;
                        isJoined = true;
                    }
                }, 2000);

                // Set on each successful join. When this account is kicked offline because another
                // client logged in, a toast appears, and 2000 ms later ShowLoginUtils.showLogin is
                // called with 2.
                RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                    @Override
                    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                            ToastUtils.showCenter(getActivity(), "您已经在另一台设备上登录");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowLoginUtils.showLogin(getActivity(), 2);
                                }
                            }, 2000);
                        }
                    }
                });
            }

            // A failed join changes nothing, so isJoined stays false and every SendMsg call shows
            // the connection-failed toast.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Dispatches on msg.what. In both handled cases msg.obj is cast to MessageContent, and any
     * other what value is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LiveKit.MESSAGE_ARRIVED://收到消息
                final MessageContent content = (MessageContent) msg.obj;
                if (content instanceof TextMessage) {
                    String extra = ((TextMessage) content).getExtra();
                    // Text without an extra is ordinary chat. It is listed and passed to the host
                    // with free=false only when its UserInfo has a name that does not start with
                    // "unknown".
                    if (TextUtils.isEmpty(extra)) {
                        UserInfo userInfo = content.getUserInfo();

                        String userName = null;
                        if (userInfo != null) {
                            userName = userInfo.getName();
                        }
                        if (userName != null && !userName.startsWith("unknown")) {
                            chatListAdapter.addMessage(content);
                            chatListAdapter.notifyDataSetChanged();
                            sendMessage.sendText(((TextMessage) content).getContent(), false);
                        }
                    } else if (isDelay) {//进入聊天室两秒后才处理指令消息
                        LogUtils.e("123", extra);
                        JSONObject jsonObject;
                        try {
                            // extra must be a JSON object with a cmdtype string. A missing cmdtype
                            // or malformed JSON raises JSONException, which is printed, and the
                            // message is dropped.
                            jsonObject = new JSONObject(extra);
                            String cmdtype = jsonObject.getString("cmdtype");
                            // For admin, the data string is parsed with Gson into a
                            // Presenterloglist and posted on the default EventBus; no chat row is
                            // added.
                            if (cmdtype.equals("admin")) {//主持人信息
                                String data = jsonObject.getString("data");
                                LiveMessageBean.Presenterloglist liveAdminCMD = new Gson().fromJson(data, LiveMessageBean.Presenterloglist.class);

                                LogUtils.e("123", liveAdminCMD.details.content + "--" + liveAdminCMD.details.thumbnail + "--" + liveAdminCMD.details.original + "--" + liveAdminCMD.timestamp);
                                EventBus.getDefault().post(liveAdminCMD);//发送主持人信息
                            } else {
                                // Every other cmdtype is read by parsing the whole extra into
                                // LiveCMD and using its cmdtype, userid and data fields.
                                LiveCMD liveCMD = new Gson().fromJson(extra, LiveCMD.class);

                                switch (liveCMD.cmdtype) {
                                    case "shutup"://后台禁言
                                        // shutup and goout act only when the command's userid
                                        // equals this user's id; for any other user they are
                                        // ignored.
                                        if (liveCMD.userid.equals(userid)) {
                                            sendMessage.stopTalk();
                                            ToastUtils.showCenter(getActivity(), "由于不当言论，您已被禁言");
                                        }
                                        break;
                                    case "goout"://请出房间
                                        if (liveCMD.userid.equals(userid)) {
                                            ToastUtils.showCenter(getActivity(), "由于不当言论，您被请出该房间");
                                            sendMessage.tuichu();
                                        }
                                        break;
                                    case "chatinterval"://发言间隔时间
                                        // The new value feeds SendMsg's rate check; for example,
                                        // data "5" makes the next Utils.isSpeakClick call receive
                                        // 5.
                                        chatinterval = Integer.parseInt(liveCMD.data);
                                        break;
                                    case "onlineusercount"://在线人数
                                        // An empty or null data is skipped; otherwise it is parsed
                                        // as a long, so "1234" leads to changeNum(1234).
                                        if (!TextUtils.isEmpty(liveCMD.data)) {
                                            sendMessage.changeNum(Long.parseLong(liveCMD.data));
                                        }
                                        break;
                                    case "streamstart"://开始
                                        sendMessage.livestart();
                                        break;
                                    case "streamend"://结束
                                        // isEnd lets liveend fire at most once per fragment
                                        // instance, even when streamend arrives repeatedly.
                                        if (!isEnd) {
                                            sendMessage.liveend();
                                            isEnd = true;
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case LiveKit.MESSAGE_SENT://自己发送的消息
                MessageContent message = (MessageContent) msg.obj;
                // The user's own messages are listed whatever their content type, but only text
                // ones are passed to the host, with free=true.
                chatListAdapter.addMessage(message);

                if (message instanceof TextMessage) {
                    sendMessage.sendText(((TextMessage) message).getContent(), true);
                }

                chatListAdapter.notifyDataSetChanged();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Quitting is asynchronous. On either outcome the handler is removed and LiveKit logs out,
        // so events stop reaching this fragment only after the callback runs.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.removeEventHandler(handler);
                LiveKit.logout();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeEventHandler(handler);
                LiveKit.logout();
            }
        });
    }

    /**
     * 退出聊天室
     */
    public void quitRoom() {
        // Leaves the room and logs out on either outcome, but unlike onDestroyView it keeps the
        // handler registered with LiveKit.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.logout();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.logout();
            }
        });
    }

    /**
     * 是否结束
     */
    private Boolean isEnd = false;

    /**
     * 发送消息
     *
     * @param content
     */
    public void SendMsg(String content) {
        //进入房间未完成
        if (!isJoined) {
            // Covers both a join that is still inside its two-second delay and a connect or join
            // that failed.
            ToastUtils.ShowShortCenter(getActivity(), "聊天室连接失败");
            return;
        }
        // When Utils.isSpeakClick returns true for the current chatinterval, the message is
        // dropped without sending.
        if (Utils.isSpeakClick(getActivity(), chatinterval, true)) {
            return;
        }
        if (isJoined) {
            // The message is only handed to LiveKit here; it enters the list when LiveKit reports
            // it back as MESSAGE_SENT to handleMessage.
            TextMessage textMessage = TextMessage.obtain(content);
            LiveKit.sendMessage(textMessage);
        }
    }

    /**
     * ButterKnife routes clicks on both title-bar icons here.
     */
    @OnClick({R.id.iv_attention, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_attention:
                httpAttention();
                break;
            case R.id.iv_close:
                // Closing only hides the bar in the current view; isfollow is unchanged, so a
                // rebuilt view shows it again.
                rlTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 执行关注动作
     */
    private void httpAttention() {
        // An APN type of -1 is treated as no network, and no request is sent.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Default params go in first, then accesstoken and id. sign is computed last over all of
        // them, so it has to remain the final put.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {

            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("id", id + "");
            params.put("sign", SignUtil.getFialSign(params));

            // The full URL with its params is built only for the log line; the request itself uses
            // UrlBuilder.setUrl.
            String showUrl = UrlBuilder.getInstance().showUrl("live/follow/add", params);
            LogUtils.logErro("TAG", showUrl);
            // Posts params to live/follow/add and decodes the reply into a BaseStringBean, whose
            // code picks the branch below.
            GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                    UrlBuilder.setUrl("live/follow/add"), BaseStringBean.class,
                    null, new Response.Listener<BaseStringBean>() {

                @Override
                public void onResponse(BaseStringBean response) {
                    // Code 0 shows the followed icon, hides the bar after 500 ms and toasts the
                    // server message. Codes 10001 and 10002 open login through showLogin with 2.
                    // Any other code only toasts the message.
                    if (response.code == 0) {
                        ivAttention.setImageResource(R.drawable.chat_attention_already_btn);
                        // rlTitle is checked for null because onDestroyView's unbind can clear it
                        // during the 500 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (rlTitle != null) {
                                    rlTitle.setVisibility(View.GONE);
                                }
                            }
                        }, 500);
                        ToastUtils.ShowShort(getActivity(), response.message);
                    } else if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(getActivity(), 2);
                    } else {
                        ToastUtils.ShowShort(getActivity(), response.message);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    ToastUtils.ShowShort(getActivity(), getString(R.string.network_failed));
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        } else {
            // When not logged in, no request is made and the user is sent to the login screen.
            ShowLoginUtils.goLogin(getActivity());
        }
    }
}
