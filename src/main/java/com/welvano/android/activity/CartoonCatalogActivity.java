/*
 * Shows the chapter catalog received in the "catalog_list" intent extra, with its chapter count,
 * and opens ComicRackActivity for a tapped chapter. The order control toggles a flag, updates the
 * label and icon, and reverses the list in place. Because the adapter holds the same list object,
 * the reversal changes both what is shown and which chapter each row position maps to.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.adapter.CartoonCatalogAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.bean.Chapter;

import java.util.ArrayList;
import java.util.Collections;

public class CartoonCatalogActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.lv_catalog)
    ListView lvCatalog;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    /**
     * The same list object the adapter displays; it is reordered in place, never replaced.
     */
    ArrayList<Chapter> catalogList;
    private CartoonCatalogAdapter adapter;
    /**
     * true shows the "正序" label and icon 1; each tap on the order control flips it.
     */
    Boolean isOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_catalog);
        ButterKnife.bind(this);

        // The extra must be present: a null list fails at the size() call below.
        catalogList = (ArrayList<Chapter>) getIntent().getSerializableExtra("catalog_list");

        adapter = new CartoonCatalogAdapter(this, catalogList);
        lvCatalog.setAdapter(adapter);
        // For a catalog of 12 chapters the label reads "共12话".
        tvNum.setText("共" + catalogList.size() + "话");

        lvCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CartoonCatalogActivity.this, ComicRackActivity.class);
                // position indexes the current order. With chapters [1,2,3] reversed to [3,2,1],
                // tapping row 0 opens chapter 3. The id is widened to long for the extra.
                intent.putExtra("cartoonId", (long) catalogList.get(position).id);
                intent.putExtra("isFromCatalog",true);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_order:
                isOrder=!isOrder;
                tvOrder.setText(isOrder?"正序":"倒序");
                ivOrder.setImageResource(isOrder?R.drawable.icon_catagory_order_1 : R.drawable.icon_catagory_order_2);
                // Reversing in place keeps the adapter's reference valid; notifyDataSetChanged is
                // needed because the adapter is not told about the mutation otherwise.
                Collections.reverse(catalogList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
