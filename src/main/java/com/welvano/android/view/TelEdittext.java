/*
 * An EditText that regroups typed digits into phone-number blocks after every edit. It strips
 * spaces, then inserts addString after the first three characters and after each following full
 * block of four, as long as more text follows. It writes the result back and puts the cursor at
 * the end. The isRun flag skips the nested change that its own setText fires.
 */
package com.welvano.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class TelEdittext extends EditText {
	private boolean isRun = true;// 是否需要改变内容，不需要时应设置为false
	private String addString = " ";// 添加的插入的内容

	public TelEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();// 对输入框进行监听
	}

	public TelEdittext(Context context) {
		this(context, null);
	}

	private void init() {
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The nested call made by setText lands here; it resets the flag and leaves the
				// text alone.
				if (!isRun) {
					isRun = true;
					return;
				} else {
					String actionString = "";
					int selectIndex = 0;
					String telString = s.toString().replace(" ", "");// 除去空格后的号码
					// Worked example: "13812345678" gives "138 1234 5678", while three or fewer
					// characters stay ungrouped.
					if (3 < telString.length()) {
						actionString += telString.substring(selectIndex,
								selectIndex + 3);
						actionString += addString;
						selectIndex += 3;
					}
					// A strict < means no separator is added after the final block.
					while (selectIndex + 4 < telString.length()) {
						actionString += telString.substring(selectIndex,
								selectIndex + 4);
						actionString += addString;
						selectIndex += 4;
					}
					actionString += telString.substring(selectIndex,
							telString.length());
					// Must be cleared before setText, or the rewrite would re-enter this
					// formatter.
					isRun = false;
					setText(actionString);
					int endSelection = actionString.length();
					setSelection(endSelection);// 设置光标位置
				}

			}
		});
	}
}
