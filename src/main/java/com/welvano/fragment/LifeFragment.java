/*
 * Shows a list of catalog entries fetched from the server, each with an icon, a name and a
 * subscribe checkbox, and opens SubjectActivity for a tapped entry. onCreateView builds the Volley
 * queue and list, attaches the adapter and then requests the catalog list. The response fills both
 * the fragment's items list and the shared isSelected map, keyed by row index, which the adapter
 * reads and writes as checkboxes change. Toggling a checkbox while logged in sends a subscribe or
 * unsubscribe request; while logged out the toggle is undone and a login/register popup is shown.
 */
package com.welvano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.RegisterActivity;
import com.welvano.android.activity.SubjectActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.BitmapLruCache;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.Catalog;
import com.welvano.data.CatalogData;
import com.welvano.data.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LifeFragment extends Fragment{
    
    private ListView lv_content_lib;
    private ContentlibAdapter mAdapter;
    private RequestQueue mRequestQueue;
    private ImageLoader imageLoader;
    /**
     * Set from the latest catalog response and read by the item click handler; it is null until
     * the first response arrives, but the adapter is empty until then, so no row can be clicked.
     */
    private ArrayList<Catalog> items;
    /**
     * Checked state per row index, filled from each catalog's issub on load and updated by the
     * checkbox listener, so key i here matches adapter position i.
     */
    private HashMap<Integer, Boolean> isSelected;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.life_fragment, container, false);
        isSelected = new HashMap<Integer, Boolean>(); 
        // initBaseView must run first: it finds the ListView that setContlibAdapter uses and
        // creates the queue and image loader that loadData and getView need.
        initBaseView(content);
        setContlibAdapter(getActivity());
        loadData();
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers so queued catalog and icon requests are no longer
            // processed once the view is gone.
            mRequestQueue.stop();
        }
    }
    
    
    private void setContlibAdapter(Context context){
        mAdapter = new ContentlibAdapter(context);
        lv_content_lib.setAdapter(mAdapter);
        lv_content_lib.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// position can index items directly because items and the adapter's data are the
            	// same list, set by the same response.
            	Catalog catalog = items.get(position);
            	// Only id, name (as title) and issub are copied into the Item handed to
            	// SubjectActivity under the key value.
            	Item item = new Item();
                item.id = catalog.id;
                item.title = catalog.name;
                item.issub=catalog.issub;
                Intent intent = new Intent( getActivity(), SubjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", item);
                bundle.putBoolean("TAG", false);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }
    
    private void loadData(){
    	AppContext app = (AppContext) getActivity().getApplication();
    	Map<String, String> params = new HashMap<String, String>();
        params.put("action", "cate.getlist");
        // The access token is added only for a logged-in user; a logged-out user gets the list
        // without it.
        if(app.isLogin()){
        	params.put("accesstoken", app.getLoginInfo().accesstoken);
        }
        String url = UrlBuilder.getInstance().makeRequest(params);
        // The response is parsed into CatalogData and delivered to CatalogDataListener, or to
        // CatalogDataErrorListener on failure.
        GsonRequest<CatalogData> gsonRequest = new GsonRequest<CatalogData>(url, CatalogData.class, null, CatalogDataListener(), CatalogDataErrorListener());
        mRequestQueue.add(gsonRequest);
    }
    
    private void initBaseView(View content){
        lv_content_lib = (ListView) content.findViewById(R.id.lv_content_lib);
        mRequestQueue = Volley.newRequestQueue(getActivity());
        imageLoader = new ImageLoader(mRequestQueue, BitmapLruCache.getInstance());
    }
    
    private Response.ErrorListener CatalogDataErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Activity activity = getActivity();
                // The error may arrive after the fragment has detached, when getActivity() returns
                // null and there is no context for the toast.
                if (activity == null) {
                    return;
                }
                ToastUtils.ShowShort(activity.getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private Response.Listener<CatalogData> CatalogDataListener(){
        return new Response.Listener<CatalogData>() {
            @Override
            public void onResponse(CatalogData response) {
            	// A null response, data or list leaves the current rows and selections unchanged.
            	if(response!=null){
            		if(response.data!=null){
            			if(response.data.list!=null){
            				// Example: a list whose first entry has issub true and second false
            				// yields isSelected {0=true, 1=false}.
            				for(int i=0;i<response.data.list.size();i++){
            					boolean issub = response.data.list.get(i).issub;
            					isSelected.put(i, issub);
            				}
            				items = response.data.list;
            				mAdapter.setData(response.data.list);
            				mAdapter.notifyDataSetChanged();
            			}
            		}
            	}
            }
        };
    }
    
    /**
     * Binds each Catalog to a row with an icon, a name and a checkbox; rows are recycled through
     * ViewHolder, so every bind reassigns the image request, text and checkbox listener.
     */
    public class ContentlibAdapter extends BaseAdapter{
        
        private ArrayList<Catalog> mData = new ArrayList<Catalog>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        public ContentlibAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        public void setData(ArrayList<Catalog> list){
            // The list is kept by reference, not copied; callers must call notifyDataSetChanged
            // afterwards, as CatalogDataListener does.
            mData = list;
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;   
            // A fresh row is inflated only when there is no recycled view; otherwise the cached
            // holder saves repeated findViewById lookups.
            if ( convertView == null ){
                holder = new ViewHolder(); 
                convertView = mLayoutInflater.inflate(R.layout.content_lib_list_item, null);
                holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
                holder.tv_mid = (TextView)convertView.findViewById(R.id.tv_mid);
                holder.iv_right = (CheckBox)convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);   
            }else{
                holder = (ViewHolder)convertView.getTag();  
            }   
            String iconUrl = mData.get(position).icon;
        	// none_pic is shown while the icon loads and also if it fails to load.
        	ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_left, R.drawable.none_pic, R.drawable.none_pic);
        	// A recycled row may still have an icon request for its previous position; cancelling
        	// it stops that older image from landing in this ImageView.
        	if (holder.imageContainer != null) {
        	    holder.imageContainer.cancelRequest();
        	}
        	holder.imageContainer = imageLoader.get(iconUrl, listener);
            final String name = mData.get(position).name;
            holder.tv_mid.setText(name);
            final Catalog dep = mData.get(position);
            AppContext app = (AppContext) ((Activity)mContext).getApplication();
            // Only a logged-out user gets a click listener that opens the login popup.
            if(!app.isLogin()){
            	holder.iv_right.setOnClickListener(new android.view.View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    	AppContext app = (AppContext) ((Activity)mContext).getApplication();
                    	if(!app.isLogin()){
                    	    showLogin();
                    	    // A CheckBox toggles itself before onClick runs, so setting the
                    	    // opposite state undoes the user's toggle. Example: an unchecked box
                    	    // is clicked and becomes checked, isChecked() is then true, and it is
                    	    // set back to false. That setChecked fires onCheckedChanged, which
                    	    // records the state but sends nothing while logged out.
                    	    if (!holder.iv_right.isChecked()) {
            					Log.e("test", "选中");
            					holder.iv_right.setChecked(true);
            				} else {
            					Log.e("test", "未选中");
            					holder.iv_right.setChecked(false);
            				}
                        }
                    }
                });
            }
            // Rebound on every bind so position and dep refer to the row now shown; the state goes
            // into isSelected and, when logged in, into a Subscribe call with the catalog id and 1
            // for checked or 0 for unchecked.
            holder.iv_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean checked) {
					AppContext app = (AppContext) ((Activity)mContext).getApplication();
                    if (checked) {
                        isSelected.put(position, true);
                        if(app.isLogin()){
                            RequestUitls.Subscribe(mContext, String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, String.valueOf(dep.id),"1",null);
                        }
                    } else {
                        isSelected.put(position, false);
                        if(app.isLogin()){
                            RequestUitls.Subscribe(mContext, String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, String.valueOf(dep.id),"0",null);
                        }
                    }
				}
            });
            // Restores this position's stored state onto the possibly recycled checkbox; it runs
            // after the listener above is attached, so that listener receives the change.
            holder.iv_right.setChecked(isSelected.get(position));
            return convertView;   
        }
        
        /**
         * Caches the row's views and its current icon request so getView can cancel that request
         * when the row is reused.
         */
        private class ViewHolder{   
            private ImageView iv_left;
            private TextView tv_mid;
            private CheckBox iv_right;
            private ImageLoader.ImageContainer imageContainer;
        } 
    }
    
    /**
     * Shows a full-width popup offering login, register or cancel; a new popup is built on each
     * call.
     */
    private void showLogin(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog, null);   
        TextView mLogin = (TextView) view.findViewById(R.id.tv_login);
        TextView mRegister = (TextView) view.findViewById(R.id.tv_register);
        TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it; setFocusable lets the popup take key events such as back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);   
        pop.setFocusable(true);
        
        View.OnClickListener listener = new LoginBtnListener(pop);
        mLogin.setOnClickListener(listener);
        mRegister.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);

        // lv_content_lib only supplies the window; the popup is placed at that window's
        // bottom-left corner.
        pop.showAtLocation(lv_content_lib, Gravity.BOTTOM | Gravity.LEFT, 0, 0); 
    }
    
    /**
     * One listener serves all three buttons and branches on the clicked view's id; each branch
     * dismisses the popup it was given, after starting LoginActivity or RegisterActivity for the
     * first two.
     */
    private final class LoginBtnListener implements View.OnClickListener {
        private PopupWindow window;
        public LoginBtnListener(PopupWindow window) {
            this.window = window;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                window.dismiss();
                break;
            case R.id.tv_register:
                intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                window.dismiss();
                break;
            case R.id.tv_cancel:
                window.dismiss();
                break;
            }
        }
    }
}
