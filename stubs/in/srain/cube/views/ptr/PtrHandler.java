package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Replaces ultra-ptr 1.0.11's PtrHandler (the AAR in the pom; 1.0.10, the only other served
 * version, is no closer): the app's twelve handlers also override onScrollY(), which the served
 * interface lacks. This source is compiled after the AAR's classes are unpacked, so it wins.
 * The served PtrFrameLayout never calls onScrollY(): it is called by the replacement
 * {@link PtrClassicFrameLayout} (the layout every caller uses) each time the header moves.
 */
public interface PtrHandler {

    /** Whether a pull may start a refresh now (content scrolled to its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The refresh begins; the caller ends it with frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);

    /** The header (and the content under it) has moved vertically. */
    void onScrollY();
}
