/*
 * Lets the user rate a health plan with stars and a written comment, starting from a step instance
 * given by its local id. onCreate reads the "stepInstanceLocalId" extra and looks up the matching
 * entity through the health plan module. onClick sends the id of that entity's health plan
 * together with the star count and the comment. On success the entity is marked as commented and
 * the screen closes; on failure a message is shown and the screen stays open.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

public class HealthPlanRatingActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etComment;
	private Button btnSubmit;
	private RatingBar ratingBar;

	private Long stepInstanceLocalId;
	private StepInstanceEntity stepInstanceEntity;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_plan_rating);
		bindBackButton();
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		etComment = (EditText) findViewById(R.id.etComment);

		// getExtras() must return a Bundle here or this call throws; if the key is missing,
		// getLong returns 0.
		stepInstanceLocalId = getIntent().getExtras()
				.getLong("stepInstanceLocalId");

		stepInstanceEntity = BizLayer.getInstance().getHealthPlanModule()
				.stepInstanceEntityWithLocalId(stepInstanceLocalId);

		configUI();
	}

	private void configUI() {
	}

	@Override
	public void onClick(View v) {
		String comment = etComment.getText().toString();
		// The cast drops the fractional part of the rating, so 3.5 stars becomes 3.
		int starLevel = (int) ratingBar.getRating();
		// A blank or whitespace-only comment makes the click do nothing: no request is sent and no
		// message is shown.
		if (comment.trim().length() > 0) {
			progressDialog = KKHelper.showProgreeDialog(this);
			BizLayer.getInstance().getHealthPlanModule()
					.ratingHealthPlan(stepInstanceEntity.getHealthPlanEntity().getHealthPlanId(), starLevel, comment, this,
							new SimpleHttpResponseHandler() {

								@Override
								public void onSuccess() {
									ProgressDialogUtils.Close(progressDialog);
									KKHelper.showToast(getMsg());
									// The value "1" is set on the in-memory entity returned by the
									// module, before the activity finishes.
									stepInstanceEntity.setFinishedComment("1");
									finish();
								}

								@Override
								public void onFailure(YaltaError error) {
									ProgressDialogUtils.Close(progressDialog);
									// After a failure the dialog closes, the server's message is
									// shown, and the form stays filled in so the user can submit
									// again.
									KKHelper.showToast(getMsg());
								}
							});
		}
	}
}
