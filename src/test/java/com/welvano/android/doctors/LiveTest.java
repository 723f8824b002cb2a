/*
 * Robolectric tests for the live list and its search mode, a replay page, a live room's chat and
 * follow, and booking an upcoming live. LiveActivity is built once with search extras and once
 * plain. Rows open ReviewActivity or LiveDetailActivity through captured intents. Inside
 * LiveDetailActivity, the ChatFragment and PreLiveFragment are looked up once they attach, and the
 * test then taps their views. The shown helper counts how many times a text is in the chat
 * adapter, which lets a test catch a message that appears twice.
 */
package com.welvano.android.doctors;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LiveActivity;
import com.welvano.android.activity.LiveDetailActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.ReviewActivity;
import com.welvano.android.fragment.ChatFragment;
import com.welvano.android.fragment.PreLiveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live list and search, a live room's chat and follow, booking an upcoming live. */
public class LiveTest extends DoctorsTestCase {

    /**
     * Counts only TextMessage items whose content equals text exactly; other message types in the
     * adapter are skipped.
     */
    private static int shown(ListView chat, String text) {
        int n = 0;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object m = chat.getAdapter().getItem(i);
            if (m instanceof TextMessage && text.equals(((TextMessage) m).getContent())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void liveListOpensARoomWhereASentChatMessageShowsOnce() throws Exception {
        // The store later records this user as owner token:token-1001.
        login(1001);
        // 搜索直播（SearchFragment：tag 1 和关键词）
        final LiveActivity search = Robolectric.buildActivity(LiveActivity.class,
                new Intent().putExtra("tag", 1).putExtra("key", "糖尿病")).setup().get();
        // The tag 1 and key extras put LiveActivity in search mode, which returns one row for the
        // keyword.
        final ListView sl = (ListView) search.findViewById(R.id.lv_view);
        waitFor(() -> rows(sl) == 1);

        final LiveActivity list = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_view);
        waitFor(() -> rows(lv) == 3);
        // Row 2 of the three is a replay, so it opens ReviewActivity with id 1203.
        clickRow(lv, 2);
        Intent review = next(list, ReviewActivity.class);
        assertEquals(1203L, review.getLongExtra("id", 0));
        // 回顾：主播信息、看点，去主播主页
        final ReviewActivity replay = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        // Searches outside the lists, so the anchor's name is not taken from a row's tv_name.
        final TextView anchor = (TextView) outsideLists(replay.getWindow().getDecorView(), R.id.tv_name);
        // getText returns a CharSequence, hence contentEquals.
        waitFor(() -> "张伟".contentEquals(anchor.getText()));
        assertEquals(1, ((android.widget.AdapterView<?>) replay.findViewById(R.id.lv_point)).getAdapter().getCount());
        tap(replay.findViewById(R.id.bt_go));
        Intent anchorHome = next(replay, DoctorHomeActivity.class);
        assertEquals(103L, anchorHome.getLongExtra("id", 0));

        // The list activity is still alive after the replay, so its row 0 can be clicked to open a
        // live room.
        clickRow(lv, 0);
        Intent open = next(list, LiveDetailActivity.class);

        final LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
        // The chat views exist only after ChatFragment has attached.
        waitFor(() -> fragment(room, ChatFragment.class) != null);
        passTime(2500);  // 进入聊天室两秒后才能发言
        final View chatView = fragment(room, ChatFragment.class).getView();
        final ListView chat = (ListView) chatView.findViewById(R.id.chat_listview);

        // The chat area has to be opened first; tv_show_pan then brings up the input panel.
        tap(room.findViewById(R.id.rl_chat));
        tap(room.findViewById(R.id.tv_show_pan));
        View panel = room.findViewById(R.id.input_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) panel.findViewById(R.id.input_editor)).setText("大家好");
        tap(panel.findViewById(R.id.iv_send));
        // Waits for exactly one copy of the message.
        waitFor(() -> shown(chat, "大家好") == 1);
        // Lets more time pass so that a second copy arriving later would raise the count above 1.
        passTime(500);
        assertEquals(1, shown(chat, "大家好"));
        // 消息署名是用户记录里的名字
        TextMessage sent = (TextMessage) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        assertEquals("健康小达人", sent.getUserInfo().getName());

        // 聊天区顶部的关注
        final ImageView follow = (ImageView) chatView.findViewById(R.id.iv_attention);
        tap(follow);
        waitFor(() -> imageRes(follow) == R.drawable.chat_attention_already_btn);
        // The follow is stored as a livefollow owned by this login.
        assertEquals(1, server.store().where("livefollow", "owner", "token:token-1001").size());
    }

    @Test
    public void bookingAnUpcomingLiveNeedsLoginAndToggles() throws Exception {
        final LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("id", 1202L)).setup().get();
        // the room shows the start time and the booking state 100 ms after the details come
        waitFor(() -> fragment(room, PreLiveFragment.class) != null
                && text(fragment(room, PreLiveFragment.class).getView(), R.id.tv_time_info).startsWith("距离"));
        final View book = fragment(room, PreLiveFragment.class).getView().findViewById(R.id.tv_right_now_doctor);
        // pre_yuyue marks the not-yet-booked state.
        assertEquals(R.drawable.pre_yuyue, backgroundRes(book));

        // the button says what it does
        click(book, "预约");
        // No one is logged in, so the tap opens LoginActivity and stores no appointment.
        assertEquals(LoginActivity.class.getName(), nextActivity(room));
        assertTrue(server.store().list("appointment").isEmpty());

        login("token-book", 13);
        tap(book);
        // Booking changes the background to pre_quxiaoyuyue and stores one appointment for this
        // login; the second tap removes it again.
        waitFor(() -> backgroundRes(book) == R.drawable.pre_quxiaoyuyue);
        assertEquals(1, server.store().where("appointment", "owner", "token:token-book").size());
        tap(book);
        waitFor(() -> backgroundRes(book) == R.drawable.pre_yuyue);
        assertTrue(server.store().list("appointment").isEmpty());
    }
}
