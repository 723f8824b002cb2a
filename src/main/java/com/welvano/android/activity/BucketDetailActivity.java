/*
 * Shows the images of one album in a grid and lets the user pick up to five, counting the "num"
 * already chosen elsewhere. Tapping a cell toggles its selected flag and its presence in
 * imageChose, then rebuilds the preview strip addLayout and the ImagePagerActivity intent it opens
 * with request code 17. A delete reported back from that pager removes the picture from the
 * selection the same way. Confirming turns each selected file path into a "file:/" URI and returns
 * the list with result 202, while a result of 200 from a child screen is passed straight back to
 * the caller.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.adapter.GridViewAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.models.Bucket;
import com.welvano.android.models.Images;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.view.FinePhotoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BucketDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Album read from the "bundle" extra; setupView builds the grid adapter from its images.
     */
    private Bucket bucket ;
    private GridView gridview;
    /**
     * Current selection in tap order; its indexes match the preview strip and the delete_index
     * sent back by the pager.
     */
    private List<Images> imageChose;
    private GridViewAdapter gridViewAdapter;
    private TextView starts;
    /**
     * Result list of "file:/" paths, filled when the user confirms.
     */
    private ArrayList<String> paths;
    private TextView tv_cancel; 
    private FinePhotoLinearLayout addLayout;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView btn_confirm;
    /**
     * Count of images the caller already holds, from the "num" extra with 0 as default; it lowers
     * how many can be picked here.
     */
    private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucketdetail);//选择照片
		imageChose = new ArrayList<Images>();
		paths = new ArrayList<String>();
		Intent intent = getIntent();
		if (intent.hasExtra("bundle")) {
			bucket = (Bucket) getIntent().getBundleExtra("bundle").getSerializable("bucket");
		}
		num = getIntent().getIntExtra("num", 0);
		LogUtils.logErro("kktest", "num"+num);
		setupView();
		initListener();
	}
	
	public void setupView(){
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		// The title-bar button is relabelled to act as cancel; onClick finishes the screen for it
		// just as for the back button.
		btn_confirm.setText("取消");
		btn_confirm.setVisibility(View.VISIBLE);
		btn_confirm.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择照片");
		starts = (TextView) findViewById(R.id.starts);
		gridview = (GridView) findViewById(R.id.chose_picture_grid);
		gridViewAdapter = new GridViewAdapter(this , bucket.getImages());
		gridview.setAdapter(gridViewAdapter);
		initFinePhotoLayout();
	}
	private void initFinePhotoLayout() {
        addLayout = (FinePhotoLinearLayout) findViewById(R.id.finephoto);
        
    }
	public void initListener(){
		
		starts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(imageChose.size() == 0 ){
					showToast("请选择图片");
				}else if(imageChose.size()+num >5 ){
					showToast("已超出最大可选张数");
				}else{
				for (int i = 0; i < imageChose.size(); i++) {
					String dataPath = imageChose.get(i).get_data();
					// Collapses a doubled slash: "/sdcard//DCIM/a.jpg" splits into "/sdcard" and
					// "DCIM/a.jpg" and becomes "/sdcard/DCIM/a.jpg". Only the first two pieces are
					// kept, so anything after a second "//" is dropped.
					if(dataPath.contains("//")){
						String paths[] = dataPath.split("//");
						dataPath =  paths[0] + File.separator + paths[1];
						}
					String path = "file:/"+dataPath;
					paths.add(path);
				}
				intent.putStringArrayListExtra("path", paths);
				// Result code 202 with the "path" list is what the caller receives on a normal
				// confirm.
				setResult(202, intent);
				finish();
				}
			}
		});
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Images image = bucket.getImages().get(position);
				// A second tap on a selected image deselects it and rebuilds the strip;
				// deselecting needs no limit check.
				if(image.isSelected()){
					imageChose.remove(image);
					image.setSelected(false);
					resetAddLayout();
					gridViewAdapter.notifyDataSetChanged();
				}else{
				    LogUtils.logErro("kktest", num+"numnumimageChose.size()"+imageChose.size());
					// The count must be strictly below five before adding, so with num = 0 the
					// fifth pick is allowed and the sixth is refused.
					if((imageChose.size()+num)<5){
						image.setSelected(true);
						imageChose.add(image);
						List<String> listPaths = new ArrayList<String>();
						for (int i = 0; i < imageChose.size(); i++) {
							Images im = imageChose.get(i);
							// The strip prefers the thumbnail file and falls back to the full
							// image. An image with neither is left out of the strip, so the strip
							// and the selection can then differ in length.
							if (im.getThumbnails() != null) {
                                listPaths.add("file:/" + imageChose.get(i).getThumbnails().get_data());
                            } else if (im.getThumbnails() == null && im.get_data() != null) {
                                listPaths.add("file:/" + imageChose.get(i).get_data());
                            }
                        }
						// The intent is refreshed before the strip is rebuilt, so opening the
						// strip shows the current selection.
						initIntent();
						addLayout.addBitmap(listPaths, 17);
						gridViewAdapter.notifyDataSetChanged();
					}else{
						showToast("已超出最大可选张数");
						}
					
				}
			}
			
		});
		
	}
	

    protected void initIntent()
    {
        Intent intent = new Intent(BucketDetailActivity.this, ImagePagerActivity.class);
        String[] paths = new String[imageChose.size()];
        
        for (int k = 0; k < paths.length; k++)
        {
            // The pager always gets full-size paths, unlike the strip built on tap, which may show
            // thumbnails.
            paths[k] = "file:/" + imageChose.get(k).get_data();
        }
        intent.putExtra("image_urls", paths);
        addLayout.setIntent(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		/* 返回列表 */
		if (requestCode == 17 && resultCode == ImagePagerActivity.RESULT_DELETE)
		{
			int deleteIndex = data.getIntExtra("delete_index", -1);
			// Accepts only an index from 0 to 9 that exists in the current selection; any other
			// value, including the default -1, is ignored.
			if (deleteIndex >= 0 && deleteIndex<10 && imageChose.size() > deleteIndex )
			{
				Images delete =  imageChose.remove(deleteIndex);
				delete.setSelected(false);
				/* 重置addlayout的bitmap集合 */
				resetAddLayout();
				gridViewAdapter.notifyDataSetChanged();
			}
		}
		// Checked on every returned result, whatever the request code. finish runs even when no
		// data came back, and in that case no result is set here.
		if(resultCode  ==  200){
			if (data!=null) {
				String urlBuilder = data.getStringExtra("urlBuilder");
				Intent intent = new Intent();
				intent.putExtra("urlBuilder", urlBuilder);
				setResult(200,intent );
			}
			finish();
		}
	}
	
	/**
	 * Unlike the tap handler, this rebuilds the strip from full-size paths only; with an empty
	 * selection it clears the strip instead.
	 */
	private void resetAddLayout()
    {
        List<String> listPaths = new ArrayList<String>();
        if (imageChose.size() > 0)
        {
            for (int i = 0; i < imageChose.size(); i++)
            {
                listPaths.add("file:/" + imageChose.get(i).get_data());
            }
            initIntent();
            addLayout.addBitmap(listPaths, 17);
        }else  if(imageChose.size() == 0){
            addLayout.clearBitmap();
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.btn_confirm:
			finish();
			break;

		default:
			break;
		}
		
	}
}
