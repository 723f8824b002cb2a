/*
 * Shows two embedded activities, LeftActivity and RightActivity, as the two pages of a ViewPager.
 * Each activity is started through a LocalActivityManager, and its decor view becomes a page. A
 * radio group and the pager keep each other in sync, and the right-hand button is visible only on
 * page 1. The activity registers itself with the UILayer singleton so other code can reach it, for
 * example to switch to page 1. The back key steps back through page 1, then the container's left
 * menu, then a press-twice-to-exit check.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.chat.ui.UILayer;

import java.util.ArrayList;
import java.util.List;

public class HomePagerActivity extends Activity 
{

    private ImageButton showLeft;
    private ImageButton imageView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private RadioGroup mRadioGroup1;
    private RadioButton mRadio1;
    private RadioButton mRadio2;
    private ImageButton showRight;
    private View view1;
    private View view2;
    private View view3;
    private ViewPager viewPager;// 页卡内容
    private List<View> views;// Tab页面列表
    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;
    LocalActivityManager manager = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pager);
        // Registers this instance before the pager exists, so a caller reaching it through UILayer
        // during onCreate would find viewPager still null.
        UILayer.getInstance().setHomePagerActivity(this);
        // The second argument puts the manager in single mode, so only one embedded activity is
        // kept in the resumed state at a time.
        manager = new LocalActivityManager(this, true);
        // Passes the saved state down so the embedded activities can restore theirs; it has to run
        // before InitViewPager starts them.
        manager.dispatchCreate(savedInstanceState);

        showLeft = (ImageButton) findViewById(R.id.showLeft);
        showRight = (ImageButton) findViewById(R.id.showRight);

        
        mRadioGroup1 = (RadioGroup)findViewById(R.id.main_radio);
        mRadio1 = (RadioButton)findViewById(R.id.radio_button0);
        mRadio2 = (RadioButton)findViewById(R.id.radio_button1);
        mRadioGroup1.setOnCheckedChangeListener(radiogpchange);
        

        InitImageView();

      

        InitTextView();

        

        InitViewPager();
        
        // The left button only acts when a container activity group is registered in UILayer;
        // otherwise the click does nothing.
        showLeft.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				if(UILayer.getInstance().getContainerActivityGroup()!=null)
					UILayer.getInstance().getContainerActivityGroup().showLeftMenu();
				
			}
        });
        
        showRight.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				Intent it=new Intent(HomePagerActivity.this,HealthPlanListActivity.class);
				startActivity(it);
				
			}
        	
        });
        // Starts hidden because the pager opens on page 0; onPageSelected shows the button again
        // when page 1 is selected.
        showRight.setVisibility(View.GONE);
    }


    /**
     * Maps the two radio ids to pager indices 0 and 1; any other checked id leaves the pager where
     * it is.
     */
    private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener()
    {//实现 RadioGroup.OnCheckedChangeListener 接口

		public void onCheckedChanged(RadioGroup group, int checkedId)
        {
			if (checkedId == mRadio1.getId())
            {
				   viewPager.setCurrentItem(0);
			}
            else if (checkedId == mRadio2.getId())
            {
				   viewPager.setCurrentItem(1);
		    }
		}
    };
	/**
	 * Starts the embedded activity under the given id, or reuses the one already started with that
	 * id, and returns its window's decor view so it can be used as a page.
	 */
	private View getView(String id,Intent intent) 
	{
		return manager.startActivity(id, intent).getDecorView();
	}

	private void InitViewPager() 
	{
		viewPager = (ViewPager) findViewById(R.id.vpHome);
		views = new ArrayList<View>();
		Intent intent = new Intent(this, LeftActivity.class);
		// The order of adding fixes the page indices: LeftActivity is index 0 and RightActivity is
		// index 1, which the radio mapping and onKeyDown rely on.
		views.add(getView("A", intent));
		
		
		
		Intent intent2 = new Intent(this, RightActivity.class);
		views.add(getView("B", intent2));
		
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}



	
	/**
	 * Serves prebuilt views instead of inflating them, so a page is only detached and reattached
	 * and its embedded activity keeps its state.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which is why isViewFromObject can compare
			// by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}


	private void InitTextView() 
	{
	}


	private void InitImageView() 
	{
	}

	/**
	 * 头标点击监听
	 */

	private class MyOnClickListener implements View.OnClickListener 
	{
		private int index = 0;

		public MyOnClickListener(int i) 
		{
			index = i;
		}

		public void onClick(View v) 
		{
			viewPager.setCurrentItem(index);
		}

	}

	/**
	 * 页卡切换监听
	 */
	ViewPager.OnPageChangeListener  onPageChangeListener   = new ViewPager.OnPageChangeListener()
	{

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{
		}

		public void onPageScrollStateChanged(int state) 
		{
		}

		public void onPageSelected(int position)
		{
			// The listener is removed while check() runs; otherwise the radio callback would call
			// setCurrentItem again for the page just selected.
			mRadioGroup1.setOnCheckedChangeListener(null);
			// Any position other than 0 is treated as the second page.
			if(position==0)
        	{
				mRadioGroup1.check(R.id.radio_button0);
        		showRight.setVisibility(View.GONE);
        	}
            else
            {
            	mRadioGroup1.check(R.id.radio_button1);
            	showRight.setVisibility(View.VISIBLE);
            }
			
			mRadioGroup1.setOnCheckedChangeListener(radiogpchange);
		}

	};


	/**
	 * Lets other code, through the UILayer reference, switch to the second page.
	 */
	public void showHealthPlanViewOfToday() 
	{
		viewPager.setCurrentItem(1);
	}
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	long exitTime = 0;
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{

			// Without a container group the default back behaviour applies, and none of the page
			// or menu handling below takes place.
			if(UILayer.getInstance()!=null&&UILayer.getInstance().getContainerActivityGroup()!=null)
			{

				if(viewPager.getCurrentItem()==1)
				{
					viewPager.setCurrentItem(0);
				}
				else if(UILayer.getInstance().getContainerActivityGroup().getIsLeftMenuVisible())
				{
					UILayer.getInstance().getContainerActivityGroup().hideLeftMenu();
				}
				else
				{

					// Example: a press at t=10000 ms shows the toast and sets exitTime to 10000. A
					// press at 11500 is 1500 ms later, which is not over 2000, so the activity
					// finishes. A press at 13000 instead would show the toast again.
					if ((System.currentTimeMillis() - exitTime) > 2000) 
					{
						Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					}else
					{
						finish();
					}					
				}
			}
			else
				return super.onKeyDown(keyCode, event);
			
			// Consumes the back key in every handled branch, so the system does not also finish
			// the activity.
			return true;

		} 
		else
			return super.onKeyDown(keyCode, event);
	}
}
