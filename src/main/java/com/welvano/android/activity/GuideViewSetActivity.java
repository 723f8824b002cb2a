package com.welvano.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.adapter.ViewPagerAdapter;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页（关于页里再看一遍引导图）：左右滑动看图，在最后一张上继续左滑或点一下就关闭，回到关于页。
 */
public class GuideViewSetActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private int[] imageIds = new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    private List<ImageView> image_list = new ArrayList<ImageView>();
    private ImageView[] dots;
    private int currentIndex; // 当前图片的索引号
    private int lastX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_guide_view);
        ViewPager vp_pager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout mradios = (LinearLayout) findViewById(R.id.radio);

        dots = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 12;
            lp.rightMargin = 12;
            ImageView dot = new ImageView(this);// 小圆点
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.page_indicator_bg);
            dot.setEnabled(true);
            mradios.addView(dot);
            dots[i] = dot;
            ImageView image = new ImageView(this);
            image.setBackgroundResource(imageIds[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image_list.add(image);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false); // 选中

        vp_pager.setAdapter(new ViewPagerAdapter(image_list, this));
        vp_pager.setOnPageChangeListener(this);
        vp_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 最后一张上左滑超过 100 像素或点一下
                        if (currentIndex == imageIds.length - 1) {
                            int leftX = lastX - (int) event.getX();
                            if (leftX > 100 || leftX == 0) {
                                finish();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position > image_list.size() - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }
}
