package com.welvano.android.doctors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welvano.android.AppTestCase;

/** What the doctor / follow / live screens need besides AppTestCase's helpers. */
public abstract class DoctorsTestCase extends AppTestCase {

    /** The screen's own view with this id, not one inside a list's rows (some layouts put the list first). */
    protected static View outsideLists(View root, int id) {
        // The root itself is checked first, so the id may belong to the root.
        if (root.getId() == id) {
            return root;
        }
        // Does not descend into AdapterViews, because rows reuse ids of the screen's own views.
        // Returns null when no match exists.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = outsideLists(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
