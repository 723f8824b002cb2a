/*
 * Builds and immediately shows a Dialog with the Theme_EmptyDialog style holding a layout supplied
 * by the caller, anchored to the bottom or top of the window with a matching window animation.
 * Each method returns the shown dialog so the caller can dismiss it, and a touch outside cancels
 * it.
 */
package com.welvano.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvano.android.R;

/**
 * Dialog处理
 */



public class DialogUtils {

   
    public static Dialog showViewForButtom(Context context,LinearLayout layout){
    	Dialog _dialog=new Dialog(context,R.style.Theme_EmptyDialog);
    	// A minimum width far wider than the screen makes the layout ask for all the width the
    	// window allows; the other two methods use 100000.
    	layout.setMinimumWidth(10000);
    	Window w=_dialog.getWindow();
    	w.setWindowAnimations(R.style.dialogAnimation);
    	w.setGravity(Gravity.BOTTOM);
    	_dialog.setCanceledOnTouchOutside(true);
    	_dialog.setContentView(layout);  //这里给定自定义的布局，不用style中的也可以，
    	_dialog.show();
    	return _dialog;
    }
    
    public static Dialog showViewForTop(Context context,LinearLayout layout){
    	Dialog _dialog=new Dialog(context,R.style.Theme_EmptyDialog);
    	layout.setMinimumWidth(100000);
    	Window w=_dialog.getWindow();
    	w.setWindowAnimations(R.style.dialogTopAnimation);
    	w.setGravity(Gravity.TOP);
    	_dialog.setCanceledOnTouchOutside(true);
    	_dialog.setContentView(layout);  //这里给定自定义的布局，不用style中的也可以，
    	_dialog.show();
    	return _dialog;
    }
    
    
    /**
     * Same as the LinearLayout variant, but for a RelativeLayout content view.
     */
    public static Dialog showViewForButtom(Context context,RelativeLayout layout){
    	Dialog _dialog=new Dialog(context,R.style.Theme_EmptyDialog);
    	layout.setMinimumWidth(100000);
    	Window w=_dialog.getWindow();
    	w.setWindowAnimations(R.style.dialogAnimation);
    	w.setGravity(Gravity.BOTTOM);
    	_dialog.setCanceledOnTouchOutside(true);
    	_dialog.setContentView(layout);  //这里给定自定义的布局，不用style中的也可以，
    	_dialog.show();
    	return _dialog;
    }
	  
   
    
   

   

    
}
