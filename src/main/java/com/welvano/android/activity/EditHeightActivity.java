/*
 * Lets the user pick a height on a wheel of values from 0cm to 220cm and returns the chosen item
 * to the caller. onCreate builds the list, strips an optional cm suffix from the incoming height
 * and preselects it through initview. The wheel listener keeps newHeight in step with the
 * selection, and the done button returns newHeight under the height extra with RESULT_OK.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.MyWheelView;

import java.util.ArrayList;

public class EditHeightActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> arrayList;
    private MyWheelView wheelview;
    private String newHeight;
    private TextView tv_cancer;
    private TextView tv_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_height);
        tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        tv_cancer.setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
        arrayList = new ArrayList<String>();
        // There are 221 entries so that a list index equals a height in cm, which lets the parsed
        // number be used directly as the selection index.
        for (int i = 0; i < 221; i++) {
            arrayList.add(i + "cm");
        }
        String height = getIntent().getStringExtra("height");
        //传过来的身高可能带cm后缀,如160cm
        if (height.indexOf("cm") != -1) {
            // Dropping the last two characters removes the suffix: 160cm becomes 160, which parses
            // to 160 and selects index 160.
            height = height.substring(0, height.length() - 2);
        }
        initview(Integer.parseInt(height));

    }

    /**
     * 加载滚轮
     */
    private void initview(int height) {
        wheelview = (MyWheelView) findViewById(R.id.wheelview);
        wheelview.setOffset(2);
        wheelview.setItems(arrayList);
        // A height of 0 or below falls back to index 160, so the wheel then opens at 160cm.
        if (height > 0) {
            wheelview.setSeletion(height);
            // newHeight is seeded with the preselected item, so pressing done without scrolling
            // returns that value.
            newHeight = arrayList.get(height);
        } else {
            wheelview.setSeletion(160);
            newHeight = arrayList.get(160);
        }

        wheelview.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                newHeight = item;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancer:
                // Cancel finishes without setting a result, so the caller receives RESULT_CANCELED
                // and no height.
                finish();
                break;
            case R.id.tv_done:
                //点击回调
                Intent intent = new Intent();
                intent.putExtra("height", newHeight);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


}
