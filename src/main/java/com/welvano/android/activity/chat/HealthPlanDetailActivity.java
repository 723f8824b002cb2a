/*
 * Shows one health plan named by the intent's "healthPlanId". The header is drawn first from the
 * locally created or updated plan entity. choisePlan then replaces that entity with the server
 * copy, redraws the header and fills the steps list. A segmented control switches between the
 * steps panel and a comments panel, and each switch fetches its list again. The subscribe button
 * subscribes or unsubscribes depending on the entity's current flag.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.adapter.chat.HealthPlanCommentsListAdapter;
import com.welvano.adapter.chat.HealthPlanStepsListAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.CommentListHandler;
import com.welvano.android.biz.chat.HealthPlanDetailHanlder;
import com.welvano.android.biz.chat.HealthPlanModule;
import com.welvano.android.biz.chat.HealthPlanSubscribeHandler;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.chat.ui.SegmentedRadioGroup;
import com.welvano.android.dao.chat.CommentEntity;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.dao.chat.HealthPlanStepEntity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthPlanDetailActivity extends BaseActivity {

	private static String TAG = "HealthPlanDetailsActivity";

	private String healthPlanId;
	/**
	 * Replaced by the server copy in showStepsList; the comments request and the subscribe button
	 * both read it.
	 */
	private HealthPlanEntity healthPlanEntity;

	// 头部区
	private TextView textTitle;
	private TextView textName;
	private ImageView ivHeadImage, imgHeadDoctor;

	private TextView tvSubscibersCount;
	
	private TextView  tv_plan_description;
	// 步骤列表区域
	private RelativeLayout stepsArea;

	private ListView stepsListView;
	private List<HealthPlanStepEntity> stepsList;

	private ListView commentsListView;
	private List<CommentEntity> commentsList;
	private HealthPlanCommentsListAdapter healthPlanCommentsListAdapter;

	private SegmentedRadioGroup rankListSegment;

	private Button buttonSubscriber;

	private HealthPlanStepsListAdapter healthPlanStepsListAdapter;

	private ProgressDialog progressDialog;

	boolean onboolean = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan_detail);

		bindBackButton();

		// 头部区
		textTitle = (TextView) findViewById(R.id.texttitle);
		textName = (TextView) findViewById(R.id.text_name);
		tv_plan_description = (TextView) findViewById(R.id.tv_plan_description);

		tvSubscibersCount = (TextView) findViewById(R.id.tvSubscibersCount);

		// 步骤和评论区域
		stepsListView = (ListView) findViewById(R.id.steps_list);
		commentsListView = (ListView) findViewById(R.id.comments_list);
		stepsArea = (RelativeLayout) findViewById(R.id.steps_area);

		imgHeadDoctor = (ImageView) findViewById(R.id.img_head_doctors);
		ivHeadImage = (ImageView) findViewById(R.id.ivHeadImage);

		rankListSegment = (SegmentedRadioGroup) findViewById(R.id.rank_list_segment);
		rankListSegment
				.setOnCheckedChangeListener(segementedControlOnCheckedChangeListener);

		// 订阅按钮
		buttonSubscriber = (Button) findViewById(R.id.buttonSubscriber);
		buttonSubscriber.setOnClickListener(subscribeButtonOnClickListender);

		// Lists are created before the adapters that wrap them; later callbacks clear and refill
		// these same objects rather than swapping them.
		stepsList = new ArrayList<HealthPlanStepEntity>();
		commentsList = new ArrayList<CommentEntity>();

		healthPlanCommentsListAdapter = new HealthPlanCommentsListAdapter(this,
				commentsList);
		commentsListView.setAdapter(healthPlanCommentsListAdapter);

		healthPlanStepsListAdapter = new HealthPlanStepsListAdapter(this,
				stepsList);
		stepsListView.setAdapter(healthPlanStepsListAdapter);

		// getExtras() is dereferenced directly, so the caller must start this screen with an
		// extras bundle holding "healthPlanId".
		healthPlanId = this.getIntent().getExtras()
				.getString("healthPlanId");

		// May return null, which configBaseUI and the click handlers guard against.
		healthPlanEntity = BizLayer.getInstance().getHealthPlanModule()
				.createOrUpdateHealthPlan(healthPlanId);

		// Header is drawn from local data right away; the server response redraws it later.
		configBaseUI();

		showStepsList();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	private void configBaseUI() {

		// When the entity is null the header keeps its layout defaults.
		if (healthPlanEntity != null) {
			Log.d(TAG, "this.healthPlanEntity.imageurl"
					+ healthPlanEntity.getImageurl());
			ImageLoader.getInstance().displayImage(
					healthPlanEntity.getImageurl(), ivHeadImage);

			ImageLoader.getInstance().displayImage(
					healthPlanEntity.getNamingimg(), imgHeadDoctor);

			textTitle.setText(healthPlanEntity.getNamingtext());

			textName.setText(healthPlanEntity.getTitle());
			 
			tv_plan_description.setText("计划简介\n" +
			 healthPlanEntity.getDescription()); 

			// The count appears only when positive: 0 leaves the text blank, and 12 shows "12"
			// followed by the subscribed label.
			if (healthPlanEntity.getBookingnum() > 0) {
				tvSubscibersCount.setText(healthPlanEntity.getBookingnum()
						+ "人已订阅");
			} else {
				tvSubscibersCount.setText("");
			}
			// getIssubscript() is a Boolean; null counts as not subscribed, and the null check
			// avoids unboxing a null.
			if (healthPlanEntity.getIssubscript() != null
					&& healthPlanEntity.getIssubscript()) {
				buttonSubscriber.setText("已订阅");
			} else {
				buttonSubscriber.setText("未订阅");
			}
		}

	}

	/**
	 * Called from onCreate and from the segment listener. It switches to the steps panel before
	 * the request, so the panel is visible while the dialog shows.
	 */
	protected void showStepsList() {

		progressDialog = KKHelper.showProgreeDialog(this);

		stepsArea.setVisibility(View.VISIBLE);
		commentsListView.setVisibility(View.GONE);

		// 得到健康计划步骤列表
		BizLayer.getInstance().getUserModule()
				.choisePlan(healthPlanId, this, new HealthPlanDetailHanlder() {
					@Override
					public void onSuccess(HealthPlanEntity healthPlanEntity) {

						ProgressDialogUtils.Close(progressDialog);
						
						// Later reads by the comments request and the subscribe button use this
						// server copy instead of the local one.
						HealthPlanDetailActivity.this.healthPlanEntity = healthPlanEntity;
						
						configBaseUI();
						
						stepsList.clear();
						stepsList.addAll(healthPlanEntity.getStepList());
						healthPlanStepsListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onGotDataFailed(YaltaError error) {

						ProgressDialogUtils.Close(progressDialog);
					}

				});
	}

	protected void showCommentsList() {

		// Without an entity the comments tab does nothing and the steps panel stays visible.
		if (healthPlanEntity != null) {

			progressDialog = KKHelper.showProgreeDialog(this);

			stepsArea.setVisibility(View.GONE);
			commentsListView.setVisibility(View.VISIBLE);

			// 得到健康计划评论列表
			BizLayer.getInstance()
					.getHealthPlanModule()
					.getCommentListOfHealthPlan(
							healthPlanEntity.getHealthPlanId(), this,
							new CommentListHandler() {
								@Override
								public void onGotCommentPlanList(
										List<CommentEntity> list, int total,
										boolean isFromCache) {

									ProgressDialogUtils.Close(progressDialog);

									// 适配器持有同一个列表，需原地更新
									commentsList.clear();
									// A null list leaves the comments panel empty; the total and
									// the cache flag are not used.
									if (list != null) {
										commentsList.addAll(list);
									}
									healthPlanCommentsListAdapter
											.notifyDataSetChanged();
								}

								@Override
								public void onGotDataFailed(YaltaError error) {

									ProgressDialogUtils.Close(progressDialog);
								}
							});
		}

	}

	View.OnClickListener subscribeButtonOnClickListender = new View.OnClickListener() {
		// 点击订阅
		@Override
		public void onClick(View v) {

			if (healthPlanEntity == null) {
				return;
			}

			int type;
			// The direction is taken from the entity's flag, not from the button text: a
			// subscribed plan is unsubscribed, and a null or false flag is subscribed.
			if (healthPlanEntity.getIssubscript() != null
					&& healthPlanEntity.getIssubscript()) {
				type = HealthPlanModule.SUBSCRIBE_TYPE_UNSUBSCRIBE;
			} else {
				type = HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE;
			}

			BizLayer.getInstance().getHealthPlanModule()
					.getTakeHealth(type, healthPlanEntity, HealthPlanDetailActivity.this,
							new HealthPlanSubscribeHandler() {

								@Override
								public void onSubscribeOK() {

									Toast.makeText(HealthPlanDetailActivity.this, "订阅计划访问成功",
											1000).show();
									// Only the button text changes here; the next tap again
									// decides its direction from the entity.
									buttonSubscriber.setText("已订阅");
								}

								@Override
								public void onUnSubscribeOK() {

									buttonSubscriber.setText("未订阅");
								}

								@Override
								public void onGotDataFailed(YaltaError error) {

									Toast.makeText(HealthPlanDetailActivity.this, "订阅计划访问失败",
											1000).show();
									// Any failure sets the text to not subscribed, even if the
									// plan was subscribed before the tap.
									buttonSubscriber.setText("未订阅");
								}
							});
		}
	};

	RadioGroup.OnCheckedChangeListener segementedControlOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Checks outside the two known buttons, or from another group, are ignored.
			if (group == rankListSegment) {
				// 两个子的切换要要设置
				if (checkedId == R.id.button_one) {
					// Each switch fetches the list again and shows a progress dialog; nothing is
					// kept between switches.
					showStepsList();
				} else if (checkedId == R.id.button_two) {
					showCommentsList();
				}
			}
		}
	};

}
