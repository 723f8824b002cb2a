/*
 * Backs a ListView of mixed search results, where each element's runtime class picks one of eleven
 * row layouts. getItemViewType maps the class to a row type. getView either inflates the matching
 * layout and caches its child views in a holder stored as the view's tag, or takes that holder
 * back from a recycled view, and then copies the bean's fields into it. Follow buttons report
 * through an AttentionListener supplied by the caller, and unfollowing first goes through a
 * confirmation dialog. Cartoon tiles open one of two activities depending on their payment flags.
 * The data list is held by reference, so the caller and the adapter share it.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.bean.CartoonBean;
import com.welvano.android.bean.FirstColumnItem;
import com.welvano.android.bean.SearchArticleItem;
import com.welvano.android.bean.SearchAudioBean;
import com.welvano.android.bean.SearchCartoonBean;
import com.welvano.android.bean.SearchColumnItem;
import com.welvano.android.bean.SearchHealthNumItem;
import com.welvano.android.bean.SearchKnowledgeBean;
import com.welvano.android.bean.SearchLiveBean;
import com.welvano.android.bean.SearchTypeTitle;
import com.welvano.android.bean.SearchVideoItem;
import com.welvano.android.fragment.SearchBaikeBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.MyListView;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of each list element alone chooses its row, so headings, videos, columns, health
 * accounts, articles, cartoons and the other result kinds may appear in any order in one list.
 */
public class NewSearchAdapter extends BaseAdapter {

    /**
     * Row type ids handed to the ListView recycler. They must stay distinct and lie in 0 to
     * getViewTypeCount() - 1, here 0 to 10; otherwise a recycled row could be given a view of the
     * wrong kind.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_A = 1;
    private static final int TYPE_B = 2;
    private static final int TYPE_C = 3;
    private static final int TYPE_D = 4;
    private static final int TYPE_CARTOON = 5;
    private static final int TYPE_BK = 6;
    private static final int TYPE_KNOWLEDGE = 7;
    private static final int TYPE_LIVE = 8;
    private static final int TYPE_AUDIO = 9;
    private static final int TYPE_CATE = 10;

    /**
     * Backing list, held by reference and never copied; the constructor and setData both replace
     * it. Changes the caller makes to this list from outside appear only after
     * notifyDataSetChanged runs.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Used to inflate layouts, read colors and strings, build the confirmation dialogs and start
     * activities.
     */
    Context context;

    /**
     * Replaces the list and asks any attached ListView to rebind, so every visible row, follow
     * buttons included, is redrawn from the new beans.
     */
    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Shared Universal Image Loader instance. displayImage loads asynchronously, so a bound
     * ImageView keeps whatever it shows until the download finishes.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Receives follow and unfollow requests. The click handlers in getView and both dialogs call
     * it without a null check, so setListener must be called before the user can tap a follow
     * button or confirm a dialog.
     */
    AttentionListener listener;
    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    /**
     * getView passes columnItem.id or healthItem.id here, so each callback receives the id of the
     * column or health account whose button was tapped.
     */
    public interface AttentionListener{
        void addColumnAttention(int articleId);
        void cancelColumnAttention(int articleId);
        void addHealthNumAttention(int articleId);
        void cancelHealthNumAttention(int articleId);
    }

