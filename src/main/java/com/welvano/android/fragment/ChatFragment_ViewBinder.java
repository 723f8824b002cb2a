/*
 * Creates the ChatFragment_ViewBinding for a ChatFragment; that object is the Unbinder for its
 * views and click listeners.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFragment_ViewBinder implements ViewBinder<ChatFragment> {
    @Override public Unbinder bind(Finder finder, ChatFragment target, Object source) {
        return new ChatFragment_ViewBinding<>(target, finder, source);
    }
}
