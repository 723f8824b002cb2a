/*
 * Connects PopularScienceArticleActivity's fields and click handler to its layout views, and later
 * disconnects them. The constructor looks up each view by id through Finder, casts it and stores
 * it in the target's field. The seven clickable views are also kept in this class's view fields,
 * and each gets a DebouncingOnClickListener that forwards to target.onClick. unbind nulls every
 * target field, detaches those listeners and drops the target, so it can run only once.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.MyViewPager;

public class PopularScienceArticleActivity_ViewBinding<T extends PopularScienceArticleActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each view field holds one clickable view, so unbind can remove its listener without another
     * lookup.
     */
    private View view2131624145;

    private View view2131624465;

    private View view2131624520;

    private View view2131624523;

    private View view2131624526;

    private View view2131624529;

    private View view2131624518;

    /**
     * Every lookup uses a required variant, so a view missing from source or of the wrong type
     * stops binding with an error. The description string names the field and method for that
     * error.
     */
    public PopularScienceArticleActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // One local is reused for each clickable view before it is copied into its own view field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131624145 = view;
        // Debouncing drops repeated taps in quick succession, so a double tap on back reaches
        // onClick, and so finish, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a handler use findRequiredViewAsType, which does the lookup and the cast
        // in one call.
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        view2131624465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tab label and indicator are bound before their clickable layout, but order does not
        // matter as long as every lookup succeeds.
        target.tvSelect = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.ivSelect = finder.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onClick'");
        target.rlSelect = finder.castView(view, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
        view2131624520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSpecial = finder.findRequiredViewAsType(source, R.id.tv_special, "field 'tvSpecial'", TextView.class);
        target.ivSpecial = finder.findRequiredViewAsType(source, R.id.iv_special, "field 'ivSpecial'", ImageView.class);
        view = finder.findRequiredView(source, R.id.rl_special, "field 'rlSpecial' and method 'onClick'");
        target.rlSpecial = finder.castView(view, R.id.rl_special, "field 'rlSpecial'", RelativeLayout.class);
        view2131624523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCrowd = finder.findRequiredViewAsType(source, R.id.tv_crowd, "field 'tvCrowd'", TextView.class);
        target.ivCrowd = finder.findRequiredViewAsType(source, R.id.iv_crowd, "field 'ivCrowd'", ImageView.class);
        view = finder.findRequiredView(source, R.id.rl_crowd, "field 'rlCrowd' and method 'onClick'");
        target.rlCrowd = finder.castView(view, R.id.rl_crowd, "field 'rlCrowd'", RelativeLayout.class);
        view2131624526 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvOther = finder.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
        target.ivOther = finder.findRequiredViewAsType(source, R.id.iv_other, "field 'ivOther'", ImageView.class);
        view = finder.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
        target.rlOther = finder.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
        view2131624529 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pager is cast to MyViewPager, so the layout must declare that class for this id.
        target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyViewPager.class);
        target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        view = finder.findRequiredView(source, R.id.iv_search_back, "field 'ivSearchBack' and method 'onClick'");
        target.ivSearchBack = finder.castView(view, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
        view2131624518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // etSearch gets no click binding here. The activity adds its editor listener itself in
        // onCreate.
        target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.llSearch = finder.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ll_select_all = finder.findRequiredViewAsType(source, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    }

    /**
     * Reverses the constructor. It nulls the fields, detaches the seven listeners, then clears
     * target.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.ivSearch = null;
        target.tvSelect = null;
        target.ivSelect = null;
        target.rlSelect = null;
        target.tvSpecial = null;
        target.ivSpecial = null;
        target.rlSpecial = null;
        target.tvCrowd = null;
        target.ivCrowd = null;
        target.rlCrowd = null;
        target.tvOther = null;
        target.ivOther = null;
        target.rlOther = null;
        target.viewpager = null;
        target.rlLayout = null;
        target.ivSearchBack = null;
        target.etSearch = null;
        target.llSearch = null;
        target.rlTitle = null;
        target.ll_select_all = null;

        // Removing each listener breaks the view's link to the anonymous class that holds target.
        view2131624145.setOnClickListener(null);
        view2131624145 = null;
        view2131624465.setOnClickListener(null);
        view2131624465 = null;
        view2131624520.setOnClickListener(null);
        view2131624520 = null;
        view2131624523.setOnClickListener(null);
        view2131624523 = null;
        view2131624526.setOnClickListener(null);
        view2131624526 = null;
        view2131624529.setOnClickListener(null);
        view2131624529 = null;
        view2131624518.setOnClickListener(null);
        view2131624518 = null;

        // Clearing target last is what makes any later unbind call throw.
        this.target = null;
    }
}
