/*
 * Shows a health-plan calendar page that switches between a day view, which lists the plan steps
 * for one selected date, and a month calendar view. onCreate binds the views and sets the selected
 * date to now, and onStart then draws the day view for it. Clicks move the day or the month, or
 * switch views. showDayView reloads the shared list that the step adapter reads. Tapping a step
 * opens either a rating screen or a detail screen, chosen from the step's finished state.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.adapter.chat.CalendarPlanListAdapter;
import com.welvano.adapter.chat.StepInstanceListAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.chat.ui.UILayer;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.utils.chat.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is registered as the click listener for every button set up in onCreate, and one
 * switch on the view id routes each click.
 */
public class RightActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener {
    private static final String tag = "RightActivity";
    RelativeLayout llStatusBar,rlNavigationBar,llStatusBar2,add_heath_plan;
    CalendarPlanListAdapter planDateListAdapter;
    ImageButton ibLeft, ibRight, ibDayViewLeft, ibDayViewRight;
    ListView listViewOfPalnStepInstancesInDay;
    RelativeLayout rlListViewAndStatusBar;
    ImageView ivDayViewArrowUp, ivDayViewArrowDown;
    LinearLayout llDayView, areaDayButton,areaDayButton2;
    /**
     * Date whose steps the day view lists; it starts at the current moment and is moved one day at
     * a time by the day arrows.
     */
    Date selectedDate;
    TextView tvMonthTitle,tvDayViewBarTitle,tvDayViewBarTitle2,text_jihua;
    /**
     * This one list instance is shared with stepInstanceListAdapter, so showDayView must clear and
     * refill it in place rather than replace it, or the adapter would keep showing the old rows.
     */
    List<StepInstanceEntity> list = new ArrayList<StepInstanceEntity>();
    RelativeLayout rl_plan_end;
    StepInstanceListAdapter stepInstanceListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_page);
        add_heath_plan = (RelativeLayout) this.findViewById(R.id.add_heath_plan);
        // Registers this activity instance with the UI singleton, so other code can reach it
        // through UILayer.
        UILayer.getInstance().setRightActivity(this);
        listViewOfPalnStepInstancesInDay = (ListView)this.findViewById(R.id.listViewOfPalnStepInstancesInDay);
        tvMonthTitle = (TextView)this.findViewById(R.id.tvMonthTitle);
        rl_plan_end=(RelativeLayout) this.findViewById(R.id.rl_plan_end);
        text_jihua=(TextView) findViewById(R.id.text_add_jihua);
        text_jihua.setOnClickListener(this);
        //create the status bar view
        llStatusBar = (RelativeLayout)this.findViewById(R.id.llStatusBar);
        llStatusBar2 =(RelativeLayout)this.findViewById(R.id.llStatusBar2);
        //create the calendar view
        rlListViewAndStatusBar =(RelativeLayout)this.findViewById(R.id.rlListViewAndStatusBar);
        rlNavigationBar = (RelativeLayout)this.findViewById(R.id.rl_gridview);
        rlNavigationBar.setOnClickListener(this);
        ibLeft = (ImageButton)this.findViewById(R.id.ibLeft);
        ibLeft.setOnClickListener(this);
        ibRight = (ImageButton) this.findViewById(R.id.ibRight);
        ibRight.setOnClickListener(this);
        
        //create the day view
        llDayView = (LinearLayout)this.findViewById(R.id.llDayView);
        ivDayViewArrowUp = (ImageView)this.findViewById(R.id.ivDayViewArrowUp);
        ivDayViewArrowDown = (ImageView)this.findViewById(R.id.ivDayViewArrowDown);
        ibDayViewLeft = (ImageButton)this.findViewById(R.id.ibDayViewLeft);
        ibDayViewLeft.setOnClickListener(this);
        ibDayViewRight = (ImageButton) this.findViewById(R.id.ibDayViewRight);
        ibDayViewRight.setOnClickListener(this);
        tvDayViewBarTitle = (TextView)this.findViewById(R.id.tvDayViewBarTitle);
        tvDayViewBarTitle2 = (TextView)this.findViewById(R.id.tvDayViewBarTitle2);
        areaDayButton = (LinearLayout)this.findViewById(R.id.areaDayButton);
        areaDayButton.setOnClickListener(this);
        areaDayButton2 = (LinearLayout)this.findViewById(R.id.areaDayButton2);
        areaDayButton2.setOnClickListener(this);

        //list of the step instances of the selected day
        stepInstanceListAdapter = new StepInstanceListAdapter(this, list);
        listViewOfPalnStepInstancesInDay.setAdapter(stepInstanceListAdapter);
        listViewOfPalnStepInstancesInDay.setOnItemClickListener(stepInstanceListViewOnItemClickListener);
        selectedDate = new Date();
        // The month title uses a four-digit year, a two-digit month and Chinese unit characters,
        // the same pattern the month arrows reuse in onClick.
        tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(selectedDate, "yyyy年MM月"));
        // The calendar adapter keeps its own month position, separate from selectedDate, so the
        // month arrows never change which day's steps are listed.
        planDateListAdapter = new CalendarPlanListAdapter(this, selectedDate);
    }

    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is reloaded for the kept selectedDate whenever the page
        // becomes visible again, without animation.
        showDayView(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_gridview:
            // Only shows the calendar container; the status bars and day view keep whatever
            // visibility they already had.
            rlListViewAndStatusBar.setVisibility(View.VISIBLE);
            break;
        case R.id.ibLeft:
            // The adapter moves its own month, and the title is then read back from the adapter's
            // date so that the two stay in step.
            planDateListAdapter.changeSelectedMonthToPrevious();

            tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(planDateListAdapter.getDate(),
                    "yyyy年MM月"));
            planDateListAdapter.notifyDataSetChanged();
            break;
        case R.id.ibRight:
            planDateListAdapter.changeSelectedMonthToNext();

            tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(planDateListAdapter.getDate(),
                    "yyyy年MM月"));
            planDateListAdapter.notifyDataSetChanged();
            break;
        case R.id.ibDayViewLeft:
            // Shifts the selected day back by one and redraws without animation, which also
            // reloads that day's steps.
            selectedDate = DateUtils.getPreviousDay(selectedDate);
            showDayView(false);
            break;

        case R.id.ibDayViewRight:
            selectedDate = DateUtils.getNextDay(selectedDate);
            showDayView(false);
            break;
        case R.id.areaDayButton:
            // Toggles views: if the calendar is showing, it switches to the animated day view,
            // otherwise to the calendar. areaDayButton2 below does the same.
            if(this.rlListViewAndStatusBar.getVisibility()==View.VISIBLE){
                showDayView(true);
            }else{
                showCalendarView();
            }
            break;
        case R.id.areaDayButton2:
            if(this.rlListViewAndStatusBar.getVisibility()==View.VISIBLE){
                showDayView(true);
            }else{
                showCalendarView();
            }
            break;
        case R.id.text_add_jihua:
            Intent it = new Intent(this,HealthPlanListActivity.class);
            this.startActivity(it);
            break;
        default:
            break;
        }
    }

    /**
     * Sets the title to "today", "yesterday" or a month-day-weekday string, makes the day-view
     * widgets visible and reloads the steps for selectedDate. Passing true slides the visible
     * parts in from below.
     */
    private void showDayView(Boolean animate) {

        // The today check comes first, so only dates other than today can fall into the yesterday
        // branch or the formatted branch.
        if (DateUtils.isToday(selectedDate)) {
            tvDayViewBarTitle.setText("今天");
            tvDayViewBarTitle2.setText("今天");
        } else if (DateUtils.isYestoday(selectedDate)) {
            tvDayViewBarTitle.setText("昨天");
            tvDayViewBarTitle2.setText("昨天");
        } else {

            // The E pattern letter adds the short weekday name in the default locale after the
            // month and day.
            String title = DateUtils.convertDateToStringWithFormat(selectedDate, "MM月dd日 E");
            // Both title views get the same text, so the title matches whichever status bar is
            // visible.
            tvDayViewBarTitle.setText(title);
            tvDayViewBarTitle2.setText(title);
        }

        llStatusBar.setVisibility(View.VISIBLE);
        llStatusBar2.setVisibility(View.GONE);
        rlListViewAndStatusBar.setVisibility(View.GONE);
        llDayView.setVisibility(View.VISIBLE);
        ivDayViewArrowUp.setVisibility(View.GONE);
        ivDayViewArrowDown.setVisibility(View.VISIBLE);
        ibDayViewLeft.setVisibility(View.VISIBLE);
        ibDayViewRight.setVisibility(View.VISIBLE);

        //update the data
        list.clear();
        // With no logged-in account, the list stays empty after the clear above, so the day shows
        // no steps.
        if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
            list.addAll(BizLayer.getInstance().getHealthPlanModule()
                    .stepsOfHealPlanInDate(selectedDate));
        }
        // The adapter reads the shared list directly, so notifying it is enough to redraw the
        // refilled rows.
        stepInstanceListAdapter.notifyDataSetChanged();

        // TranslateAnimation takes fromX, toX, fromY, toY in pixels, so the view starts 300 px
        // below its place and slides up over 300 ms, slowing as it lands.
        TranslateAnimation animation = new TranslateAnimation(0,0,300,0);
        animation.setDuration(300);//设置动画持续时间
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(0);//设置重复次数
        if(animate){
        llStatusBar.startAnimation(animation);
        }
       
        // The add-plan prompt replaces the list only for an empty day that is today; an empty
        // earlier or later day still shows the empty list.
        if (list.size()==0&&DateUtils.isToday(selectedDate)) { 
            add_heath_plan.setVisibility(View.VISIBLE);
            if(animate){
                add_heath_plan.startAnimation(animation);
            }
            listViewOfPalnStepInstancesInDay.setVisibility(View.GONE);
        }
        else {
            add_heath_plan.setVisibility(View.GONE);
            listViewOfPalnStepInstancesInDay.setVisibility(View.VISIBLE);
            if(animate){
                listViewOfPalnStepInstancesInDay.startAnimation(animation);
            }

        }

    }

    /**
     * The calendar view does the reverse of showDayView: it shows the second status bar and the
     * calendar and hides the day view and its arrows. One animation, starting 300 px above, is
     * shared by both views that slide down.
     */
    private void showCalendarView() {
        llStatusBar2.setVisibility(View.VISIBLE);
        TranslateAnimation animation=new TranslateAnimation(0,0,-300,0);
        animation.setDuration(300);//设置动画持续时间
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(0);//设置重复次数
        llStatusBar2.startAnimation(animation);
        rlListViewAndStatusBar.startAnimation(animation);
        llStatusBar.setVisibility(View.GONE);
        rlListViewAndStatusBar.setVisibility(View.VISIBLE);
        llDayView.setVisibility(View.GONE);
        ivDayViewArrowUp.setVisibility(View.VISIBLE);
        ivDayViewArrowDown.setVisibility(View.GONE);
        ibDayViewLeft.setVisibility(View.GONE);
        ibDayViewRight.setVisibility(View.GONE);
        scrollToRowWithSelectedDate();
    }

    private void scrollToRowWithSelectedDate() {

    }


    /**
     * Resets the selection to the current moment and shows it with the slide-in animation.
     */
    public void showTodayView() {

        selectedDate = new Date();
        showDayView(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only redraws rows from the current list contents; it does not query the plan module
        // again.
        stepInstanceListAdapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener stepInstanceListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position,
                long id) {

            // The position indexes the same shared list the adapter shows, so it matches the
            // tapped row.
            StepInstanceEntity stepInstanceEntity = list.get(position);
            if(stepInstanceEntity!=null){

                // A null finished flag counts as unfinished and leads to the detail screen. A
                // finished step opens the rating screen only when its finished comment is not "1";
                // otherwise the tap does nothing.
                if(stepInstanceEntity.getFinished()!=null && stepInstanceEntity.getFinished()){
                    if(!"1".equals(stepInstanceEntity.getFinishedComment())){
                        Intent intent = new Intent(RightActivity.this,
                                HealthPlanRatingActivity.class);
                        // StepInstanceDetailActivity reads this key with getLong to load the
                        // entity.
                        intent.putExtra("stepInstanceLocalId", stepInstanceEntity.getId());
                        RightActivity.this.startActivity(intent);

                    }
                }
                else{
                    Intent intent = new Intent(RightActivity.this,
                            StepInstanceDetailActivity.class);

                    intent.putExtra("stepInstanceLocalId", stepInstanceEntity.getId());
                    RightActivity.this.startActivity(intent);
                }
            }

        }

    };

    /**
     * Item clicks on the step list go to stepInstanceListViewOnItemClickListener, which onCreate
     * sets; this method has an empty body.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }
}
