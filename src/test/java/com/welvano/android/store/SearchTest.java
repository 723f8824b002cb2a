/*
 * Runs the search screens against the seeded test server and the ActiveAndroid tables that keep
 * search history. NewSearchActivity is opened as the home search box opens it, a keyword is typed
 * and the button tapped, and each pager tab's fragment is fetched only once the pager has built
 * it, so its list can be waited on until filled or shown empty. The tests cover the mixed list
 * with its kind headers and knowledge rows, input checks and history rules, a tab's paging being
 * reset by a new search, a plus sign in a keyword, the knowledge category page, and the comic
 * search with its own history.
 */
package com.welvano.android.store;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.DiseaseRelatedActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.ReviewActivity;
import com.welvano.android.activity.SearchCartoonActivity;
import com.welvano.android.activity.SearchCartoonResultActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DBCartoonHistory;
import com.welvano.android.bean.FirstColumnItem;
import com.welvano.android.bean.SearchKnowledgeBean;
import com.welvano.android.bean.SearchLiveBean;
import com.welvano.android.db.DBSearchHistory;
import com.welvano.android.fragment.SearchArticleFragment;
import com.welvano.android.fragment.SearchAudioFragment;
import com.welvano.android.fragment.SearchCartoonFragment;
import com.welvano.android.fragment.SearchDiseaseFragment;
import com.welvano.android.fragment.SearchHealthNumberFragment;
import com.welvano.android.fragment.SearchVideoFragment;
import com.welvano.android.fragment.SearchFragment;
import com.welvano.android.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, through NewSearchActivity and its tabs, the knowledge page and the comic search. */
public class SearchTest extends StoreTestCase {

    /** As the home page's search box starts it. */
    private static NewSearchActivity openSearch() {
        Intent intent = new Intent(BaseApplication.getInstance(), NewSearchActivity.class);
        intent.putExtra("position", 0);
        return Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
    }

    /**
     * Returns the names of every stored DBSearchHistory row in the order the query gives them;
     * tests compare this as a string, so order matters.
     */
    private static List<String> history() {
        List<String> names = new ArrayList<String>();
        for (DBSearchHistory row : new Select().from(DBSearchHistory.class).<DBSearchHistory>execute()) {
            names.add(row.name);
        }
        return names;
    }

    /** The view of the pager's fragment of this class, once the pager has made it. */
    private View viewOf(final NewSearchActivity a, final Class<? extends Fragment> type) throws Exception {
        // fragment() can be null until the pager has created that page, so waiting first keeps
        // getView from being called on null.
        waitFor(() -> fragment(a, type) != null);
        return fragment(a, type).getView();
    }

    /** The answer came empty: the list is hidden and "no result" shows (both are visible before an answer). */
    private static Callable<Boolean> emptyResult(final View page, final int list) {
        return () -> page.findViewById(list).getVisibility() == View.GONE
                && page.findViewById(R.id.tv_no_search_result).getVisibility() == View.VISIBLE;
    }

    /**
     * No wait here: callers wait on the list or a toast themselves, so input checks that only
     * toast can be asserted at once.
     */
    private static void search(NewSearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        tap(a.findViewById(R.id.bu_search));
    }

    @Test
    public void aHotWordFindsEveryKindAndItsHeaderOpensTheTabOfThatKind() throws Exception {
        final NewSearchActivity a = openSearch();
        View root = a.getWindow().getDecorView();
        // A hot word on screen means the hot-word answer has arrived, so the grid has items to
        // click.
        waitFor(shows(root, "儿童发热"));
        AdapterView<?> hot = (AdapterView<?>) a.findViewById(R.id.gv_search_hot);
        // Cell 0 is the first hot word; clicking it fills the key and runs the search without
        // typing.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertEquals("高血压", a.getKey());
        ListView all = (ListView) viewOf(a, SearchFragment.class).findViewById(R.id.lv_search_list);
        waitFor(filled(all));
        // Row 1, because row 0 is the article header that the later clickRow(all, 0) uses.
        assertTrue(find(row(all, 1), "高血压患者的饮食与运动") != null);
        // The hot-word search stored its keyword as the one history entry.
        assertEquals(1, history().size());
        List<Integer> kinds = new ArrayList<Integer>();
        int knowledgeRow = -1;
        // Walks the adapter once, collecting each FirstColumnItem header's type in list order and
        // keeping the index of the knowledge row (the last one if there were several, -1 if none).
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            Object item = all.getAdapter().getItem(i);
            if (item instanceof FirstColumnItem) {
                kinds.add(((FirstColumnItem) item).type);
            } else if (item instanceof SearchKnowledgeBean) {
                knowledgeRow = i;
            }
        }
        // article, video, column, comic, live, audio: each seeded kind that has 高血压 in it
        assertEquals("[1, 2, 3, 5, 8, 9]", kinds.toString());

