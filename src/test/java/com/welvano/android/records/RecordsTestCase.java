package com.welvano.android.records;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.EditdiseaseNameActivity;
import com.welvano.android.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the personal centre's records (health record, folders, messages, favourites), which
 * lead from one small screen to the next and hand back results. The screen is tall so the lists
 * lay out all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class RecordsTestCase extends AppTestCase {

    /**
     * Starts the activity with an intent built on the application context, with no extras.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(BaseApplication.getInstance(), cls));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result to the parent that started it with the given intent. */
    static void giveBack(Activity parent, Intent started, Activity child) {
        // A child that has not finished has set no final result, so handing it back would be
        // meaningless.
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The list row (child of a ListView or GridView) that shows text. */
    static View row(Activity a, String text) {
        View v = find(a, text);
        assertNotNull("no row shows " + text, v);
        ViewParent p = v.getParent();
        // Climbs until the parent is the AdapterView itself, so the view returned is the whole row
        // and not a nested text.
        while (!(p instanceof AdapterView)) {
            v = (View) p;
            p = p.getParent();
        }
        return v;
    }

    /** Fills a one-line folder field through EditdiseaseNameActivity, started by a tap on the parent's row. */
    static void editLine(Activity parent, int rowId, String value) throws Exception {
        tap(parent.findViewById(rowId));
        Intent started = next(parent, EditdiseaseNameActivity.class);
        // The child gets the exact intent the parent started, so its extras and the result's
        // routing match.
        final Activity child = open(EditdiseaseNameActivity.class, started);
        type(child, R.id.et_search, value);
        tap(child.findViewById(R.id.btn_confirm));
        // Confirm may finish the child only after an answer comes back, so wait for it rather than
        // assert at once.
        waitFor(child::isFinishing);
        giveBack(parent, started, child);
    }
}
