/*
 * Shows the comments on one step of a health plan and lets the user post a new one. The plan id
 * and step id come from the intent extras and are used by both the load request and the send
 * request. loadData fetches the comment list and replaces the adapter's contents in place. The
 * send button posts any non-blank text with a fixed origin string. After a successful post it
 * clears the input and calls loadData again, so the list shows the server's updated comments.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvano.adapter.chat.HealthPlanCommentsListAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.CommentListHandler;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.CommentEntity;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthPlanStepCommentsListActivity extends BaseActivity {

	private EditText etComment;
	private Button btnSend;
	private ListView listView;

	private String healthPlanId;
	private String healthPlanStepId;
	private List<CommentEntity> commentsList;
	private HealthPlanCommentsListAdapter healthPlanCommentsListAdapter;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan_step_comment_list);
		bindBackButton();
		listView = (ListView) findViewById(R.id.listView);
		etComment = (EditText) findViewById(R.id.etComment);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(btnSendOnClickListener);

		Bundle extras = getIntent().getExtras();
		// getExtras() must not be null here; a missing key leaves the id null, and that null is
		// passed unchanged to both requests.
		healthPlanId = extras.getString("healthPlanId");
		healthPlanStepId = extras.getString("healthPlanStepId");

		// This list is shared with the adapter and is only changed in place with clear and addAll,
		// so the adapter's reference stays valid.
		commentsList = new ArrayList<CommentEntity>();
		healthPlanCommentsListAdapter = new HealthPlanCommentsListAdapter(this,
				commentsList);
		listView.setAdapter(healthPlanCommentsListAdapter);
		loadData();
	}

	private void loadData() {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getHealthPlanModule()
				.getCommentListOfHealthPlanStep(healthPlanId, healthPlanStepId,
						this, new CommentListHandler() {

							@Override
							public void onGotCommentPlanList(
									List<CommentEntity> list, int total,
									boolean isFromCache) {
								ProgressDialogUtils.Close(progressDialog);
								// The list is cleared before adding so that a reload after sending
								// replaces the rows instead of duplicating them; total and
								// isFromCache are not used.
								commentsList.clear();
								commentsList.addAll(list);
								healthPlanCommentsListAdapter
										.notifyDataSetChanged();
							}

							@Override
							public void onGotDataFailed(YaltaError error) {
								// On failure only the dialog closes: the current rows stay and no
								// message is shown.
								ProgressDialogUtils.Close(progressDialog);
							}
						});
	}

	/**
	 * This field is initialised before onCreate runs, but it reads etComment and the ids only when
	 * the button is clicked, by which time onCreate has set them.
	 */
	private View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String comment = etComment.getText().toString();
			// The origin sent with every comment is this fixed literal rather than a value taken
			// from the user or the device.
			String from = "中国";
			if (comment.trim().length() > 0) {
				progressDialog = KKHelper
						.showProgreeDialog(HealthPlanStepCommentsListActivity.this);
				BizLayer.getInstance()
						.getHealthPlanModule()
						.sendCommentOnHealthPlanIdAndStepId(healthPlanId,
								healthPlanStepId, comment, from,
								HealthPlanStepCommentsListActivity.this,
								new SimpleHttpResponseHandler() {

									@Override
									public void onSuccess() {
										ProgressDialogUtils
												.Close(progressDialog);
										etComment.setText("");
										// This dialog has already been closed, and loadData then
										// stores its own new dialog in the same progressDialog
										// field.
										loadData();
									}

									@Override
									public void onFailure(YaltaError error) {
										// On failure the typed text stays in the box, so it can be
										// sent again.
										ProgressDialogUtils
												.Close(progressDialog);
									}
								});
			}
		}
	};
}
