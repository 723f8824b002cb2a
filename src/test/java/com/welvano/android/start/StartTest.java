/*
 * Runs the app's start path and main screen under Robolectric against the test server: splash, GIF
 * ad, the four bottom tabs, the category menu, push handling and the login-dependent tabs.
 * Robolectric starts no activity by itself, so each test takes the intent the current screen
 * started and builds the next activity from it. Most checks wait for texts that the server's
 * answers put on screen, and some then check the server's recorded requests. main() builds
 * MainActivity without an intent, as a plain start would.
 */
package com.welvano.android.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AdvertActivity;
import com.welvano.android.activity.ArticleSubjectTopicActivity;
import com.welvano.android.activity.DoctorOptionActivity;
import com.welvano.android.activity.LiveActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.LogoActivity;
import com.welvano.android.activity.MainActivity;
import com.welvano.android.activity.ModuleActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.PolicyActivity;
import com.welvano.android.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: splash, GIF ad, and the four tabs of the main screen against the backend stand-in.
 * A tall screen lets the lists lay out every row.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class StartTest extends AppTestCase {

    @Test
    public void splashAndAdLeadToTheFourTabsShowingWhatTheBackendAnswered() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Moves time past the splash's 1.5 s so it starts the ad and finishes itself.
        passTime(1600);
        Intent next = next(logo, AdvertActivity.class);
        assertTrue(logo.isFinishing());

        // The GIF plays once; then the skip button goes and a tap on the GIF opens the main screen.
        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
        // The window is drawn each frame so the GIF advances; bt_pass going away marks the end of
        // the single play, after which a tap on the GIF leads on.
        waitFor(Screens.drawnUntilGone(advert.getWindow().getDecorView(), advert.findViewById(R.id.bt_pass)));
        tap(advert.findViewById(R.id.live_gif));
        next = next(advert, MainActivity.class);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(shows(root, "健康快讯"));
        waitFor(shows(root, "每日医观点"));
        // A focus item opens its article.
        tap((View) find(root, "春季过敏高发，这些防护要点...").getParent());
        assertEquals(1L, next(main, NewArticleDetailsActivity.class).getLongExtra("articleId", 0));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.controllbar);
        // Tab 1 replaces the home content, so the home heading can no longer be found.
        tap(tabs.getChildAt(1));
        waitFor(shows(root, "最新文章：高血压患者的饮食与运动"));
        assertNull(find(root, "健康快讯"));
        tap(tabs.getChildAt(2));
        waitFor(shows(root, "你有哪些护眼的好习惯？"));
        waitFor(shows(root, "医疗服务"));
        tap(tabs.getChildAt(3));
        waitFor(shows(root, "点击登录"));
        // Only the presence of these three calls is checked, not their order or any other
        // requests.
        assertTrue(server.requests().containsAll(Arrays.asList(
                "POST upgrade/check", "POST share/getappshareinfo", "POST push/bind")));
    }

    @Test
    public void everyRowOfAllCategoriesOpensItsScreen() throws Exception {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        waitFor(shows(root, "全部分类"));
        GridView menu = (GridView) main.findViewById(R.id.gv_header_view);
        // The 全部分类 cell is clicked by its position in the header grid, found from its text.
        clickRow(menu, menu.getPositionForView(find(menu, "全部分类")));
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, next(main, ModuleActivity.class)).setup().get();
        ListView rows = (ListView) module.findViewById(R.id.lv_module);
        // Rows are counted only after the module/list answer has arrived; before it the loop could
        // run over an empty list.
        waitForAnswer("module/list");
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows(rows); i++) {
            clickRow(rows, i);
            // Each click starts one activity; collecting every class and then checking four known
            // screens lets other rows open other screens without failing.
            opened.add(next(module).getComponent().getClassName());
        }
        for (Class<?> screen : Arrays.asList(DoctorOptionActivity.class, LiveActivity.class, PolicyActivity.class, ArticleSubjectTopicActivity.class)) {
            assertTrue(screen.getSimpleName(), opened.contains(screen.getName()));
        }
    }

    @Test
    public void aPushOpenSkipsTheAdAndOpensItsTargetOverTheMainScreen() throws Exception {
        // A push of type 2 with id 3 targets article 3; the splash skips the ad and starts the
        // article, and the main screen is started as well.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("type", 2).putExtra("id", 3L)
                .putExtra("url", server.host() + "/h5/article/3").putExtra("title", "儿童发热时家长该怎么做");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, push).setup().get();
        passTime(1600);
        Intent article = next(logo, NewArticleDetailsActivity.class);
        // The article intent is taken first and the main screen's after it, so the splash started
        // both.
        assertEquals(MainActivity.class.getName(), nextActivity(logo));
        assertEquals(3L, article.getLongExtra("articleId", 0));
        assertEquals(server.host() + "/h5/article/3", article.getStringExtra("href"));
    }

    @Test
    public void thePushChannelFromTheSplashIsBoundOnceOnly() throws Exception {
        // Only the splash is built here; it stores a push channel id in the Push preferences,
        // which the waitFor watches.
        Robolectric.buildActivity(LogoActivity.class).setup();
        final SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("Push", Context.MODE_PRIVATE);
        waitFor(() -> !push.getString("channelId", "").isEmpty());
        String channel = push.getString("channelId", "");

        main();
        // The first main screen binds that channel: isBind turns true and the server keeps it as
        // bcid.
        waitFor(() -> push.getBoolean("isBind", false));
        assertEquals(channel, server.store().list("pushbind").get(0).get("bcid").getAsString());
        main();
        // Gives a second main screen time to send a bind before counting; with isBind set, exactly
        // one push/bind must be recorded.
        passTime(500);
        assertEquals(1, Collections.frequency(server.requests(), "POST push/bind"));
    }

    @Test
    public void followTabShowsRecommendationsUntilSomethingIsFollowed() throws Exception {
        // User 7 follows nothing at first, so the follow tab shows recommendations and
        // btn_show_attention stays disabled until something is followed.
        login("token-start", 7);
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        tap(((ViewGroup) main.findViewById(R.id.controllbar)).getChildAt(1));
        waitFor(shows(root, "加关注"));
        Button showMine = (Button) main.findViewById(R.id.btn_show_attention);
        assertFalse(showMine.isEnabled());
        click(root, "加关注");
        waitFor(shows(root, "已关注"));
        assertTrue(showMine.isEnabled());

        // With focusallcount 1 the next start opens the tab on the followed columns.
        main = main();
        final View root2 = main.getWindow().getDecorView();
        final View pager = main.findViewById(R.id.viewpager);
        tap(((ViewGroup) main.findViewById(R.id.controllbar)).getChildAt(1));
        waitFor(() -> pager.isShown() && find(root2, "高血压") != null && find(root2, "加关注") == null);
    }

    @Test
    public void personalCentreAsksToLogInUntilLoggedIn() throws Exception {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        tap(((ViewGroup) main.findViewById(R.id.controllbar)).getChildAt(3));
        waitFor(shows(root, "点击登录"));
        tap(main.findViewById(R.id.rl_person_info));
        assertEquals(LoginActivity.class.getName(), nextActivity(main));

        login("token-start", 7);
        main = main();
        root = main.getWindow().getDecorView();
        tap(((ViewGroup) main.findViewById(R.id.controllbar)).getChildAt(3));
        waitFor(shows(root, "测试用户"));
        tap(main.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), nextActivity(main));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
