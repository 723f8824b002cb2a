/*
 * Base for the consultation pages: after setContentView, bindBackButton looks up R.id.btnReturn
 * and makes a click on it finish the page.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.welvano.android.R;

/**
 * 问诊模块页面的父类：标题栏的返回按钮 btnReturn，bindBackButton 后点它关闭页面
 */
public class BaseActivity extends Activity {

	protected Button btnReturn;

	/**
	 * 在 setContentView 之后调用；页面可以再给 btnReturn 设自己的点击处理
	 */
	protected void bindBackButton() {
		btnReturn = (Button) findViewById(R.id.btnReturn);
		// Layouts without btnReturn are allowed; the field stays null and nothing is bound.
		if (btnReturn != null) {
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
