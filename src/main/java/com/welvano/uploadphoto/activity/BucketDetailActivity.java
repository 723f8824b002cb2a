/*
 * Shows the images of one bucket in a grid and lets the user select them, mirroring the selection
 * in a preview strip (addLayout). On confirm, it merges the selection into the shared
 * UpLoadPhotoPaths singleton, where a combined total of 5 is enforced. It then either returns a
 * comma-joined path list at once (FROMBLOOD 10) or opens UpdateAnnexActivity for request 200.
 * Incoming TAG, list, temp and childFolder extras are passed on unchanged, and any result with
 * code 200 is forwarded back up before this activity finishes.
 */
package com.welvano.uploadphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.activity.Constant;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.android.activity.UpdateAnnexActivity;
import com.welvano.android.models.Bucket;
import com.welvano.android.models.FinePhotoLinearLayout;
import com.welvano.android.models.Images;
import com.welvano.data.FolderBean;
import com.welvano.uploadphoto.adapter.GridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BucketDetailActivity extends Activity implements View.OnClickListener{
	private GridViewAdapter gridViewAdapter;
	private Bucket bucket;
	private TextView starts,tv_cancel;
	private GridView gridview;
	private ImageView iv_back;
	 private FinePhotoLinearLayout addLayout;
	 /**
	  * Selection in click order; its indexes line up with the image_urls array built in
	  * initIntent, which the delete result in onActivityResult relies on.
	  */
	 private List<Images> imageChose = new ArrayList<Images>();
	 /**
	  * Paths this screen put into the singleton on its last confirm, kept so a repeated confirm
	  * can take them out again instead of adding duplicates.
	  */
	 private List<String> addedPaths = new ArrayList<String>();
	/**
	 * Forwarded as the TAG extra; they equal the incoming TAG values 1 and 11 that select each
	 * branch in the confirm handler.
	 */
	private int ADDPICTURETOFOLDERACTIVITY=1,ADDPICTURETOFOLDERACTIVITY_ITEM=11;
	private int TEMPNUM=2;
	private int tAG;
	private int fROMBLOOD;
	private ArrayList<FolderBean.FolderItem> mData;
	private int temp;
	private FolderBean.ChildFolder childFolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucketdetail);
        // Missing extras read as 0, so none of the TAG, temp or FROMBLOOD branches apply.
        fROMBLOOD = getIntent().getIntExtra("FROMBLOOD", 0);
        tAG = getIntent().getIntExtra("TAG", 0);
        mData = (ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra("list");
        temp= getIntent().getIntExtra("temp", 0);
        childFolder = (FolderBean.ChildFolder) getIntent().getSerializableExtra("childFolder");
        Intent intent = getIntent();
        if (intent.hasExtra("bundle")) {
			bucket = (Bucket) intent.getBundleExtra("bundle").getSerializable("bucket");
		}
        setupView();
        initListener();
    }

    public void setupView() {
    	 iv_back = (ImageView) findViewById(R.id.iv_back);
         iv_back.setOnClickListener(this);
         tv_cancel = (TextView) findViewById(R.id.tv_cancel);
         tv_cancel.setOnClickListener(this);
    	starts = (TextView) findViewById(R.id.starts);
    	gridview = (GridView) findViewById(R.id.chose_picture_grid);
        // The grid shows the bucket's images; each selection change below calls
        // notifyDataSetChanged to redraw it.
        gridViewAdapter = new GridViewAdapter(this, bucket.getImages());
        gridview.setAdapter(gridViewAdapter);
    	initFinePhotoLayout();
       
    }
    private void initFinePhotoLayout() {
        addLayout = (FinePhotoLinearLayout) findViewById(R.id.finephoto);
    }
    public void initListener() {
    	starts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                // tAG holds one value, so at most one of the TAG branches runs.
                if (tAG==1) {
                    intent.putExtra("TAG",ADDPICTURETOFOLDERACTIVITY);
                    intent.putExtra("list", mData);
				}
                if (temp==2) {
                	intent.putExtra("temp",TEMPNUM);
    			}
                if (tAG ==11) {
                    intent.putExtra("TAG",ADDPICTURETOFOLDERACTIVITY_ITEM);
                    intent.putExtra("childFolder",childFolder);
				
				}
                intent.setClass(BucketDetailActivity.this,
                        UpdateAnnexActivity.class);
                // Undoes the previous confirm's additions, so returning here and confirming again
                // does not add the same paths twice.
                for (String addedPath : addedPaths) {
                    UpLoadPhotoPaths.getInstance().getPaths().remove(addedPath);
                }
                addedPaths.clear();
                // The count includes paths the singleton already held from elsewhere, not just
                // this screen's selection.
                if (imageChose.size() + UpLoadPhotoPaths.getInstance().getPaths().size() == 0) {
                    Toast.makeText(getApplication(), "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: 3 paths already held plus 3 chosen gives 6, so the toast shows and
                    // nothing is added.
                    if (imageChose.size() + UpLoadPhotoPaths.getInstance().getPaths().size() <= 5) {
                    for (int i = 0; i < imageChose.size(); i++) {
                        String imagePath = imageChose.get(i).get_data();
                        // A doubled slash is rejoined from the first two pieces, e.g. "/a//b.jpg"
                        // splits into "/a" and "b.jpg" and becomes "/a/b.jpg".
                        if (imagePath.contains("//")) {
                            String[] image_Paths = imagePath.split("//");
                            imagePath = image_Paths[0] + File.separator + image_Paths[1];
                        }
                        String imageFilePath = "file:/" + imagePath;
                        UpLoadPhotoPaths.getInstance().getPaths().add(imageFilePath);
                        addedPaths.add(imageFilePath);
                    }
                  
                    // Called from the blood flow: hand the joined paths straight back to the caller
                    if (fROMBLOOD==10) {
                    	// Joins every path held in the singleton with commas and no trailing
                    	// comma, e.g. [a, b, c] gives "a,b,c".
                    	StringBuilder urlBuilder = new StringBuilder();
                    	for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
                    		if (i==UpLoadPhotoPaths.getInstance().getPaths().size()-1) {
								urlBuilder.append( UpLoadPhotoPaths.getInstance().getPaths().get(i));
							} else {
                    		urlBuilder.append( UpLoadPhotoPaths.getInstance().getPaths().get(i)+",");
							
							}
						}
                    
                    	Intent intent11 = new Intent();
                    	intent11.putExtra("urlBuilder",urlBuilder.toString());
                    	// Uses code 200, the same result code onActivityResult forwards, so
                    	// callers see one shape of result from either path.
                    	setResult(200, intent11);
                    	 BucketDetailActivity.this.finish();
                    	return;
					}
                    // A 200 result from UpdateAnnexActivity comes back through onActivityResult,
                    // which passes it on and closes this screen.
                    startActivityForResult(intent,200);
                    } else {
                    	Toast.makeText(getApplication(), "请选择图片不要超过5张", Toast.LENGTH_SHORT).show();
					}
                }
			}
		});
    	
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Images image = bucket.getImages().get(position);
                // Deselecting rebuilds the strip through resetAddLayout; selecting rebuilds it
                // inline below.
                if (image.isSelected()) {
                    imageChose.remove(image);
                    image.setSelected(false);
                    resetAddLayout();
                    gridViewAdapter.notifyDataSetChanged();
                } else {
                    // Constant.max caps this screen's own selection; the combined limit of 5 is
                    // checked only on confirm.
                    if (imageChose.size() < Constant.max) {
                        imageChose.add(image);
                        image.setSelected(true);
                     
                                List<String> listPaths = new ArrayList<String>();
                        for (int i = 0; i < imageChose.size(); i++) {
                            Images im = imageChose.get(i);

                            // A thumbnail is preferred for the strip; an image with neither a
                            // thumbnail nor data is left out of it.
                            if(im.getThumbnails() != null)
                            {
                                listPaths.add("file:/" + imageChose.get(i)
                                        .getThumbnails().get_data());
                            }
                            else if(im.getThumbnails() == null && im.get_data() != null)
                            {
                                listPaths.add("file:/" + imageChose.get(i).get_data());
                            }
                        }
                        // Refreshes the pager intent so a tap on the strip shows the current
                        // selection.
                        initIntent();
                        addLayout.addBitmap(listPaths, 17);
                        gridViewAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplication(), "请选择图片不要超过5张", Toast.LENGTH_SHORT).show();
                    }

                }
			}
		});
    }
    /**
     * Builds the ImagePagerActivity intent with full-size file:/ URLs in selection order and hands
     * it to the strip.
     */
    protected void initIntent() {
        Intent intent = new Intent(this,ImagePagerActivity.class);
        String[] imageUrl = new String[imageChose.size()];
        for (int i = 0; i < imageUrl.length; i++) {
            imageUrl[i] = "file:/" + imageChose.get(i).get_data();
        }
        intent.putExtra("image_urls",imageUrl);
        addLayout.setIntent(intent);
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A deletion reported from the pager removes that index from the selection and clears its
		// selected flag; the index must be 0 to 4 and within the selection.
		if (requestCode == 17 && resultCode == ImagePagerActivity.RESULT_DELETE) {
			int index = data.getIntExtra("delete_index", -1);
			if (index >= 0 && index < 5 && imageChose.size() > index) {
				 imageChose.remove(index).setSelected(false);
				 resetAddLayout();
				 gridViewAdapter.notifyDataSetChanged();
			}
		}
		// Any 200 result, whatever the request code, is passed up with its urlBuilder string and
		// this screen finishes, so the chain of screens unwinds to the original caller.
		if (resultCode==200) {
			if (data!=null) {
				String stringExtra = data.getStringExtra("urlBuilder");
				Intent intent = new Intent();
				intent.putExtra("urlBuilder", stringExtra);
				setResult(200, intent);
			}
			BucketDetailActivity.this.finish();	
		}
	}
    /**
     * Rebuilds the strip and pager intent from the current selection, or clears the strip when
     * nothing is selected.
     */
    private void resetAddLayout() {
        List<String> listPaths = new ArrayList<String>();
        if (imageChose.size() > 0) {
            for (int i = 0; i < imageChose.size(); i++) {
                // Like the item-click path, this falls back to the full image path without a thumbnail.
                Images im = imageChose.get(i);
                if (im.getThumbnails() != null) {
                    listPaths.add("file:/" + im.getThumbnails().get_data());
                } else if (im.get_data() != null) {
                    listPaths.add("file:/" + im.get_data());
                }
            }
            initIntent();
            addLayout.addBitmap(listPaths, 17);
        } else if (imageChose.size() == 0) {
            addLayout.clearBitmap();
        }

    }
	@Override
	public void onClick(View v) {
		// Back and cancel just finish; no path is written to the singleton and no result is set.
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.tv_cancel:
			finish();
			break;

		default:
			break;
		}
		
	}


}
