package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.MyWheelView;

import java.util.ArrayList;

/**
 * 体重滚轮选择，把选中的一项（例如 "60kg"）以 "weight" 和 RESULT_OK 返回。
 */
public class EditWeightActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> arrayList;
    private MyWheelView wheelview;
    private String newWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_height);
        ((TextView) findViewById(R.id.tv_cancer)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_done)).setOnClickListener(this);
        arrayList = new ArrayList<String>();
        // 0kg 到 200kg，下标就是体重
        for (int i = 0; i < 201; i++) {
            arrayList.add(i + "kg");
        }
        String weight = getIntent().getStringExtra("weight");
        //传过来的体重可能带kg后缀,如60kg
        if (weight != null && weight.indexOf("kg") != -1) {
            weight = weight.substring(0, weight.length() - 2);
        }
        int value = 0;
        try {
            value = Integer.parseInt(weight);
        } catch (NumberFormatException e) {
            // 没有填过体重
        }
        initview(value);
    }

    /**
     * 加载滚轮
     */
    private void initview(int weight) {
        wheelview = (MyWheelView) findViewById(R.id.wheelview);
        wheelview.setOffset(2);
        wheelview.setItems(arrayList);
        // 没有填过时从 60kg 开始
        if (weight > 0 && weight < arrayList.size()) {
            wheelview.setSeletion(weight);
            newWeight = arrayList.get(weight);
        } else {
            wheelview.setSeletion(60);
            newWeight = arrayList.get(60);
        }
        wheelview.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                newWeight = item;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancer:
                finish();
                break;
            case R.id.tv_done:
                Intent intent = new Intent();
                intent.putExtra("weight", newWeight);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