    /**
     * Maps the element's class to a row type through an if chain where the first match wins. An
     * element of any class not listed falls through with type 0, the same value as TYPE_TITLE.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // An empty list returns 0 at once instead of calling get, which would throw for any
        // position.
        if (data.size() == 0) {
            return type;
        }
        if (data.get(position) instanceof FirstColumnItem) {
            type = TYPE_TITLE;
        } else if (data.get(position) instanceof SearchVideoItem){
            type = TYPE_A;
        } else if (data.get(position) instanceof SearchColumnItem){
            type = TYPE_B;
        } else if (data.get(position) instanceof SearchHealthNumItem){
            type = TYPE_C;
        } else if (data.get(position) instanceof SearchArticleItem){
            type = TYPE_D;
        } else if (data.get(position) instanceof CartoonBean) {
            type = TYPE_CARTOON;
        } else if (data.get(position) instanceof SearchBaikeBean) {
            type = TYPE_BK;
        } else if (data.get(position) instanceof SearchKnowledgeBean) {
            type = TYPE_KNOWLEDGE;
        } else if (data.get(position) instanceof SearchLiveBean) {
            type = TYPE_LIVE;
        } else if (data.get(position) instanceof SearchAudioBean) {
            type = TYPE_AUDIO;
        } else if (data.get(position) instanceof SearchTypeTitle) {
            type = TYPE_CATE;
        }
        return type;
    }

    /**
     * Must equal the number of distinct row types, 11 for ids 0 through 10. The ListView sizes its
     * recycle pools from this value and requires every getItemViewType result to be smaller than
     * it.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    /**
     * Row count follows the current list reference, so it changes as soon as setData swaps the
     * list.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are list positions, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the list reference without notifying, because no observer can be registered on the
     * adapter before the constructor returns.
     */
    public NewSearchAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }
    /**
     * Runs in three phases: find the row type, obtain a holder (by inflating the layout for that
     * type or by reading the tag of the recycled view), then bind the element at this position
     * into it. The ListView passes back only views created for the same row type, so the tag cast
     * in the recycled branch matches as long as getItemViewType and getViewTypeCount agree.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the holder matching the current row type is filled and used below; the others stay
        // null or are never read.
        ViewHolder0 viewHolder0 = null;
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolderCartoon viewHolderCartoon = null;
        ViewHolderBK viewHolderBK = null;
        ViewHolderKnowledge vhk_holder = null;
        ViewHolderLive live_holder = null;
        ViewHolderAudio audio_holder = null;
        ViewHolderCate cate_holder = null;

        int type = getItemViewType(position);
        // On a fresh row, all eleven holder objects are created, but only the one matching the
        // type gets its views looked up and becomes the tag.
        if (convertView == null) {
            viewHolder0 = new ViewHolder0();
            viewHolder1 = new ViewHolder1();
            viewHolder2 = new ViewHolder2();
            viewHolder3 = new ViewHolder3();
            viewHolder4 = new ViewHolder4();
            viewHolderBK = new ViewHolderBK();
            vhk_holder = new ViewHolderKnowledge();
            live_holder = new ViewHolderLive();
            audio_holder = new ViewHolderAudio();
            cate_holder = new ViewHolderCate();
            viewHolderCartoon = new ViewHolderCartoon();
            switch (type) {
                case TYPE_TITLE:
                    // Inflating with a null parent means the root's layout attributes from the XML
                    // are not applied; the ListView supplies its own layout params when it adds
                    // the row.
                    convertView = View.inflate(context, R.layout.search_title_type, null);
                    viewHolder0.tv_type_title = (TextView) convertView.findViewById(R.id.tv_type_title);
                    convertView.setTag(viewHolder0);
                    break;
                case TYPE_A:
                    convertView = View.inflate(context, R.layout.second_video_column_item, null);
                    viewHolder1.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
                    viewHolder1.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                    viewHolder1.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
                    viewHolder1.iv_video_image = (ImageView) convertView.findViewById(R.id.iv_video_image);
                    viewHolder1.iv_head = (CircularImage) convertView.findViewById(R.id.iv_head);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_B:
                    convertView = View.inflate(context, R.layout.first_disease_column_item, null);
                    viewHolder2.tv_column_name = (TextView) convertView.findViewById(R.id.tv_column_name);
                    viewHolder2.tv_column_title = (TextView) convertView.findViewById(R.id.tv_column_title);
                    viewHolder2.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    viewHolder2.bt_first_attention = (Button) convertView.findViewById(R.id.bt_first_attention);
                    convertView.setTag(viewHolder2);
                    break;
                case TYPE_C:
                    convertView = View.inflate(context, R.layout.fourth_health_column_item, null);
                    viewHolder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder3.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
                    viewHolder3.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder3.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
                    viewHolder3.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
                    viewHolder3.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                    viewHolder3.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
                    convertView.setTag(viewHolder3);
                    break;
                case TYPE_D:
                    convertView = View.inflate(context, R.layout.third_article_column_item, null);
                    // The article layout contains several alternative sections that binding
                    // switches between through visibility, so every one of these views is looked
                    // up even though a given row shows only some of them.
                    viewHolder4.first_type_layout = (LinearLayout) convertView.findViewById(R.id.first_type_layout);
                    viewHolder4.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
                    viewHolder4.has_three_picture_layout = (LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
                    viewHolder4.zhuanti_type_layout = (LinearLayout) convertView.findViewById(R.id.zhuanti_type_layout);
                    viewHolder4.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
                    viewHolder4.fl_layout = (FrameLayout) convertView.findViewById(R.id.fl_layout);
                    // The author photo is found under the id iv_img and cast to CircularImage, so
                    // the article layout must use that view class at that id.
                    viewHolder4.doctor_photo = (CircularImage) convertView.findViewById(R.id.iv_img);
                    viewHolder4.has_one_picture = (ImageView) convertView.findViewById(R.id.has_one_picture);
                    viewHolder4.iv_first_pic = (ImageView) convertView.findViewById(R.id.iv_first_pic);
                    viewHolder4.iv_second_pic = (ImageView) convertView.findViewById(R.id.iv_second_pic);
                    viewHolder4.iv_third_pic = (ImageView) convertView.findViewById(R.id.iv_third_pic);
                    viewHolder4.iv_zhuanti_image = (ImageView) convertView.findViewById(R.id.iv_zhuanti_image);
                    viewHolder4.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
                    viewHolder4.video_pic = (ImageView) convertView.findViewById(R.id.video_pic);
                    viewHolder4.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
                    viewHolder4.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
                    viewHolder4.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
                    viewHolder4.doctor_hospital = (TextView) convertView.findViewById(R.id.doctor_hospital);
                    viewHolder4.zhuanti_third_title = (TextView) convertView.findViewById(R.id.zhuanti_third_title);
                    viewHolder4.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
                    viewHolder4.view_line = convertView.findViewById(R.id.view_line);
                    viewHolder4.view_line_info = convertView.findViewById(R.id.view_line_info);
                    convertView.setTag(viewHolder4);
                    break;
                case TYPE_CARTOON:
                    convertView = View.inflate(context,R.layout.search_cartoon,null);
                    // A cartoon row has two tiles, each with a cover image, a badge image over it
                    // and a clickable container.
                    viewHolderCartoon.iv_icon_first = (ImageView) convertView.findViewById(R.id.iv_icon_first);
                    viewHolderCartoon.need_pay_first = (ImageView) convertView.findViewById(R.id.need_pay_first);
                    viewHolderCartoon.iv_icon_second = (ImageView) convertView.findViewById(R.id.iv_icon_second);
                    viewHolderCartoon.need_pay_second = (ImageView) convertView.findViewById(R.id.need_pay_second);
                    viewHolderCartoon.rl_layout_first = (RelativeLayout) convertView.findViewById(R.id.rl_layout_first);
                    viewHolderCartoon.rl_layout_second = (RelativeLayout) convertView.findViewById(R.id.rl_layout_second);
                    convertView.setTag(viewHolderCartoon);
                    break;
                case TYPE_BK:
                    convertView = View.inflate(context,R.layout.search_baike_item,null);
                    viewHolderBK.tv_description_bk = (TextView) convertView.findViewById(R.id.tv_description_bk);
                    convertView.setTag(viewHolderBK);
                    break;
                case TYPE_KNOWLEDGE:
                    convertView = View.inflate(context,R.layout.search_knowledge_item,null);
                    // The holder keeps a nested list view whose adapter is replaced on every bind.
                    vhk_holder.knowledge_view = (MyListView) convertView.findViewById(R.id.knowledge_view);
                    convertView.setTag(vhk_holder);
                    break;
                case TYPE_LIVE:
                    convertView = View.inflate(context,R.layout.search_live_item,null);
                    live_holder.iv_live_view = (ImageView) convertView.findViewById(R.id.iv_live_view);
                    convertView.setTag(live_holder);
                    break;
                case TYPE_AUDIO:
                    convertView = View.inflate(context,R.layout.search_audio_item,null);
                    // The audio row binds a head image and four text fields: title, name, hospital
                    // and department.
                    audio_holder.iv_doctor_image = (RoundImageView) convertView.findViewById(R.id.iv_doctor_image);
                    audio_holder.tv_audio_title = (TextView) convertView.findViewById(R.id.tv_audio_title);
                    audio_holder.tv_dc_name = (TextView) convertView.findViewById(R.id.tv_dc_name);
                    audio_holder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                    audio_holder.tv_dept_name = (TextView) convertView.findViewById(R.id.tv_dept_name);
                    convertView.setTag(audio_holder);
                    break;
                case TYPE_CATE:
                    // The category heading row has two text views, one for the word and one for
                    // its category.
                    convertView = View.inflate(context,R.layout.type_second_title,null);
                    cate_holder.tv_important_word = (TextView) convertView.findViewById(R.id.tv_important_word);
                    cate_holder.tv_important_category = (TextView) convertView.findViewById(R.id.tv_important_category);
                    convertView.setTag(cate_holder);
                    break;
            }

        } else {
            // A recycled view still carries the tag set when it was inflated; only the holder for
            // this row's type is read back.
            switch (type){
                case TYPE_TITLE:
                    viewHolder0 = (ViewHolder0) convertView.getTag();
                    break;
                case TYPE_A:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_B:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_C:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_D:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_CARTOON:
                    viewHolderCartoon = (ViewHolderCartoon) convertView.getTag();
                    break;
                case TYPE_BK:
                    viewHolderBK = (ViewHolderBK) convertView.getTag();
                    break;
                case TYPE_KNOWLEDGE:
                    vhk_holder = (ViewHolderKnowledge) convertView.getTag();
                    break;
                case TYPE_LIVE:
                    live_holder = (ViewHolderLive) convertView.getTag();
                    break;
                case TYPE_AUDIO:
                    audio_holder = (ViewHolderAudio) convertView.getTag();
                    break;
                case TYPE_CATE:
                    cate_holder = (ViewHolderCate) convertView.getTag();
                    break;
            }
        }

        // The element is read again for binding. It is the same element the row type was computed
        // from at the start of this call.
        Object type_data = data.get(position);
        switch (type) {
            case TYPE_TITLE:
                FirstColumnItem firstColumnItem = (FirstColumnItem) type_data;
                viewHolder0.tv_type_title.setText(firstColumnItem.typename);
                break;
            case TYPE_A:
                final SearchVideoItem item = (SearchVideoItem) type_data;
                // Turns a duration in seconds into a clock string. Examples: 45 gives "00:45"; 75
                // gives 1 minute and 15 seconds, "01:15"; 3725 gives 1 hour, then 3725 % 3600 =
                // 125 and 125 / 60 = 2 minutes, with 5 seconds left, "01:02:05". %02d is a minimum
                // width, so 100 hours or more prints three hour digits.
                int time = item.time;
                // This default is overwritten by every branch below.
                String timeStr = "00:00";
                // Below one minute, time % 60 equals time itself for 0 through 59.
                if (time < 60) {
                    int sec = time % 60;
                    timeStr = String.format("00:%02d", sec);
                } else if (time < 3600) {
                    int min = time / 60;
                    int sec = time % 60;
                    timeStr = String.format("%02d:%02d", min, sec);
                } else {
                    int hour = time / 3600;
                    int min = time % 3600 / 60;
                    int sec = time % 60;
                    timeStr = String.format("%02d:%02d:%02d", hour, min, sec);
                }

                // The cover loads asynchronously, while the three text fields below are set at
                // once.
                imageLoader.displayImage(item.imageurl, viewHolder1.iv_video_image, DisplayOptions.getOption());
                viewHolder1.tv_video_time.setText(timeStr);
                viewHolder1.tv_video_title.setText(item.title);
                viewHolder1.tv_video_name.setText(item.mpname);
                break;
            case TYPE_B:
                final SearchColumnItem columnItem = (SearchColumnItem) type_data;
                // Column rows show the column name plus either its latest article with a kind tag
                // or a placeholder line.
                viewHolder2.tv_column_name.setText(columnItem.name);
                if (columnItem.article!=null){
                    viewHolder2.tv_column_title.setText(columnItem.article.title);
                    // articletype is checked before article.type. Type 2 shows the tag "[漫画]"
                    // (cartoon) in blue, 9 shows "[视频]" (video) in green, article.type 1 hides the
                    // tag, and anything else shows "[专题]" (topic) in yellow. Text, color and
                    // visibility are set in every branch because the TextView may carry another
                    // row's state.
                    if (columnItem.article.articletype == 2) {
                        viewHolder2.tv_tag.setVisibility(View.VISIBLE);
                        viewHolder2.tv_tag.setText("[漫画]");
                        viewHolder2.tv_tag.setTextColor(context.getResources().getColor(R.color.text_blue));
                    } else if (columnItem.article.articletype == 9) {
                        viewHolder2.tv_tag.setVisibility(View.VISIBLE);
                        viewHolder2.tv_tag.setText("[视频]");
                        viewHolder2.tv_tag.setTextColor(context.getResources().getColor(R.color.health_greean));
                    } else if (columnItem.article.type == 1){
                        viewHolder2.tv_tag.setVisibility(View.GONE);
                    } else {
                        viewHolder2.tv_tag.setVisibility(View.VISIBLE);
                        viewHolder2.tv_tag.setText("[专题]");
                        viewHolder2.tv_tag.setTextColor(context.getResources().getColor(R.color.text_yellow));
                    }

                } else {
                    // With no article, the title shows the tell_editor string resource and the tag
                    // is hidden.
                    viewHolder2.tv_column_title.setText(context.getResources().getString(R.string.tell_editor));
                    viewHolder2.tv_tag.setVisibility(View.GONE);
                }

                // isfollow 0 shows the add image; any other value shows the already-followed
                // image.
                if (columnItem.isfollow == 0) {
                    viewHolder2.bt_first_attention.setBackgroundResource(R.drawable.chat_attention_add_btn);
                } else {
                    viewHolder2.bt_first_attention.setBackgroundResource(R.drawable.chat_attention_already_btn);
                }
                // Each bind sets a new listener that captures the bean now shown, replacing the
                // one left on a recycled button, so a tap always acts on the current row's column.
                viewHolder2.bt_first_attention.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Only isfollow 1 asks for confirmation and then unfollows; 0 or any other
                        // value requests a follow straight away. The adapter never changes
                        // isfollow itself, so the button image changes only after the data is
                        // updated and the row is bound again.
                        if (columnItem.isfollow == 1) {
                            showDialogColumn(columnItem.id);
                        } else {
                            listener.addColumnAttention(columnItem.id);
                        }
                    }
                });
                break;
            case TYPE_C:
                // Health account rows have the same follow flow as column rows, using showDialog
                // and the health-number callbacks.
                final SearchHealthNumItem healthItem = (SearchHealthNumItem) type_data;
                // Type 1 accounts show department, title and hospital name. Other types hide
                // department and title and put their description into the hospital text view.
                // Visibility is set both ways because the row may be recycled.
                if (healthItem.type == 1) {
                    viewHolder3.tv_name.setText(healthItem.name);
                    viewHolder3.tv_depart.setText(healthItem.deptname);
                    viewHolder3.tv_title.setText(healthItem.positionaltitle);
                    viewHolder3.tv_depart.setVisibility(View.VISIBLE);
                    viewHolder3.tv_title.setVisibility(View.VISIBLE);
                    viewHolder3.tv_hospital.setText(healthItem.hospitalname);
                } else {
                    viewHolder3.tv_name.setText(healthItem.name);
                    viewHolder3.tv_depart.setVisibility(View.GONE);
                    viewHolder3.tv_title.setVisibility(View.GONE);
                    viewHolder3.tv_hospital.setText(healthItem.description);
                }
                imageLoader.displayImage(healthItem.imageurl, viewHolder3.iv_img, DisplayOptions.getOption());
                // The badge view is enabled only for type 1 accounts and disabled for every other
                // type.
                viewHolder3.iv_v.setEnabled(healthItem.type == 1);
                if (healthItem.isfollow == 0) {
                    viewHolder3.bt_attention.setBackgroundResource(R.drawable.chat_attention_add_btn);
                } else {
                    viewHolder3.bt_attention.setBackgroundResource(R.drawable.chat_attention_already_btn);
                }
                // The confirmation goes through showDialog, and a direct follow calls
                // addHealthNumAttention with the account id captured for this bind.
                viewHolder3.bt_attention.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (healthItem.isfollow == 1) {
                            showDialog(healthItem.id);
                        } else {
                            listener.addHealthNumAttention(healthItem.id);
                        }
                    }
                });
                break;
            case TYPE_D:
                SearchArticleItem bean = (SearchArticleItem) type_data;
                // view_line is always hidden, while view_line_info is shown on every article row
                // except the one at list position 0.
                viewHolder4.view_line.setVisibility(View.GONE);
                if (position==0) {
                    viewHolder4.view_line_info.setVisibility(View.GONE);
                } else {
                    viewHolder4.view_line_info.setVisibility(View.VISIBLE);
                }
                // Picks one section of the article layout. articletype 2 shows the cartoon section
                // and 9 the video section. Otherwise bean.type 1 chooses by image count, and any
                // other type shows the topic section. The articletype checks come first, so an
                // item with articletype 2 or 9 ignores type.
                if(bean.articletype == 2) {
                    viewHolder4.complex_layout.setVisibility(View.GONE);
                    viewHolder4.zhuanti_type_layout.setVisibility(View.GONE);
                    viewHolder4.cartoon_type_layout.setVisibility(View.VISIBLE);
                    viewHolder4.cartoon_fourth_title.setText(bean.title);
                    // The placeholder is set before loading so a recycled row does not keep the
                    // previous item's picture while the new one downloads.
                    viewHolder4.iv_cartoon_image.setImageResource(R.drawable.none_pic);
                    // Cartoon articles must carry at least one image URL; get(0) on an empty list
                    // throws IndexOutOfBoundsException.
                    imageLoader.displayImage(bean.imageurl.get(0), viewHolder4.iv_cartoon_image,
                            DisplayOptions.getOption(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                } else if(bean.articletype == 9) {
                    // The video section reuses the complex layout, shows the frame holding
                    // video_pic, and hides the other sections and both picture blocks.
                    viewHolder4.complex_layout.setVisibility(View.VISIBLE);
                    viewHolder4.fl_layout.setVisibility(View.VISIBLE);
                    viewHolder4.first_type_layout.setVisibility(View.GONE);
                    viewHolder4.zhuanti_type_layout.setVisibility(View.GONE);
                    viewHolder4.cartoon_type_layout.setVisibility(View.GONE);
                    viewHolder4.has_three_picture_layout.setVisibility(View.GONE);
                    viewHolder4.has_one_picture.setVisibility(View.GONE);
                    viewHolder4.video_pic.setImageResource(R.drawable.none_pic);
                    // Unlike the cartoon and topic branches, a video item may have no image URL;
                    // video_pic then keeps the placeholder.
                    if (bean.imageurl.size()!=0) {
                        imageLoader.displayImage(bean.imageurl.get(0), viewHolder4.video_pic,
                                DisplayOptions.getOption(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                    }

                    // Author header: head image, name and organization, followed by the article
                    // title.
                    viewHolder4.doctor_photo.setImageResource(R.drawable.none_pic);
                    imageLoader.displayImage(bean.mpheadimageurl,
                            viewHolder4.doctor_photo, DisplayOptions.getOption());
                    viewHolder4.doctor_name.setText(bean.mpname);
                    viewHolder4.doctor_hospital.setText(bean.mporgname);
                    viewHolder4.tv_first_title.setText(bean.title);
                } else {
                    int type_info = bean.type;
                    if (type_info == 1) {
                        // For type 1 the image count picks the layout. 0 shows the text layout
                        // only, 1 shows a single picture, and 2 or more shows the three-picture
                        // layout. With only two URLs the third picture keeps its placeholder.
                        int count = bean.imageurl.size();
                        if (count == 0) {
                            // Text-only case: the picture frame and both picture blocks are
                            // hidden, leaving the author header, title and description.
                            viewHolder4.complex_layout.setVisibility(View.VISIBLE);
                            viewHolder4.first_type_layout.setVisibility(View.VISIBLE);
                            viewHolder4.zhuanti_type_layout.setVisibility(View.GONE);
                            viewHolder4.cartoon_type_layout.setVisibility(View.GONE);
                            viewHolder4.has_three_picture_layout.setVisibility(View.GONE);
                            viewHolder4.fl_layout.setVisibility(View.GONE);
                            viewHolder4.has_one_picture.setVisibility(View.GONE);
                            viewHolder4.tv_discription.setText(bean.description);
                            viewHolder4.doctor_photo.setImageResource(R.drawable.none_pic);
                            imageLoader.displayImage(bean.mpheadimageurl,
                                    viewHolder4.doctor_photo, DisplayOptions.getOption());
                            viewHolder4.doctor_name.setText(bean.mpname);
                            viewHolder4.doctor_hospital.setText(bean.mporgname);
                            viewHolder4.tv_first_title.setText(bean.title);
                            viewHolder4.tv_discription.setText(bean.description);

                        } else if (count == 1) {
                            // Single-picture case: has_one_picture is shown and loaded from the
                            // only URL, while the three-picture block stays hidden.
                            viewHolder4.first_type_layout.setVisibility(View.VISIBLE);
                            viewHolder4.complex_layout.setVisibility(View.VISIBLE);
                            viewHolder4.zhuanti_type_layout.setVisibility(View.GONE);
                            viewHolder4.fl_layout.setVisibility(View.GONE);
                            viewHolder4.cartoon_type_layout.setVisibility(View.GONE);
                            viewHolder4.has_three_picture_layout.setVisibility(View.GONE);
                            viewHolder4.has_one_picture.setVisibility(View.VISIBLE);
                            viewHolder4.doctor_photo.setImageResource(R.drawable.none_pic);
                            viewHolder4.has_one_picture.setImageResource(R.drawable.none_pic);
                            imageLoader.displayImage(bean.mpheadimageurl,
                                    viewHolder4.doctor_photo, DisplayOptions.getOption());
                            imageLoader.displayImage(bean.imageurl.get(0), viewHolder4.has_one_picture,
                                    DisplayOptions.getOption());
                            viewHolder4.doctor_name.setText(bean.mpname);
                            viewHolder4.doctor_hospital.setText(bean.mporgname);
                            viewHolder4.tv_first_title.setText(bean.title);
                            viewHolder4.tv_discription.setText(bean.description);

                        } else {
                            // Three-picture case. All three pictures get their placeholder before
                            // loading, so with exactly two URLs the third keeps none_pic rather
                            // than a recycled image.
                            viewHolder4.complex_layout.setVisibility(View.VISIBLE);
                            viewHolder4.first_type_layout.setVisibility(View.GONE);
                            viewHolder4.zhuanti_type_layout.setVisibility(View.GONE);
                            viewHolder4.cartoon_type_layout.setVisibility(View.GONE);
                            viewHolder4.fl_layout.setVisibility(View.GONE);
                            viewHolder4.has_three_picture_layout.setVisibility(View.VISIBLE);
                            viewHolder4.doctor_photo.setImageResource(R.drawable.none_pic);
                            viewHolder4.iv_first_pic.setImageResource(R.drawable.none_pic);
                            viewHolder4.iv_second_pic.setImageResource(R.drawable.none_pic);
                            viewHolder4.iv_third_pic.setImageResource(R.drawable.none_pic);
                            imageLoader.displayImage(bean.mpheadimageurl, viewHolder4.doctor_photo,
                                    DisplayOptions.getOption());
                            imageLoader.displayImage(bean.imageurl.get(0), viewHolder4.iv_first_pic,
                                    DisplayOptions.getOption());
                            imageLoader.displayImage(bean.imageurl.get(1), viewHolder4.iv_second_pic,
                                    DisplayOptions.getOption());
                            // Only the first three URLs are used; any beyond the third are
                            // ignored.
                            if (count > 2) {
                                imageLoader.displayImage(bean.imageurl.get(2), viewHolder4.iv_third_pic,
                                        DisplayOptions.getOption());
                            }
                            viewHolder4.doctor_name.setText(bean.mpname);
                            viewHolder4.doctor_hospital.setText(bean.mporgname);
                            viewHolder4.tv_first_title.setText(bean.title);
                            viewHolder4.tv_discription.setText(bean.description);
                        }

                    } else {
                        // Any type other than 1 shows the topic section. Like the cartoon branch,
                        // this needs at least one image URL for get(0).
                        viewHolder4.complex_layout.setVisibility(View.GONE);
                        viewHolder4.zhuanti_type_layout.setVisibility(View.VISIBLE);
                        viewHolder4.cartoon_type_layout.setVisibility(View.GONE);
                        viewHolder4.zhuanti_third_title.setText(bean.title);
                        viewHolder4.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
                        imageLoader.displayImage(bean.imageurl.get(0), viewHolder4.iv_zhuanti_image,
                                DisplayOptions.getOption(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                    }
                }
                break;
            case TYPE_CARTOON:
                final CartoonBean cartoonbean = (CartoonBean) type_data;
                // A cartoon row holds the bean's entries side by side. Exactly two entries shows
                // both tiles; any other size binds only the first and makes the second tile
                // INVISIBLE, which keeps its space in the layout. The list must not be empty,
                // since get(0) is read in both cases.
                if (cartoonbean.list.size() == 2) {
                    viewHolderCartoon.rl_layout_second.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(cartoonbean.list.get(0).imageurl,viewHolderCartoon.iv_icon_first, DisplayOptions.getOption());
                    imageLoader.displayImage(cartoonbean.list.get(1).imageurl,viewHolderCartoon.iv_icon_second, DisplayOptions.getOption());
                    // Badge rule per entry: needpay 0 with ispaid 0 shows no badge; needpay 0 with
                    // ispaid 1 shows try_look; needpay 1 with ispaid 0 shows new_fufei; needpay 1
                    // with ispaid 1 shows had_buy. Values other than 0 and 1 match no branch and
                    // leave the badge as an earlier bind left it.
                    if (cartoonbean.list.get(1).needpay == 0 && cartoonbean.list.get(1).ispaid == 0) {
                        viewHolderCartoon.need_pay_second.setVisibility(View.GONE);
                    } else if (cartoonbean.list.get(1).needpay == 0 && cartoonbean.list.get(1).ispaid == 1){
                        viewHolderCartoon.need_pay_second.setVisibility(View.VISIBLE);
                        viewHolderCartoon.need_pay_second.setImageResource(R.drawable.try_look);
                    } else if (cartoonbean.list.get(1).needpay == 1 && cartoonbean.list.get(1).ispaid == 0){
                        viewHolderCartoon.need_pay_second.setVisibility(View.VISIBLE);
                        viewHolderCartoon.need_pay_second.setImageResource(R.drawable.new_fufei);
                    } else if (cartoonbean.list.get(1).needpay == 1 && cartoonbean.list.get(1).ispaid == 1) {
                        viewHolderCartoon.need_pay_second.setVisibility(View.VISIBLE);
                        viewHolderCartoon.need_pay_second.setImageResource(R.drawable.had_buy);
                    }

                } else {
                    imageLoader.displayImage(cartoonbean.list.get(0).imageurl,viewHolderCartoon.iv_icon_first, DisplayOptions.getOption());
                    viewHolderCartoon.rl_layout_second.setVisibility(View.INVISIBLE);
                }
                // The same badge rule applies to the first entry, whether the row has one entry or
                // two.
                if (cartoonbean.list.get(0).needpay == 0 && cartoonbean.list.get(0).ispaid == 0) {
                    viewHolderCartoon.need_pay_first.setVisibility(View.GONE);
                } else if (cartoonbean.list.get(0).needpay == 0 && cartoonbean.list.get(0).ispaid == 1){
                    viewHolderCartoon.need_pay_first.setVisibility(View.VISIBLE);
                    viewHolderCartoon.need_pay_first.setImageResource(R.drawable.try_look);
                } else if (cartoonbean.list.get(0).needpay == 1 && cartoonbean.list.get(0).ispaid == 0){
                    viewHolderCartoon.need_pay_first.setVisibility(View.VISIBLE);
                    viewHolderCartoon.need_pay_first.setImageResource(R.drawable.new_fufei);
                } else if (cartoonbean.list.get(0).needpay == 1 && cartoonbean.list.get(0).ispaid == 1) {
                    viewHolderCartoon.need_pay_first.setVisibility(View.VISIBLE);
                    viewHolderCartoon.need_pay_first.setImageResource(R.drawable.had_buy);
                }
                // Tapping a tile opens its entry through goToCartoon. The listeners are replaced
                // on each bind, so they always use the current bean.
                viewHolderCartoon.rl_layout_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCartoon(cartoonbean.list.get(0));
                    }
                });

                // This handler reads the second entry, which exists only when the tile was made
                // visible in the two-entry branch above.
                viewHolderCartoon.rl_layout_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCartoon(cartoonbean.list.get(1));
                    }
                });
                break;
            case TYPE_BK:
                SearchBaikeBean bk_bean = (SearchBaikeBean) type_data;
                // Only the description field is bound for this row type.
                viewHolderBK.tv_description_bk.setText(bk_bean.description);
                break;
            case TYPE_KNOWLEDGE:
                SearchKnowledgeBean sk_bean = (SearchKnowledgeBean) type_data;
                // A new KnowledgeAdapter is built from the bean's list on every bind, replacing
                // whatever the recycled nested list was showing.
                KnowledgeAdapter adapter = new KnowledgeAdapter(context,sk_bean.list);
                vhk_holder.knowledge_view.setAdapter(adapter);
                break;
            case TYPE_LIVE:
                SearchLiveBean live_bean = (SearchLiveBean) type_data;
                // Live rows show only one image loaded from the bean's URL.
                imageLoader.displayImage(live_bean.imageurl,live_holder.iv_live_view,DisplayOptions.getOption());
                break;
            case TYPE_AUDIO:
                SearchAudioBean audio_bean = (SearchAudioBean) type_data;
                imageLoader.displayImage(audio_bean.mpheadimageurl,audio_holder.iv_doctor_image,DisplayOptions.getOption());
                audio_holder.tv_audio_title.setText(audio_bean.title);
                audio_holder.tv_dc_name.setText(audio_bean.mpname);
                audio_holder.tv_hospital_name.setText(audio_bean.mphospitalname);
                audio_holder.tv_dept_name.setText(audio_bean.mpdeptname);
                break;
            case TYPE_CATE:
                SearchTypeTitle st = (SearchTypeTitle) type_data;
                cate_holder.tv_important_word.setText(st.word);
                // The category is prefixed with a spaced dash so the pair reads as one line; word
                // "flu" and category "disease" show as "flu" and "  -  disease".
                cate_holder.tv_important_category.setText("  -  "+st.category);
                break;
        }
        return convertView;
    }


    /**
     * Asks "Confirm unfollow?", padded with blank lines, before unfollowing a health account.
     * setCancelable(false) stops the back key and outside taps from closing it. Only the 确定 (OK)
     * button calls cancelHealthNumAttention with the captured id; the 取消 (Cancel) handler does
     * nothing of its own.
     */
    public void showDialog(final int doctorId) {
        new AlertDialog(context).builder().setMsg("\n确认取消关注?\n").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelHealthNumAttention(doctorId);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Same confirmation as showDialog, but confirming calls cancelColumnAttention with the
     * captured column id.
     */
    public void showDialogColumn(final int cid) {
        new AlertDialog(context).builder().setMsg("\n确认取消关注?\n").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelColumnAttention(cid);

            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Entries with needpay 0 and ispaid 0 open NewArticleDetailsActivity with the id under
     * "articleId". Every other combination opens ColumnWebActivity with the id under "id". Both
     * receive "href". The int id is widened to long, so the receiving activities must read it as a
     * long extra; reading it with getIntExtra would return the default instead.
     */
    public void goToCartoon(SearchCartoonBean cartoon) {
        if (cartoon.needpay == 0 && cartoon.ispaid == 0) {
            Intent intent = new Intent(context, NewArticleDetailsActivity.class);
            intent.putExtra("articleId",((long) cartoon.id));
            intent.putExtra("href", cartoon.href);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ColumnWebActivity.class);
            intent.putExtra("id", (long) cartoon.id);
            intent.putExtra("href", cartoon.href);
            context.startActivity(intent);
        }
    }

    /**
     * Each holder caches findViewById results for one row layout so binding skips the lookups.
     * getView stores it as the row's tag and casts it back by row type.
     */
    private static class ViewHolder0 {
     TextView tv_type_title;
    }

    /**
     * Views of the video row; getView binds the time, title, name and cover image.
     */
    private static class ViewHolder1 {
     TextView tv_video_time;
     TextView tv_video_title;
     TextView tv_video_name;
     CircularImage iv_head;
     ImageView iv_video_image;
    }

    /**
     * Views of the column row, including the follow button whose image and click handler are reset
     * on each bind.
     */
    private static class ViewHolder2{
     TextView tv_column_name;
     TextView tv_column_title;
     TextView tv_tag;
     Button bt_first_attention;
    }

    /**
     * Views of the health account row. iv_v is the view whose enabled state follows account type
     * 1.
     */
    private static class ViewHolder3 {
     TextView tv_name;
     TextView tv_depart;
     TextView tv_title;
     TextView tv_hospital;
     Button bt_attention;
     ImageView iv_img;
     ImageView iv_v;
    }

    /**
     * Holds every section of the article layout, because binding toggles the sections' visibility
     * rather than inflating different layouts.
     */
    private static class ViewHolder4{
     LinearLayout first_type_layout;
     LinearLayout complex_layout;
     LinearLayout has_three_picture_layout;
     LinearLayout zhuanti_type_layout;
     LinearLayout cartoon_type_layout;
     FrameLayout fl_layout;
     CircularImage doctor_photo;
     ImageView has_one_picture;
     ImageView iv_first_pic;
     ImageView iv_second_pic;
     ImageView iv_third_pic;
     ImageView iv_zhuanti_image;
     ImageView iv_cartoon_image;
     ImageView video_pic;
     TextView doctor_name;
     TextView tv_first_title;
     TextView tv_discription;
     TextView doctor_hospital;
     TextView zhuanti_third_title;
     TextView cartoon_fourth_title;
     View view_line;
     View view_line_info;
    }

    /**
     * Two tiles, each with a cover, a payment badge and a clickable container; the second tile is
     * INVISIBLE when the bean has one entry.
     */
    class ViewHolderCartoon{
        ImageView iv_icon_first;
        ImageView need_pay_first;
        ImageView iv_icon_second;
        ImageView need_pay_second;
        RelativeLayout rl_layout_first;
        RelativeLayout rl_layout_second;
    }

    private static class ViewHolderBK {
        TextView tv_description_bk;
    }

    /**
     * The nested list for knowledge results; its adapter is replaced on each bind.
     */
    private static class ViewHolderKnowledge {
        MyListView knowledge_view;
    }

    private static class ViewHolderLive {
        ImageView iv_live_view;
    }

    /**
     * Views of the audio row: a rounded head image and four text fields.
     */
    private static class ViewHolderAudio {
        RoundImageView iv_doctor_image;
        TextView tv_audio_title,tv_dc_name,tv_hospital_name,tv_dept_name;
    }

    /**
     * Word and category of a heading row, bound as two separate text views.
     */
    private static class ViewHolderCate {
        TextView tv_important_word;
        TextView tv_important_category;
    }

}