        // a knowledge entry opens the related-content page for the matched word and its category
        View row = all.getAdapter().getView(knowledgeRow, null, all);
        ListView entries = (ListView) row.findViewById(R.id.knowledge_view);
        tap(entries.getAdapter().getView(0, null, entries));
        Intent next = next(a, DiseaseRelatedActivity.class);
        assertEquals("高血压", next.getStringExtra("key"));
        assertEquals("日常管理", next.getStringExtra("sort"));

        // the article header turns the pager to the article tab, which asks for its own page
        clickRow(all, 0);
        // The article header turns the pager to page 1, the article tab.
        assertEquals(1, a.getmViewPager().getCurrentItem());
        ListView articles = (ListView) viewOf(a, SearchArticleFragment.class).findViewById(R.id.health_number_list_view);
        waitFor(filled(articles));
        assertTrue(find(row(articles, 0), "高血压患者的饮食与运动") != null);
        clickRow(articles, 0);
        next = next(a, NewArticleDetailsActivity.class);
        // articleId 2 is the seeded article that theKnowledgePageListsTheContentOfItsCategory also
        // reads as article 2.
        assertEquals(2L, next.getLongExtra("articleId", 0));

        // the other tabs: comics, audio, video and columns find theirs; no health account has 高血压
        Class<?>[] tabs = {SearchCartoonFragment.class, SearchAudioFragment.class, SearchVideoFragment.class,
                SearchDiseaseFragment.class};
        // Paired with tabs by index: tab i sits on pager page i + 2, so pages 2 to 5 are checked
        // here and page 6, the health account tab, is expected to come back empty.
        int[] lists = {R.id.health_number_list_view, R.id.audio_list_view, R.id.lv_view, R.id.health_number_list_view};
        for (int i = 0; i < tabs.length; i++) {
            a.getmViewPager().setCurrentItem(i + 2);
            waitFor(filled((ListView) viewOf(a, (Class<? extends Fragment>) tabs[i]).findViewById(lists[i])));
        }
        a.getmViewPager().setCurrentItem(6);
        View accounts = viewOf(a, SearchHealthNumberFragment.class);
        waitFor(emptyResult(accounts, R.id.health_number_list_view));
    }

    @Test
    public void aSearchWithNoHitShowsTheEmptyStateAndHistoryKeepsEachKeywordOnce() throws Exception {
        NewSearchActivity a = openSearch();
        // Spaces only count as no input: a toast and nothing stored.
        search(a, "   ");
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());

        // Twenty-one characters, one over the limit of 20, so it is refused before any request or
        // history row.
        search(a, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("搜索内容最多20个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());

        search(a, "不存在的病");
        waitFor(emptyResult(viewOf(a, SearchFragment.class), R.id.lv_search_list));
        // Searching the same keyword again adds no second row, so history stays at two entries in
        // the order first searched.
        search(a, "不存在的病");
        search(a, "糖尿病");
        assertEquals("[不存在的病, 糖尿病]", history().toString());

        // a new search screen lists the history, newest first; the clear button empties it
        a = openSearch();
        View root = a.getWindow().getDecorView();
        waitFor(shows(root, "糖尿病"));
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gv_search_history);
        // The grid lists newest first, so item 0 is 糖尿病 even though it comes last in table order.
        assertEquals("糖尿病", ((DBSearchHistory) grid.getAdapter().getItem(0)).name);
        // the loading layer over the page goes with the hot words' answer
        waitForAnswer("search/hotwords");
        // Clearing here needs no confirm, unlike the comic search further down.
        tap(a.findViewById(R.id.btn_clear_history));
        assertEquals(0, history().size());
        assertEquals(View.GONE, a.findViewById(R.id.layout_history).getVisibility());
    }

    @Test
    public void anEndedLiveFoundBySearchOpensItsReplay() throws Exception {
        // 糖尿病饮食误区 has ended: its row opens the replay, not the live room
        NewSearchActivity a = openSearch();
        search(a, "糖尿病");
        ListView all = (ListView) viewOf(a, SearchFragment.class).findViewById(R.id.lv_search_list);
        waitFor(filled(all));
        // Taps every live row found in the mixed list; the ended live seeded under 糖尿病 must lead
        // to ReviewActivity with id 1203.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (all.getAdapter().getItem(i) instanceof SearchLiveBean) {
                clickRow(all, i);
            }
        }
        assertEquals(1203L, next(a, ReviewActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void aNewSearchMadeOnAnotherTabShowsTheFirstArticles() throws Exception {
        // eleven articles on 高血压: the article tab loads both pages
        for (int i = 0; i < 10; i++) {
            // Ten added plus the one seeded article make eleven: a first page of 10, and one more
            // row after scrolling to the end.
            addNewest("article", 2, 2001 + i, "高血压小知识" + i);
        }
        NewSearchActivity a = openSearch();
        search(a, "高血压");
        a.getmViewPager().setCurrentItem(1);
        final LoadMoreListView articles = (LoadMoreListView) viewOf(a, SearchArticleFragment.class).findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(articles) == 10);
        scrollToEnd(articles);
        waitFor(() -> rows(articles) == 11);

        // a search made on the first tab starts the article tab again at its first page
        a.getmViewPager().setCurrentItem(0);
        // Searched from tab 0 while the article tab already holds two pages.
        search(a, "糖尿病");
        a.getmViewPager().setCurrentItem(1);
        waitFor(filled(articles));
        // Row 0 must show the new keyword's article, so the tab dropped its old pages rather than
        // appending to them.
        assertTrue(find(row(articles, 0), "糖尿病的早期信号") != null);
    }

    @Test
    public void aNewSearchWhileTheVideoListIsScrolledShowsTheNewVideos() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five added plus the one seeded video make the six rows waited for.
            addNewest("video", 1002, 2001 + i, "高血压视频" + i);
        }
        NewSearchActivity a = openSearch();
        search(a, "高血压");
        a.getmViewPager().setCurrentItem(4);
        final ListView videos = (ListView) viewOf(a, SearchVideoFragment.class).findViewById(R.id.lv_view);
        waitFor(() -> rows(videos) == 6);
        // Back at the top with child views laid out, so the scroll below moves a real list.
        videos.setSelection(0);
        waitFor(() -> videos.getFirstVisiblePosition() == 0 && videos.getChildCount() > 0);
        // the finger moves the list before the new answer comes
        search(a, "老人");
        // Scrolling before the answer arrives must not keep the old rows: exactly one video for
        // the new keyword is expected.
        videos.scrollListBy(600);
        waitFor(() -> rows(videos) == 1);
        assertTrue(find(row(videos, 0), "老人防跌倒") != null);
    }

    @Test
    public void aKeywordWithAPlusSignFindsTheArticleThatHasIt() throws Exception {
        addNewest("article", 2, 2001, "维生素C+E怎么吃");
        NewSearchActivity a = openSearch();
        // The test passes only if the plus survives to the server's match; row 1 is checked
        // because row 0 is the article header.
        search(a, "C+E");
        ListView all = (ListView) viewOf(a, SearchFragment.class).findViewById(R.id.lv_search_list);
        waitFor(filled(all));
        assertTrue(find(row(all, 1), "维生素C+E怎么吃") != null);
    }

    @Test
    public void theKnowledgePageListsTheContentOfItsCategory() throws Exception {
        // a fourth entry: an article with three pictures
        JsonObject three = server.store().find("article", 2).deepCopy();
        three.remove("id");
        three.add("imageurl", new Gson().toJsonTree(new String[]{"{host}/img/a.png", "{host}/img/b.png", "{host}/img/c.png"}));
        JsonObject ref = new JsonObject();
        ref.addProperty("type", "article");
        ref.add("id", server.store().add("article", three).get("id"));
        // Appended to knowledge entry 1's items, the entry the intent below names by key and sort.
        server.store().find("knowledge", 1).getAsJsonArray("items").add(ref);
        Intent intent = new Intent(BaseApplication.getInstance(), DiseaseRelatedActivity.class);
        intent.putExtra("key", "高血压");
        intent.putExtra("sort", "日常管理");
        DiseaseRelatedActivity a = Robolectric.buildActivity(DiseaseRelatedActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_disease_list);
        waitFor(filled(list));
        // Footer rows are left out of the count: three seeded entries plus the new one make four.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(find(row(list, 0), "高血压患者的饮食与运动") != null);
        assertTrue(find(row(list, 0), "市第一人民医院 心内科") != null);
        // the three-picture row, handed back by the list for the one-picture article, shows that one picture again
        View recycled = list.getAdapter().getView(0, row(list, 3), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ll_one_pic).getVisibility());
        clickRow(list, 0);
        Intent next = next(a, NewArticleDetailsActivity.class);
        assertEquals(2L, next.getLongExtra("articleId", 0));
    }

    @Test
    public void comicSearchOpensResultsFreeAsArticlesPaidAsComicsAndKeepsItsOwnHistory() throws Exception {
        SearchCartoonActivity search = Robolectric.buildActivity(SearchCartoonActivity.class).setup().get();
        waitFor(shows(search.getWindow().getDecorView(), "睡个好觉"));
        ((EditText) search.findViewById(R.id.et_search)).setText("高血压");
        // Tapped twice with the same keyword, yet only one history row is stored.
        tap(search.findViewById(R.id.bu_search));
        tap(search.findViewById(R.id.bu_search));
        Intent next = next(search, SearchCartoonResultActivity.class);
        assertEquals("高血压", next.getStringExtra("key"));
        assertEquals(1, new Select().from(DBCartoonHistory.class).execute().size());

        SearchCartoonResultActivity result = Robolectric.buildActivity(SearchCartoonResultActivity.class, next).setup().get();
        ListView list = (ListView) result.findViewById(R.id.health_number_list_view);
        waitFor(filled(list));
        // 降压药怎么吃 belongs to a paid series: it opens as a comic
        clickRow(list, 0);
        next = next(result, CartoonActivity.class);
        assertEquals(612L, next.getLongExtra("id", 0));

        next = new Intent(BaseApplication.getInstance(), SearchCartoonResultActivity.class).putExtra("key", "过敏");
        result = Robolectric.buildActivity(SearchCartoonResultActivity.class, next).setup().get();
        list = (ListView) result.findViewById(R.id.health_number_list_view);
        waitFor(filled(list));
        // Under 过敏 the first result is free, so it opens as an article with articleId 611.
        clickRow(list, 0);
        next = next(result, NewArticleDetailsActivity.class);
        assertEquals(611L, next.getLongExtra("articleId", 0));

        next = new Intent(BaseApplication.getInstance(), SearchCartoonResultActivity.class).putExtra("key", "没有的漫画");
        result = Robolectric.buildActivity(SearchCartoonResultActivity.class, next).setup().get();
        // An unknown keyword gives the empty state: list hidden, no-result text shown.
        waitFor(emptyResult(result.getWindow().getDecorView(), R.id.health_number_list_view));

        // the history comes back on resume; clearing asks first
        search = Robolectric.buildActivity(SearchCartoonActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        // the loading layer over the page goes with the hot words' answer
        waitForAnswer("search/comichotwords");
        // Clearing opens a dialog; only after 确认 is the table emptied and the history layout
        // hidden.
        tap(search.findViewById(R.id.btn_clear_history));
        click(dialog(), "确认");
        assertEquals(0, new Select().from(DBCartoonHistory.class).execute().size());
        assertFalse(search.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
    }
}
