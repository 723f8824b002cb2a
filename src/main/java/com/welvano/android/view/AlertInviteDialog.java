/*
 * Invite-code prompt built on AlertInputDialog. It overrides two layout hooks: one lays a close
 * mark over the title row, the other gives the code field side and top margins. It also adds an
 * optional callback that runs when that mark is tapped.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 邀请码输入框(首次登录后弹出)。
 * 确定时把输入的邀请码交给BtnClickListener, 对话框保持打开, 由调用方在提交返回后关闭;
 * 另一个按钮("跳过")调用其监听后关闭; 右上角的关闭调用CloseListener后关闭。
 */
public class AlertInviteDialog extends AlertInputDialog {

	public interface CloseListener {
		void close();
	}

	/**
	 * Optional; while null, the close mark only dismisses the dialog.
	 */
	private CloseListener closeListener;

	/**
	 * @param type 样式类型, 目前只有一种样式
	 */
	public AlertInviteDialog(Context context, int type) {
		super(context, "请输入邀请码", "跳过");
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	protected View titleRow(TextView title) {
		// The title fills the frame's width and the 40dp close mark is laid over its top-right
		// corner, so the mark takes no width from the title.
		FrameLayout titleRow = new FrameLayout(context);
		titleRow.addView(title, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView iv_close = new TextView(context);
		iv_close.setGravity(Gravity.CENTER);
		iv_close.setTextColor(Color.parseColor("#999999"));
		iv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		iv_close.setText("×");
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal, while the dialog is still showing.
				if (closeListener != null) {
					closeListener.close();
				}
				dialog.dismiss();
			}
		});
		titleRow.addView(iv_close, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.RIGHT));
		return titleRow;
	}

	@Override
	protected void addInput(LinearLayout layout, EditText input) {
		LinearLayout.LayoutParams codeParams = DialogParts.fullWidth();
		codeParams.leftMargin = dp(15);
		codeParams.rightMargin = dp(15);
		codeParams.topMargin = dp(15);
		layout.addView(input, codeParams);
	}
}
