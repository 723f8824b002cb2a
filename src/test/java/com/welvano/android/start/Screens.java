package com.welvano.android.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads what the start screens show, and draws them as a screen would (for the GIF ad). */
final class Screens {

    private Screens() {
    }

    /**
     * A condition for waitFor, which checks it once a frame: draws root, as a screen would, and
     * holds once the view is no longer visible. Robolectric draws nothing by itself, and a
     * GifDrawable schedules its next frame from draw(), so without this a GIF would stop at its
     * first frames.
     */
    static Callable<Boolean> drawnUntilGone(final View root, final View view) {
        // createBitmap rejects a zero width or height, which a root not yet laid out would have; 1
        // px keeps it valid.
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // One bitmap and canvas serve every frame; only the drawing is repeated.
        final Canvas canvas = new Canvas(screen);
        return () -> {
            root.draw(canvas);
            return view.getVisibility() != View.VISIBLE;
        };
    }

    /** The texts of the visible TextViews under root (hidden parents hide their children), in order. */
    static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view ends the walk, so nothing under an INVISIBLE or GONE parent is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list holds only what a user could read.
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
