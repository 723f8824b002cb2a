/*
 * Binds an AudioPlayActivity by building an AudioPlayActivity_ViewBinding, whose constructor does
 * the view lookups and which is returned as the Unbinder.
 */
package com.welvano.android.audio;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AudioPlayActivity_ViewBinder implements ViewBinder<AudioPlayActivity> {
    @Override
    public Unbinder bind(Finder finder, AudioPlayActivity target, Object source) {
        return new AudioPlayActivity_ViewBinding(target, finder, source);
    }
}
