/*
 * Shows the signed-in user's family members in a list and lets the user add, edit, delete or pick
 * one. The list is fetched from the user module each time the activity starts, and a screen with
 * no current account is sent to login instead. The intent's "STATE_TYPE" sets the mode. Mode 2
 * opens a tapped row for editing. Mode 3 shows a Done button and hands the selected member back to
 * the caller. Long-pressing a row in any mode offers deletion on the server, after which the row
 * is dropped locally.
 */
package com.welvano.android.activity.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.adapter.chat.FamilyAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.user.SearchFamiliesHandler;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

import java.util.List;

public class FamilyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private String tag = "FamilyActivity";
	private ListView familyListview;
	private Button btnReturn, btnDone;
	private FamilyAdapter adapter;
	/**
	 * Mode from the intent's "STATE_TYPE" extra; -1 when the extra is absent.
	 */
	private int state;
	private Button btn_addFamily;
	private TextView tv_nofamily_show;
	private ProgressDialog progressDialog;
	/**
	 * Long-press menu entries; index 0 is the one the dialog's `which` switch maps to deletion.
	 */
	private String items[] = { "删除" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actitivy_family);
		// Must run before addListener, which reads state to decide whether rows get a tap
		// listener.
		getInfo();
		// Fills the view fields that addListener dereferences, so this call has to come first or
		// addListener throws a NullPointerException.
		setupView();
		addListener();
		bindBackButton();
		if (state == 3) {
			btnDone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the list is refetched when the user comes back from the add or
		// edit screen.
		loadData();
	}

	private void getInfo() {
		// With no extra the user only sees a toast; the activity keeps running with state -1,
		// which matches neither mode 2 nor mode 3.
		state = this.getIntent().getIntExtra("STATE_TYPE", -1);
		if (state == -1) {
			KKHelper.showToast("加载出现问题");
		}

	}

	private void addListener() {
		btnReturn = (Button) findViewById(R.id.btnReturn);
		// A layout without this button simply gets no return handler.
		if (btnReturn != null)
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result must be set before finish() so the caller receives it.
					updateResult();
					FamilyActivity.this.finish();
				}
			});
		btn_addFamily.setOnClickListener(this);
		// Only mode 2 makes rows tappable; other modes ignore taps but still allow long presses.
		if (state == 2) {
			familyListview.setOnItemClickListener(this);

		}
		familyListview.setOnItemLongClickListener(onItemLongClickListener);
		btnDone.setOnClickListener(this);

	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(FamilyActivity.this)
					.setTitle("选择操作")
					.setItems(items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										deleteMedicalcase(position);
										break;
									default:
										break;
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}).show();
			// Returning true consumes the long press, so no item click fires for the same gesture.
			return true;
		}
	};

	private void loadData() {
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
			// The field holds the latest dialog; every callback below closes it.
			progressDialog = KKHelper.showProgreeDialog(this);

			BizLayer.getInstance()
					.getUserModule()
					.findhome(
							BizLayer.getInstance().getUserModule()
									.getCurrentAccount().getUser().getUserId(),
							this, new SearchFamiliesHandler() {
								@Override
								public void onGetFamiliesSuccess(
										List<FamilyMememberEntity> families) {
									ProgressDialogUtils
											.Close(progressDialog);
									// On an empty result the list gets an empty adapter, so no rows
									// from an earlier load stay visible under the empty notice.
									if (families.size() == 0) {
										tv_nofamily_show
												.setVisibility(View.VISIBLE);
										adapter = new FamilyAdapter(
												FamilyActivity.this, families,
												state);
										familyListview.setAdapter(adapter);

									} else {
										tv_nofamily_show
												.setVisibility(View.GONE);
										adapter = new FamilyAdapter(
												FamilyActivity.this, families,
												state);
										familyListview.setAdapter(adapter);
									}
								}

								// On failure the dialog closes and the previous adapter, if any,
								// stays in place.
								public void onFailure(YaltaError error) {
									ProgressDialogUtils
											.Close(progressDialog);
								}

								@Override
								public void onGotDataFailed(YaltaError error) {
									ProgressDialogUtils
											.Close(progressDialog);
								}
							});
		} else {
			// Without a current account nothing is loaded; the user is sent to login and this
			// screen closes.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void setupView() {
		btn_addFamily = (Button) findViewById(R.id.family_btn_add);
		familyListview = (ListView) findViewById(R.id.family_listview);
		tv_nofamily_show = (TextView) findViewById(R.id.tv_nofamily_show);
		btnDone = (Button) findViewById(R.id.btnDone);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.family_btn_add:
			Intent intent = new Intent(this, AddFamilyMemberActivity.class);
			// Request code 19 marks the add flow, as distinct from 20 used for editing.
			startActivityForResult(intent, 19);
			break;

		case R.id.btnDone:
			updateResult();
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AddFamilyMemberActivity.class);
		// STATE_TYPE 5 plus the member's family-member id under "family" opens the add screen for
		// an existing member.
		intent.putExtra("STATE_TYPE", 5);
		intent.putExtra("family",
				adapter.getItem(position).getFamilyMemberId());
		startActivityForResult(intent, 20);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets a result only in mode 3 with a loaded adapter and a selected member: code 37 with the
	 * member's getId() under "family". Otherwise no result is set, so the caller gets the
	 * framework default, RESULT_CANCELED.
	 */
	public void updateResult() {
		if (state == 3 && adapter != null) {
			FamilyMememberEntity fme = adapter.getSelectFamily();
			if (fme != null) {
				Intent intent = new Intent();
				intent.putExtra("family", fme.getId());
				setResult(37, intent);
			}
		}
	}

	/**
	 * Deletes the member at the given row on the server by its family-member id, then removes that
	 * row locally; for example, deleting row 1 of 3 leaves 2 rows.
	 */
	private void deleteMedicalcase(final int location) {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance()
				.getUserModule()
				.deleteFamilyMember(adapter.getItem(location)
						.getFamilyMemberId(), this, new SimpleHttpResponseHandler() {

					@Override
					public void onSuccess() {
						ProgressDialogUtils.Close(progressDialog);
						KKHelper.showToast("删除成功");
						// The local list changes only after the server reports success; on failure
						// the dialog closes and every row stays.
						adapter.getFamilies().remove(location);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(YaltaError error) {
						ProgressDialogUtils.Close(progressDialog);
					}
				});
	}

}
