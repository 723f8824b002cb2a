/*
 * Read-only view of a pictured case that the user can mark or unmark as useful (favorite). The
 * navigation-bar favorite toggle appears only when the screen was opened from the favorites list,
 * as signalled by an intent extra. Otherwise a footer "useful" button offers marking. Both actions
 * show a progress dialog, call the medical case module, and on success update the entity's
 * favorite flag and refresh these controls.
 */
package com.welvano.android.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

public class MedicalcasePicturedDocumentDetailActivity extends
		MedicalcaseDetailActivity {
	public static String EXTRA_KEY_IS_FROM_FAVORITE = "isFromFavorite";
	private ImageButton ibFavorite;
	private Boolean isFromFavorite;

	@Override
	public String getActivityTitle() {
		return "看病历";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ibFavorite = (ImageButton) findViewById(R.id.ibFavorite);
		ibFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toggle decides on the entity's current flag, so a double tap before the
				// request returns sends the same request twice.
				if (medicalcaseEntity.getIsFavorite()) {
					cancelFavorite();
				} else {
					addFavorite();
				}
			}
		});

		Bundle extras = this.getIntent().getExtras();
		// Defaults to false when the extra is absent, which hides the navigation-bar toggle.
		isFromFavorite = extras.getBoolean(EXTRA_KEY_IS_FROM_FAVORITE, false);
	}

	@Override
	public void decideCommentButton() {
		// The comment button is always hidden for this kind of case.
		findViewById(R.id.ibComment).setVisibility(View.GONE);
	}

	@Override
	public void configFooter() {
		if (medicalcaseEntity.getIsFavorite() == false) {
			changeFooterTo(footerUsefulButton);
		} else {
			changeFooterTo(null);
		}
		configUsefulButtonsUI();
	}

	public void configUsefulButtonsUI() {
		configFavoriteButtonAtNavigationBar();
		configUsefulButton();
	}

	public void configUsefulButton() {
		// A null favorite flag counts as not favorite, so the useful button shows.
		if (medicalcaseEntity.getIsFavorite() != null&&medicalcaseEntity.getIsFavorite()) {
			btn_useful.setVisibility(View.GONE);
		} else {
			btn_useful.setVisibility(View.VISIBLE);
		}

		// Re-attached on every call; each click only adds a favorite and never removes one.
		btn_useful.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addFavorite();
			}
		});
	}

	public void configFavoriteButtonAtNavigationBar() {
		if (isFromFavorite)
		{
			ibFavorite.setVisibility(View.VISIBLE);
			// The selected state mirrors the favorite flag, so the button's appearance tracks
			// whether the case is saved.
			ibFavorite.setSelected(medicalcaseEntity.getIsFavorite());
		}
		else
			ibFavorite.setVisibility(View.GONE);
	}

	public void addFavorite() {
    	progressDialog=KKHelper.showProgreeDialog(this);
    	BizLayer.getInstance().getMedicalcaseModule().setUsefulCase(medicalcaseEntity.getMedicalcaseId(), this, new SimpleHttpResponseHandler()
		{
			@Override
			public void onSuccess() 
			{
				// The dialog is closed on both success and failure; on failure the entity and the
				// buttons are left unchanged.
				ProgressDialogUtils.Close(progressDialog);
				KKHelper.showToast(getMsg());
				medicalcaseEntity.setIsFavorite(true);
				btn_useful.setVisibility(View.GONE);
				configFavoriteButtonAtNavigationBar();
			}

			@Override
			public void onFailure(YaltaError error)
			{
				ProgressDialogUtils.Close(progressDialog);
			}
		});
	}

	public void cancelFavorite()
	{
		progressDialog=KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getMedicalcaseModule().cancelUsefulCase(medicalcaseEntity.getMedicalcaseId(), this, new SimpleHttpResponseHandler()
		{
			@Override
			public void onSuccess() 
			{
				ProgressDialogUtils.Close(progressDialog);
				KKHelper.showToast(getMsg());

				// The useful button is hidden here as well, so after cancelling it stays hidden
				// until configUsefulButton runs again.
				btn_useful.setVisibility(View.GONE);
				medicalcaseEntity.setIsFavorite(false);
				configFavoriteButtonAtNavigationBar();
			}

			@Override
			public void onFailure(YaltaError error)
			{
				ProgressDialogUtils.Close(progressDialog);
			}
		});
	}
}
