/*
 * Binds LiveDetailActivity's view fields to views in its layout by id and wires their click
 * handling. The constructor looks up each required view, casts it to the field's type and assigns
 * it on the target. For each clickable view it also keeps a private reference and installs a
 * debouncing listener that forwards to the target's onClick, or to onViewClicked for the live back
 * button. unbind reverses all of this by nulling the target's fields, detaching those listeners
 * and dropping the target, so it can run only once.
 */
package com.welvano.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.live.ui.widget.InputPanel;
import com.welvano.android.view.LiveView;

public class LiveDetailActivity_ViewBinding<T extends LiveDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * Private references to the views that received click listeners, kept so unbind can detach
     * those listeners after the target's own fields have been nulled.
     */
    private View rlChatView;
    private View rlSpeakerView;
    private View rlKepuView;
    private View ivPlayVoiceRefreshView;
    private View ivChangeLiveView;
    private View ivSendView;
    private View tvShowPanView;
    private View liveBackView;
    private View ivVoiceFinishView;
    private View ivVoiceShareView;

    /**
     * Binding order follows the layout fields; each lookup is required, so any id missing from
     * source fails here rather than leaving a null field.
     */
    public LiveDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; the quoted description names the
        // field in the error raised when the view is absent or of the wrong type.
        target.live_stream_view = finder.findRequiredViewAsType(source, R.id.live_stream_view, "field 'live_stream_view'", LiveView.class);
        target.tvChat = finder.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
        target.ivChat = finder.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivChat'", ImageView.class);
        // Clickable views are found first as plain View so the same object can be both cast into
        // the target field and kept locally for listener removal.
        View rlChat = finder.findRequiredView(source, R.id.rl_chat, "field 'rlChat' and method 'onClick'");
        target.rlChat = finder.castView(rlChat, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
        rlChatView = rlChat;
        // The debouncing listener suppresses rapid repeated taps; every click is passed to the
        // shared target.onClick, which must tell the views apart by the View it receives.
        rlChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSpeaker = finder.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", TextView.class);
        target.ivSpeaker = finder.findRequiredViewAsType(source, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
        View rlSpeaker = finder.findRequiredView(source, R.id.rl_speaker, "field 'rlSpeaker' and method 'onClick'");
        target.rlSpeaker = finder.castView(rlSpeaker, R.id.rl_speaker, "field 'rlSpeaker'", RelativeLayout.class);
        rlSpeakerView = rlSpeaker;
        rlSpeaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvKepu = finder.findRequiredViewAsType(source, R.id.tv_kepu, "field 'tvKepu'", TextView.class);
        target.ivKepu = finder.findRequiredViewAsType(source, R.id.iv_kepu, "field 'ivKepu'", ImageView.class);
        View rlKepu = finder.findRequiredView(source, R.id.rl_kepu, "field 'rlKepu' and method 'onClick'");
        target.rlKepu = finder.castView(rlKepu, R.id.rl_kepu, "field 'rlKepu'", RelativeLayout.class);
        rlKepuView = rlKepu;
        rlKepu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.frLayout = finder.findRequiredViewAsType(source, R.id.fr_layout, "field 'frLayout'", FrameLayout.class);
        target.llChat = finder.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        View ivPlayVoiceRefresh = finder.findRequiredView(source, R.id.iv_play_voice_refresh, "field 'ivPlayVoiceRefresh' and method 'onClick'");
        target.ivPlayVoiceRefresh = finder.castView(ivPlayVoiceRefresh, R.id.iv_play_voice_refresh, "field 'ivPlayVoiceRefresh'", ImageView.class);
        ivPlayVoiceRefreshView = ivPlayVoiceRefresh;
        ivPlayVoiceRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View ivChangeLive = finder.findRequiredView(source, R.id.iv_change_live, "field 'ivChangeLive' and method 'onClick'");
        target.ivChangeLive = finder.castView(ivChangeLive, R.id.iv_change_live, "field 'ivChangeLive'", ImageView.class);
        ivChangeLiveView = ivChangeLive;
        ivChangeLive.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.voicePlayLayout = finder.findRequiredViewAsType(source, R.id.voice_play_layout, "field 'voicePlayLayout'", RelativeLayout.class);
        target.progressBarLayout = finder.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBarLayout'", FrameLayout.class);
        target.ivFirstVoiceAnim = finder.findRequiredViewAsType(source, R.id.iv_first_voice_anim, "field 'ivFirstVoiceAnim'", ImageView.class);
        target.ivSecondVoiceAnim = finder.findRequiredViewAsType(source, R.id.iv_second_voice_anim, "field 'ivSecondVoiceAnim'", ImageView.class);
        target.ivThirdVoiceAnim = finder.findRequiredViewAsType(source, R.id.iv_third_voice_anim, "field 'ivThirdVoiceAnim'", ImageView.class);
        target.ivFourthVoiceAnim = finder.findRequiredViewAsType(source, R.id.iv_fourth_voice_anim, "field 'ivFourthVoiceAnim'", ImageView.class);
        target.inputEditor = finder.findRequiredViewAsType(source, R.id.input_editor, "field 'inputEditor'", EditText.class);
        View ivSend = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClick'");
        target.ivSend = finder.castView(ivSend, R.id.iv_send, "field 'ivSend'", ImageView.class);
        ivSendView = ivSend;
        ivSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llInput = finder.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
        View tvShowPan = finder.findRequiredView(source, R.id.tv_show_pan, "field 'tvShowPan' and method 'onClick'");
        target.tvShowPan = finder.castView(tvShowPan, R.id.tv_show_pan, "field 'tvShowPan'", TextView.class);
        tvShowPanView = tvShowPan;
        tvShowPan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlPanel = finder.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        target.inputPanel = finder.findRequiredViewAsType(source, R.id.input_panel, "field 'inputPanel'", InputPanel.class);
        target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.ivAdvanceImage = finder.findRequiredViewAsType(source, R.id.iv_advance_image, "field 'ivAdvanceImage'", ImageView.class);
        View liveBack = finder.findRequiredView(source, R.id.live_back, "field 'liveBack' and method 'onViewClicked'");
        target.liveBack = finder.castView(liveBack, R.id.live_back, "field 'liveBack'", ImageView.class);
        liveBackView = liveBack;
        // Unlike the other clickable views, the live back button calls target.onViewClicked with
        // no argument.
        liveBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rlAdvanceLayout = finder.findRequiredViewAsType(source, R.id.rl_advance_layout, "field 'rlAdvanceLayout'", RelativeLayout.class);
        View ivVoiceFinish = finder.findRequiredView(source, R.id.iv_voice_finish, "field 'ivVoiceFinish' and method 'onClick'");
        target.ivVoiceFinish = finder.castView(ivVoiceFinish, R.id.iv_voice_finish, "field 'ivVoiceFinish'", ImageView.class);
        ivVoiceFinishView = ivVoiceFinish;
        ivVoiceFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View ivVoiceShare = finder.findRequiredView(source, R.id.iv_voice_share, "field 'ivVoiceShare' and method 'onClick'");
        target.ivVoiceShare = finder.castView(ivVoiceShare, R.id.iv_voice_share, "field 'ivVoiceShare'", ImageView.class);
        ivVoiceShareView = ivVoiceShare;
        ivVoiceShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSend = finder.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        // The view with id "view" is bound as a plain View with no cast.
        target.mView = finder.findRequiredView(source, R.id.view, "field 'mView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after clearing, throws IllegalStateException instead of touching
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field lets the target drop its references to the layout's views.
        target.live_stream_view = null;
        target.tvChat = null;
        target.ivChat = null;
        target.rlChat = null;
        target.tvSpeaker = null;
        target.ivSpeaker = null;
        target.rlSpeaker = null;
        target.tvKepu = null;
        target.ivKepu = null;
        target.rlKepu = null;
        target.viewpager = null;
        target.frLayout = null;
        target.llChat = null;
        target.rlLayout = null;
        target.ivPic = null;
        target.ivPlayVoiceRefresh = null;
        target.ivChangeLive = null;
        target.voicePlayLayout = null;
        target.progressBarLayout = null;
        target.ivFirstVoiceAnim = null;
        target.ivSecondVoiceAnim = null;
        target.ivThirdVoiceAnim = null;
        target.ivFourthVoiceAnim = null;
        target.inputEditor = null;
        target.ivSend = null;
        target.llInput = null;
        target.tvShowPan = null;
        target.rlPanel = null;
        target.inputPanel = null;
        target.llBottom = null;
        target.ivAdvanceImage = null;
        target.liveBack = null;
        target.rlAdvanceLayout = null;
        target.ivVoiceFinish = null;
        target.ivVoiceShare = null;
        target.tvSend = null;
        target.mView = null;

        // Listeners are removed through the locally kept references, since the target's fields
        // were nulled just above; each reference is then cleared.
        rlChatView.setOnClickListener(null);
        rlChatView = null;
        rlSpeakerView.setOnClickListener(null);
        rlSpeakerView = null;
        rlKepuView.setOnClickListener(null);
        rlKepuView = null;
        ivPlayVoiceRefreshView.setOnClickListener(null);
        ivPlayVoiceRefreshView = null;
        ivChangeLiveView.setOnClickListener(null);
        ivChangeLiveView = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
        tvShowPanView.setOnClickListener(null);
        tvShowPanView = null;
        liveBackView.setOnClickListener(null);
        liveBackView = null;
        ivVoiceFinishView.setOnClickListener(null);
        ivVoiceFinishView = null;
        ivVoiceShareView.setOnClickListener(null);
        ivVoiceShareView = null;

        // Clearing the target last marks this binding as used, which the check at the top of
        // unbind relies on.
        this.target = null;
    }
}
