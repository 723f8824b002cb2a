/*
 * Binds the views of DoctorHomeActivity's layout onto the activity's fields and wires nine of them
 * to its onClick method, following Butter Knife's Unbinder contract. The constructor looks up each
 * id through the Finder against the given source, casts the view to the field's type and stores it
 * on the target. Views that also take clicks are kept in private fields here as well. unbind()
 * reverses all of this and may be called only once; after it, the binding holds no reference to
 * the activity or its views.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.MyListView;
import com.welvano.android.view.MyScrollView;

public class DoctorHomeActivity_ViewBinding<T extends DoctorHomeActivity> implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind() sets it to null, and that
   * null is also how a second unbind() call is detected.
   */
  protected T target;

  /**
   * Click-wired views are also held here, apart from the target's fields, so unbind() can still
   * remove their listeners after it has nulled the target's references. There is one such field
   * for each of the nine views given a listener in the constructor.
   */
  private View rl_Back_view;

  private View rl_share_view;



  private View rl_concern_view;

  private View ll_info_view;

  private View ll_skill_view;



  private View rl_video_view;





  private View rl_article_view;





  private View rl_audio_view;



  private View rl_cartoon_view;

  /**
   * Every lookup is required. Butter Knife's Finder throws when an id is absent from source or the
   * view is not of the requested class, and the quoted description names the field (and handler)
   * in that error. The layout must therefore contain every id referenced below, or construction
   * fails partway with some target fields already set.
   */
  public DoctorHomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.iv_head = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircularImage.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    // One scratch variable is reused for each clickable view. The view is looked up once, cast
    // onto the target field, remembered in the matching private field, and then given its
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.rl_concern, "field 'rl_concern' and method 'onClick'");
    target.rl_concern = finder.castView(view, R.id.rl_concern, "field 'rl_concern'", RelativeLayout.class);
    rl_concern_view = view;
    // DebouncingOnClickListener drops further taps until the main thread re-enables it after an
    // accepted one, so a quick double tap reaches the activity once. Every clickable view forwards
    // the tapped view itself, which leaves DoctorHomeActivity.onClick to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_head = finder.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.iv_skill_show = finder.findRequiredViewAsType(source, R.id.iv_skill_show, "field 'iv_skill_show'", ImageView.class);
    target.sv_all = finder.findRequiredViewAsType(source, R.id.sv_all, "field 'sv_all'", MyScrollView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_share = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_concern = finder.findRequiredViewAsType(source, R.id.iv_concern, "field 'iv_concern'", ImageView.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_job = finder.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", TextView.class);
    target.tv_skill = finder.findRequiredViewAsType(source, R.id.tv_skill, "field 'tv_skill'", TextView.class);
    target.tv_info = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_career = finder.findRequiredViewAsType(source, R.id.tv_career, "field 'tv_career'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_skill, "field 'll_skill' and method 'onClick'");
    target.ll_skill = finder.castView(view, R.id.ll_skill, "field 'll_skill'", LinearLayout.class);
    ll_skill_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_info_show = finder.findRequiredViewAsType(source, R.id.iv_info_show, "field 'iv_info_show'", ImageView.class);
    view = finder.findRequiredView(source, R.id.ll_info, "field 'll_info' and method 'onClick'");
    target.ll_info = finder.castView(view, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    ll_info_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_video = finder.findRequiredViewAsType(source, R.id.lv_video, "field 'lv_video'", MyListView.class);
    target.ll_video = finder.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.lv_article = finder.findRequiredViewAsType(source, R.id.lv_article, "field 'lv_article'", MyListView.class);
    target.ll_article = finder.findRequiredViewAsType(source, R.id.ll_article, "field 'll_article'", LinearLayout.class);
    // The field is named rl_Back while the layout id is rl_back. The description string follows
    // the field name, so an error here reports 'rl_Back'.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_Back' and method 'onClick'");
    target.rl_Back = finder.castView(view, R.id.rl_back, "field 'rl_Back'", RelativeLayout.class);
    rl_Back_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    rl_share_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rl_video' and method 'onClick'");
    target.rl_video = finder.castView(view, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    rl_video_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_article, "field 'rl_article' and method 'onClick'");
    target.rl_article = finder.castView(view, R.id.rl_article, "field 'rl_article'", RelativeLayout.class);
    rl_article_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'rl_audio' and method 'onClick'");
    target.rl_audio = finder.castView(view, R.id.rl_audio, "field 'rl_audio'", RelativeLayout.class);
    rl_audio_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_audio = finder.findRequiredViewAsType(source, R.id.lv_audio, "field 'lv_audio'", MyListView.class);
    target.ll_audio = finder.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    target.gllery = finder.findRequiredViewAsType(source, R.id.gllery, "field 'gllery'", HorizontalListView.class);
    target.ll_cartoon = finder.findRequiredViewAsType(source, R.id.ll_cartoon, "field 'll_cartoon'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.rl_cartoon, "field 'rl_cartoon' and method 'onClick'");
    target.rl_cartoon = finder.castView(view, R.id.rl_cartoon, "field 'rl_cartoon'", RelativeLayout.class);
    rl_cartoon_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_doctor_img = finder.findRequiredViewAsType(source, R.id.iv_doctor_img, "field 'iv_doctor_img'", ImageView.class);
    target.fl_head = finder.findRequiredViewAsType(source, R.id.fl_head, "field 'fl_head'", FrameLayout.class);
    target.ll_recommend = finder.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.tv_recommend = finder.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
  }

  /**
   * Clears the bindings in three steps: first the target's fields, then the listeners on the kept
   * views, then the target reference itself.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // This check runs before anything else, so a second call fails with this message instead of a
    // NullPointerException on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.iv_head = null;
    target.rl_layout = null;
    target.rl_concern = null;
    target.ll_head = null;
    target.iv_skill_show = null;
    target.sv_all = null;
    target.tv_title = null;
    target.iv_back = null;
    target.iv_share = null;
    target.iv_concern = null;
    target.rl_title = null;
    target.tv_name = null;
    target.tv_job = null;
    target.tv_skill = null;
    target.tv_info = null;
    target.tv_career = null;
    target.ll_skill = null;
    target.iv_info_show = null;
    target.ll_info = null;
    target.lv_video = null;
    target.ll_video = null;
    target.lv_article = null;
    target.ll_article = null;
    target.rl_Back = null;
    target.rl_share = null;
    target.rl_video = null;
    target.rl_article = null;
    target.rl_audio = null;
    target.lv_audio = null;
    target.ll_audio = null;
    target.gllery = null;
    target.ll_cartoon = null;
    target.rl_cartoon = null;
    target.iv_doctor_img = null;
    target.fl_head = null;
    target.ll_recommend = null;
    target.tv_recommend = null;

    // Each listener is an anonymous class that captures target, so removing it breaks the
    // view-to-activity reference. The private field is then dropped too.
    rl_concern_view.setOnClickListener(null);
    rl_concern_view = null;
    ll_skill_view.setOnClickListener(null);
    ll_skill_view = null;
    ll_info_view.setOnClickListener(null);
    ll_info_view = null;
    rl_Back_view.setOnClickListener(null);
    rl_Back_view = null;
    rl_share_view.setOnClickListener(null);
    rl_share_view = null;
    rl_video_view.setOnClickListener(null);
    rl_video_view = null;
    rl_article_view.setOnClickListener(null);
    rl_article_view = null;
    rl_audio_view.setOnClickListener(null);
    rl_audio_view = null;
    rl_cartoon_view.setOnClickListener(null);
    rl_cartoon_view = null;

    this.target = null;
  }
}
