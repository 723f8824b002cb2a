package com.welvano.android.media;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.CartoonAllSortActivity;
import com.welvano.android.activity.CartoonCatalogActivity;
import com.welvano.android.activity.CartoonPopularListActivity;
import com.welvano.android.activity.CartoonSingleSubjectActivity;
import com.welvano.android.activity.CartoonSortActivity;
import com.welvano.android.activity.ComicRackActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.LookEverydayActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewScienceCartoonActivity;
import com.welvano.android.activity.PayActivity;
import com.welvano.android.activity.ScienceCartoonActivity;
import com.welvano.android.utils.SPUtils;
import server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComicTest extends MediaTestCase {

    /** The comic home pages its newest comics, opens a category's new/hot lists and the ranking. */
    @Test
    public void comicHomePagesAndOpensCategoriesAndRanking() throws Exception {
        addNewComics(server);
        NewScienceCartoonActivity home = Robolectric.buildActivity(NewScienceCartoonActivity.class).setup().get();
        com.welvano.android.view.LoadMoreListView lv =
                (com.welvano.android.view.LoadMoreListView) home.findViewById(R.id.lv_science_cartoon_view);
        waitFor(listShows(lv, "新漫画9"));
        assertNull(find(lv, "流感和感冒的区别"));
        scrollToEnd(lv);
        waitFor(listShows(lv, "流感和感冒的区别"));
        assertTrue(server.requests().contains("POST cartoon/indexlocal"));

        tap(home.findViewById(R.id.ll_all_category));
        CartoonAllSortActivity sorts = Robolectric.buildActivity(CartoonAllSortActivity.class, next(home)).setup().get();
        ListView grid = (ListView) sorts.findViewById(R.id.lv_sort_list);
        waitFor(listShows(grid, "养生"));
        tap(row(grid, 0).findViewById(R.id.ll_third));
        Intent open = next(sorts);
        assertEquals("3", open.getStringExtra("cartoontype"));
        final CartoonSingleSubjectActivity subject = Robolectric.buildActivity(CartoonSingleSubjectActivity.class, open).setup().get();
        assertTrue(shows(subject, "养生").call());
        ListView news = (ListView) subject.findViewById(R.id.lv_new_list);
        waitFor(listShows(news, "熬夜后的身体"));
        assertNull(find(news, "春天过敏怎么办"));
        shadowOf(news).performItemClick(0);
        Intent article = next(subject, NewArticleDetailsActivity.class);
        assertEquals(613, article.getLongExtra("articleId", 0));

        // the ranking: most read first; a paid comic opens the paid reader
        CartoonPopularListActivity ranking = Robolectric.buildActivity(CartoonPopularListActivity.class).setup().get();
        ListView rank = (ListView) ranking.findViewById(R.id.lv_popular);
        waitFor(listShows(rank, "降压药怎么吃"));
        shadowOf(rank).performItemClick(0);
        Intent paid = next(ranking, CartoonActivity.class);
        assertEquals(612, paid.getLongExtra("id", 0));
    }

    /** A load-more of the newest comics cut off by the network puts the footer back; the next scroll loads the page it missed. */
    @Test
    public void comicHomeLoadMoreRetriesThePageThatFailed() throws Exception {
        addNewComics(server);
        NewScienceCartoonActivity home = Robolectric.buildActivity(NewScienceCartoonActivity.class).setup().get();
        com.welvano.android.view.LoadMoreListView lv =
                (com.welvano.android.view.LoadMoreListView) home.findViewById(R.id.lv_science_cartoon_view);
        waitFor(listShows(lv, "新漫画9"));
        int port = Integer.parseInt(server.host().substring(server.host().lastIndexOf(':') + 1));
        BackendServer.stop();
        scrollToEnd(lv);
        waitFor(toasted("网络连接失败"));
        row(lv, 0);
        assertNull(find(lv, "正在努力加载中"));

        BackendServer.start(port);
        addNewComics(BackendServer.get());
        scrollToEnd(lv);
        waitFor(listShows(lv, "流感和感冒的区别"));
    }

    /** Ten comics newer than the seed's, so the newest list has a second page. */
    private static void addNewComics(BackendServer backend) {
        for (int i = 0; i < 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("title", "新漫画" + i);
            c.addProperty("imageurl", "{host}/img/new" + i + ".png");
            c.addProperty("href", "{host}/h5/cartoon/new" + i);
            c.addProperty("needpay", 0);
            c.addProperty("cartoontype", 5);
            backend.store().add("cartoon", c);
        }
    }

    /** Following comic categories needs a login, is stored on the server, and the back icon wants at least four. */
    @Test
    public void categoryFollowsNeedLoginAndAtLeastFour() throws Exception {
        CartoonSortActivity sort = Robolectric.buildActivity(CartoonSortActivity.class).setup().get();
        ListView lv = (ListView) sort.findViewById(R.id.lv_sort_list);
        waitFor(listShows(lv, "心理"));
        tap(row(lv, 0));
        assertEquals(LoginActivity.class.getName(), awaitNext(sort).getComponent().getClassName());
        assertTrue(server.requests().contains("POST cartoon/category/follow/add"));

        login("media-token", 1);
        sort = Robolectric.buildActivity(CartoonSortActivity.class).setup().get();
        final ListView list = (ListView) sort.findViewById(R.id.lv_sort_list);
        waitFor(listShows(list, "心理"));
        for (int i = 0; i < 3; i++) {
            // the rows drop a second tap within 800 ms
            allowNextTap();
            tap(row(list, i));
            final int followed = i;
            waitFor(() -> find(row(list, followed), "取消") != null);
            assertEquals(i + 1, server.store().where("cartoonfollow", "owner", "token:media-token").size());
        }
        tap(sort.findViewById(R.id.iv_back));
        assertFalse(sort.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        allowNextTap();
        tap(row(list, 4));
        waitFor(() -> find(row(list, 4), "取消") != null);
        assertEquals(4, server.store().where("cartoonfollow", "owner", "token:media-token").size());
        tap(sort.findViewById(R.id.iv_back));
        assertTrue(sort.isFinishing());
    }

    /**
     * The reader shows the free chapters of a paid series, the catalog lists all and jumps
     * back into the reader; the paid chapter stays locked until flowers are exchanged (too few
     * flowers fail), after which the reader and the paid single comic are open, until the token's
     * session ends.
     */
    @Test
    public void paidSeriesStaysLockedUntilExchanged() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicRackActivity.class).putExtra("healthyId", 501L);
        ActivityController<ComicRackActivity> controller = Robolectric.buildActivity(ComicRackActivity.class, open).setup();
        final ComicRackActivity reader = controller.get();
        final ListView pages = (ListView) reader.findViewById(R.id.lv_list);
        waitFor(() -> pages.getAdapter().getCount() == 4);
        // the loading mask goes 1.5 s after the pages; on a first reading the guide shows, a tap closes it
        passTime(1500);
        tap(reader.findViewById(R.id.iv_yindao));
        assertEquals("6.0元", text(reader, R.id.tv_buy_money));
        assertEquals("30朵", text(reader, R.id.tv_buy_flower));
        assertEquals("第3话", text(reader, R.id.tv_title));

        tap(reader.findViewById(R.id.tv_catalog));
        CartoonCatalogActivity catalog = Robolectric.buildActivity(CartoonCatalogActivity.class, next(reader)).setup().get();
        assertEquals("共3话", text(catalog, R.id.tv_num));
        tap(catalog.findViewById(R.id.ll_order));
        ListView chapters = (ListView) catalog.findViewById(R.id.lv_catalog);
        shadowOf(chapters).performItemClick(1);
        Intent back = next(catalog);
        assertEquals(5012, back.getLongExtra("cartoonId", 0));
        controller.newIntent(back);
        waitFor(() -> "第2话".equals(text(reader, R.id.tv_num)));

        // not logged in: the exchange asks for a login
        final View payPanel = reader.findViewById(R.id.rl_show_pay);
        readToTheEnd(pages, payPanel);
        // the catalog hid the bars, a tap on the panel brings them back; 返回 is reachable and first closes the panel
        tap(payPanel);
        tap(reader.findViewById(R.id.iv_back));
        assertEquals(View.GONE, payPanel.getVisibility());
        assertFalse(reader.isFinishing());
        readToTheEnd(pages, payPanel);
        tap(reader.findViewById(R.id.rl_exchange));
        assertEquals(LoginActivity.class.getName(), nextActivity(reader));
        login("media-token", 1);
        JsonObject wallet = server.store().ownRecord("wallet", "token:media-token");
        wallet.addProperty("score", 10);
        wallet.addProperty("balance", 0);
        readToTheEnd(pages, payPanel);
        tap(reader.findViewById(R.id.rl_exchange));
        waitFor(dialogShows("兑换失败"));

        // the paid single of this series still shows its price bar; paying goes to the pay screen
        final CartoonActivity single = Robolectric.buildActivity(CartoonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartoonActivity.class).putExtra("id", 612L)).setup().get();
        waitFor(shows(single, "30朵鲜花"));
        assertEquals(View.VISIBLE, single.findViewById(R.id.ll_button).getVisibility());
        tap(single.findViewById(R.id.bt_pay));
        Intent pay = next(single, PayActivity.class);
        assertEquals(501, pay.getLongExtra("id", 0));

        wallet.addProperty("score", 50);
        allowNextTap();
        readToTheEnd(pages, payPanel);
        tap(reader.findViewById(R.id.rl_exchange));
        waitFor(dialogShows("兑换成功"));
        assertEquals(20, wallet.get("score").getAsInt());
        clickInDialog("马上观看");
        waitFor(() -> pages.getAdapter().getCount() == 6);
        // the exchange told the paid single to reload: its price bar is gone
        waitFor(() -> single.findViewById(R.id.ll_button).getVisibility() == View.GONE);

        // the token's session ends (logged out elsewhere): the bought chapter is locked again
        expireSession("media-token");
        final ListView again = (ListView) Robolectric.buildActivity(ComicRackActivity.class, open).setup().get()
                .findViewById(R.id.lv_list);
        waitFor(() -> again.getAdapter().getCount() == 4);
    }

    /** The paid series' H5 page opens the reader at a locked chapter: the pay panel still shows at the end. */
    @Test
    public void readerOpenedAtALockedChapterShowsThePayPanel() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicRackActivity.class).putExtra("healthyId", 501L).putExtra("cartoonId", 5013L);
        ComicRackActivity reader = Robolectric.buildActivity(ComicRackActivity.class, open).setup().get();
        final ListView pages = (ListView) reader.findViewById(R.id.lv_list);
        waitFor(() -> pages.getAdapter().getCount() == 4);
        passTime(1500);
        tap(reader.findViewById(R.id.iv_yindao));
        readToTheEnd(pages, reader.findViewById(R.id.rl_show_pay));
    }

    /**
     * Scrolls the reader to its last page as a finger does (a little back, then down to the end):
     * the pay panel of a paid series shows there, and its exchange and pay buttons with it.
     */
    private static void readToTheEnd(final ListView pages, final View payPanel) throws Exception {
        waitFor(() -> {
            pages.scrollListBy(-pages.getHeight() / 2);
            for (int i = 0; i < 20; i++) {
                pages.scrollListBy(pages.getHeight() / 2);
            }
            return payPanel.getVisibility() == View.VISIBLE;
        });
    }

    /** A payment reloads the older comic home; its slider is emptied and rebuilt. */
    @Test
    public void comicSliderReloadsAfterAPayment() throws Exception {
        ScienceCartoonActivity home = Robolectric.buildActivity(ScienceCartoonActivity.class).setup().get();
        final GridView grid = (GridView) home.findViewById(R.id.gv_cartoon_view);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && requestsInFlight() == 0);
        int pages = pager.getAdapter().getCount();
        row(grid, 0);
        EventBus.getDefault().post("pay_success_refresh");
        row(grid, 0);
        waitFor(() -> requestCount("cartoon/index") == 2 && requestsInFlight() == 0);
        assertEquals(pages, pager.getAdapter().getCount());
    }

    /** Leaving an unfavourited comic offers to favourite it; the favourite is stored and the next visit leaves directly. */
    @Test
    public void leavingOffersFavouriteOnce() throws Exception {
        login("media-token", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicRackActivity.class).putExtra("healthyId", 502L);
        final ComicRackActivity reader = Robolectric.buildActivity(ComicRackActivity.class, open).setup().get();
        waitFor(() -> ((ListView) reader.findViewById(R.id.lv_list)).getAdapter().getCount() == 4);
        passTime(1500);
        tap(reader.findViewById(R.id.iv_yindao));
        // no pay panel for a free series
        assertEquals(View.GONE, reader.findViewById(R.id.rl_show_pay).getVisibility());
        tap(reader.findViewById(R.id.iv_back));
        assertFalse(reader.isFinishing());
        clickInDialog("确定");
        waitFor(() -> reader.isFinishing());
        assertEquals(1, server.store().where("favorite", "kind", "cartoon").size());

        final ComicRackActivity again = Robolectric.buildActivity(ComicRackActivity.class, open).setup().get();
        waitFor(() -> ((ListView) again.findViewById(R.id.lv_list)).getAdapter().getCount() == 4);
        passTime(1500);
        tap(again.findViewById(R.id.iv_back));
        assertTrue(again.isFinishing());
    }

    /** The daily look opens the comic it shows; a shake moves on to the next one and is counted for the day. */
    @Test
    public void dailyLookShakeMovesToTheNextComic() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final LookEverydayActivity look = Robolectric.buildActivity(LookEverydayActivity.class).setup().get();
        // the picture opens its comic once the day's comics have come
        waitFor(() -> {
            tap(look.findViewById(R.id.iv_image));
            return shadowOf(look).peekNextStartedActivity() != null;
        });
        long first = next(look).getLongExtra("articleId", 0);

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
        waitFor(shows(look, "再试一次"));
        assertEquals(1, (int) (Integer) SPUtils.getData(look, "lookeverydaycount", 0));
        tap(look.findViewById(R.id.iv_image));
        long second = next(look).getLongExtra("articleId", 0);
        assertTrue(first > 0 && second > 0 && first != second);
        assertEquals(0, server.store().find("cartoon", second).get("needpay").getAsInt());
    }
}
