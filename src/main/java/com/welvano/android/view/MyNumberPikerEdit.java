/*
 * A compound counter view. After inflation it adds the myedttext layout into itself, looks up one
 * text field and two buttons, and wires the buttons to step the field's integer value up or down.
 * The fields are only assigned in onFinishInflate, so the listeners exist only after that call.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvano.android.R;

public class MyNumberPikerEdit extends LinearLayout{
	
	
	private EditText mEditText;
	private Button bAdd;
	private Button bReduce;
	public MyNumberPikerEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.myedttext, this);
		init_widget();
		addListener();
	}
	private void init_widget(){
		bAdd=(Button) findViewById(R.id.bt01);
		bReduce=(Button) findViewById(R.id.bt02);
		mEditText=(EditText) findViewById(R.id.et01);
		mEditText.setText("0");
		// Places the cursor after the last character, so typed digits append to the current value.
		mEditText.setSelection(mEditText.getText().toString().length());
	}
	/**
	 * Returns 0 when the text is not a valid int, which includes empty text and values too large
	 * for an int.
	 */
	private int parseCount(){
		try {
			return Integer.parseInt(mEditText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	private void addListener(){
		bAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text that is empty or not an integer, for example after the user types into the
				// field, counts as 0.
				int num=parseCount();
				num++;
				mEditText.setText(Integer.toString(num));
				mEditText.setSelection(mEditText.getText().toString().length());
				
			}
		});
		bReduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int num=parseCount();
				num--;
				// Stepping down from 0 gives -1, which fails this check, so the text stays at 0.
				// Text that cannot be parsed also counts as 0 and is left unchanged.
				if(num>=0){
				  mEditText.setText(Integer.toString(num));
				  mEditText.setSelection(mEditText.getText().toString().length());
				}
			}
		});
	}

}
