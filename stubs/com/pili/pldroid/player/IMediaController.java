package com.pili.pldroid.player;

import android.view.View;

/**
 * Stand-in for the Pili (Qiniu PLDroidPlayer) IMediaController: a playback control panel that
 * PLVideoView drives. Its MediaPlayerControl has the system's int positions (the stand-in
 * PLVideoView is a system VideoView), where the real SDK has long ones.
 */
public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View anchorView);

    void setEnabled(boolean enabled);

    void show();

    void hide();

    boolean isShowing();

    interface MediaPlayerControl {

        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
