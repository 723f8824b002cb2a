package com.welvano.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ActiveAndroid stand-in stores the app's @Table models in SQLite: the search history kept
 * by NewSearchActivity (its doSearch steps and its Select, run here on the model, since the screen
 * needs its whole layout to run) and the favourites delete of CollectionActivity.
 * A plain Application is used and ActiveAndroid is initialised here, as InitIntentService does
 * for the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveAndroidStoreTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    /** NewSearchActivity.doSearch: the keyword's old row goes, a new one is saved. */
    private static void search(String key) {
        new Delete().from(DBSearchHistory.class).where("Name=?", key).execute();
        DBSearchHistory searchHis = new DBSearchHistory(key);
        searchHis.save();
    }

    /** NewSearchActivity.intView: the history, newest first. */
    private static List<String> history() {
        List<DBSearchHistory> rows = new Select().from(DBSearchHistory.class).orderBy("Id DESC").execute();
        List<String> names = new ArrayList<String>();
        for (DBSearchHistory row : rows) {
            names.add(row.name);
        }
        return names;
    }

    @Test
    public void searchHistoryIsStoredOncePerKeywordNewestFirst() {
        search("高血压");
        search("It's");
        search("糖尿病");
        search("高血压");
        search("It's");
        assertEquals(Arrays.asList("It's", "高血压", "糖尿病"), history());

        // the rows are in the database file and read back after it is opened again
        ActiveAndroid.dispose();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(ActiveAndroid.DEFAULT_DB_NAME).exists());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("It's", "高血压", "糖尿病"), history());
    }

    @Test
    public void collectionDeleteRemovesOnlyThatUsersItem() {
        long[][] rows = {{7, 100}, {7, 101}, {8, 100}};
        for (long[] row : rows) {
            DBCollection collection = new DBCollection();
            collection.userId = row[0];
            collection.id = row[1];
            collection.title = "收藏" + row[1];
            collection.save();
        }
        long userId = 7;
        long collectionId = 100;
        new Delete().from(DBCollection.class).where("UserId=? and CollectionId=?", userId, collectionId).execute();

        List<DBCollection> left = new Select().from(DBCollection.class).where("UserId=?", userId).execute();
        assertEquals(1, left.size());
        assertEquals(101, left.get(0).id);
        assertEquals("收藏101", left.get(0).title);
        List<DBCollection> other = new Select().from(DBCollection.class).where("UserId=?", 8L).execute();
        assertEquals(1, other.size());
        assertEquals(100, other.get(0).id);
    }
}
