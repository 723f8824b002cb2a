/*
 * Tests the native favourites list of the logged-in user 1001. A long press and confirmation
 * removes a favourite from the list, from the server store and from a freshly opened screen. A tap
 * on an article, video or music row starts that kind's own screen with its id. The web favourites
 * screen is only checked to open without finishing.
 */
package com.welvano.android.records;

import android.content.Intent;
import android.widget.ListView;

import com.welvano.android.activity.CollectionActivity;
import com.welvano.android.activity.CollectionWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.audio.MusicPlayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** My favourites (the native list; the H5 one only opens). */
public class CollectionTest extends RecordsTestCase {

    private static final String ARTICLE = "春季过敏高发，这些防护要点要记牢";
    private static final String VIDEO = "儿童发热怎么办";
    private static final String MUSIC = "雨夜";

    @Test
    public void cancelledFavouriteLeavesTheList() throws Exception {
        login(1001);
        final CollectionActivity favourites = open(CollectionActivity.class);
        waitFor(shows(favourites, ARTICLE));

        // The row's parent is the list, kept so its row count can be checked after the deletion.
        final ListView list = (ListView) row(favourites, ARTICLE).getParent();
        row(favourites, ARTICLE).performLongClick();
        clickInDialog("确定");
        // Both conditions are needed: two rows left and no article title anywhere on the screen.
        waitFor(() -> rows(list) == 2 && find(favourites, ARTICLE) == null);
        // The store is read while holding its own lock, so the lookup cannot run alongside other
        // code holding that lock.
        synchronized (server.store()) {
            // Favourite record 1 is the article's, so it must be gone from the store.
            assertNull(server.store().find("favorite", 1));
        }

        final CollectionActivity again = open(CollectionActivity.class);
        // Waiting for the video first proves the new screen has loaded. Otherwise the missing
        // article below would pass on an empty list.
        waitFor(shows(again, VIDEO));
        assertNull(find(again, ARTICLE));
    }

    @Test
    public void eachKindOfFavouriteOpensItsOwnScreen() throws Exception {
        login(1001);
        CollectionActivity favourites = open(CollectionActivity.class);
        waitFor(shows(favourites, MUSIC));

        tap(row(favourites, ARTICLE));
        Intent article = next(favourites, NewArticleDetailsActivity.class);
        assertEquals(1L, article.getLongExtra("articleId", 0));
        // The link is built from the test server's host, so it points at this backend.
        assertEquals(server.host() + "/h5/article/1", article.getStringExtra("href"));
        tap(row(favourites, VIDEO));
        assertEquals(1001L, next(favourites, NewVideoDetailsActivity.class).getLongExtra("id", 0));
        tap(row(favourites, MUSIC));
        assertEquals(301L, next(favourites, MusicPlayActivity.class).getLongExtra("id", 0));

        assertFalse(open(CollectionWebActivity.class).isFinishing());
    }
}
