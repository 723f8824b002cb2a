/*
 * Feeds a home-page list view from a list of mixed bean objects and turns each one into one of
 * eleven row layouts. getItemViewType maps the runtime class of each element to a type constant.
 * getView uses that type to inflate and tag a fresh layout with a matching holder, or to pull the
 * holder back from a recycled view, and then binds the bean into it. Rows that hold a horizontal
 * strip get a new child adapter and click listener on every bind; those listeners post string
 * events on the default EventBus and start activities. Play and refresh taps go to a MusicCallback
 * that the host supplies through setListener.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.CartoonSingleSubjectActivity;
import com.welvano.android.activity.CartoonSortActivity;
import com.welvano.android.activity.DiseaseSubjectActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewDoctorOptionActivity;
import com.welvano.android.activity.NewScienceCartoonActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.bean.Category;
import com.welvano.android.bean.DiseaseAdapter;
import com.welvano.android.bean.DiseaseTopic;
import com.welvano.android.bean.DiseaseTopicBean;
import com.welvano.android.bean.DoctorOption;
import com.welvano.android.bean.DoctorSound;
import com.welvano.android.bean.LivePreviewBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.bean.NewPaySelect;
import com.welvano.android.bean.PaidTitle;
import com.welvano.android.bean.ScienceCartoon;
import com.welvano.android.bean.ScienceCartoonItem;
import com.welvano.android.bean.ScienceVideo;
import com.welvano.android.bean.ScienceVideoItem;
import com.welvano.android.bean.Topic;
import com.welvano.android.bean.TypeTitle;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the context used both for inflating layouts and for starting activities, the element list
 * that every adapter method reads directly, and the callback for actions the host must handle.
 */
public class HomePageAdapter extends BaseAdapter {

    /**
     * View type constants run from 0 to 10 with no gaps, which keeps them inside the range that
     * getViewTypeCount reports, as ListView requires for recycling; zero also serves as the
     * fallback type in getItemViewType.
     */
    private static final int TYPE_PAY_SELECT = 0;
    //医生的声音
    private static final int TYPE_DOCTOR_SOUND = 1;
    //科普卡通
    private static final int TYPE_SCIENCE_CARTOON = 2;
    /**
     * Section heading row, bound from a TypeTitle.
     */
    private static final int TYPE_TITLE = 3;
    //直播预告
    private static final int TYPE_LIVE = 4;
    //疾病专题
    private static final int TYPE_DISEASE_TOPIC = 5;
    //热议话题
    private static final int TYPE_HUA_TI = 6;
    //科普视频
    private static final int TYPE_SCIENCE_VIDEO = 7;
    //医生新文
    private static final int TYPE_DOCTOR_OPTION = 8;
    //音乐
    private static final int TYPE_MUSIC = 9;
    /**
     * Heading row with a refresh icon, bound from a PaidTitle.
     */
    private static final int TYPE_PAID_TITLE = 10;
    Context context;
    /**
     * Receives play/pause and refresh taps; it is null until setListener is called.
     */
    MusicCallback listener;
    /**
     * Shared image loader instance that fetches every remote picture shown in the rows, each time
     * with the same display options.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The constructor overwrites this empty list with the caller's list, held by reference, so
     * later changes the caller makes to that list appear after the next notifyDataSetChanged.
     */
    List<Object> list = new ArrayList<Object>();

    public HomePageAdapter(Context context, List<Object> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Call this before a doctor-option play button or a paid-title refresh icon can be tapped,
     * because both click handlers call the listener without checking it.
     */
    public void setListener(MusicCallback listener) {
        this.listener = listener;
    }

    /**
     * Swaps in a new list and tells the list view to query count, types and views again, which
     * rebinds every visible row against the new data.
     */
    public void setData(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id is not tied to a particular element once setData
        // reorders or replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts from the pay-select type, so an element whose class matches none of the checks
        // below gets type 0. Each check is an instanceof test: a subclass of a listed bean gets
        // that bean's type, and the first match in this order wins.
        int result = TYPE_PAY_SELECT;
        if (list.get(position) instanceof TypeTitle) {
            result = TYPE_TITLE;
        } else if (list.get(position) instanceof NewPaySelect) {
            result = TYPE_PAY_SELECT;
        } else if (list.get(position) instanceof DoctorSound) {
            result = TYPE_DOCTOR_SOUND;
        } else if (list.get(position) instanceof ScienceCartoonItem) {
            result = TYPE_SCIENCE_CARTOON;
        } else if (list.get(position) instanceof LivePreviewBean) {
            result = TYPE_LIVE;
        } else if (list.get(position) instanceof DiseaseTopicBean) {
            result = TYPE_DISEASE_TOPIC;
        } else if (list.get(position) instanceof Topic) {
            result = TYPE_HUA_TI;
        } else if (list.get(position) instanceof ScienceVideoItem) {
            result = TYPE_SCIENCE_VIDEO;
        } else if (list.get(position) instanceof DoctorOption) {
            result = TYPE_DOCTOR_OPTION;
        } else if (list.get(position) instanceof MusicItem) {
            result = TYPE_MUSIC;
        } else if (list.get(position) instanceof PaidTitle) {
            result = TYPE_PAID_TITLE;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest type constant; 11 covers 0 through 10. If a constant
        // above 10 is added without raising this count, view recycling breaks.
        return 11;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One holder variable per row type; only the one that matches this position's type is
        // filled and bound below.
        ViewHolderScienceCartoon holder_cartoon = null;
        ViewHolderDoctorSound holder_doctor_sound = null;
        ViewHolderPaySelected holder_pay_select = null;
        ViewHolderDoctorOption holder_doctor_option = null;
        ViewHolderScienceVideoItem holder_video = null;
        ViewHolderHuaTi holder_huati = null;
        ViewHolderDiseaseTopic holder_disease_topic = null;
        ViewHolderTypeTitle holder_title = null;
        ViewHolderLivePreview holder_live = null;
        ViewHolderPaid holder_paid = null;
        ViewHolderMusic holder_music = null;
        // Computed once and reused for inflation, holder lookup and binding, so all three stages
        // agree on the row kind.
        int type = getItemViewType(position);

        // No recycled view: inflate the layout for this type, look up its child views once, and
        // store the holder as the view's tag so that later recycled passes can skip findViewById.
        if (convertView == null) {
            holder_title = new ViewHolderTypeTitle();
            holder_live = new ViewHolderLivePreview();
            holder_disease_topic = new ViewHolderDiseaseTopic();
            holder_huati = new ViewHolderHuaTi();
            holder_video = new ViewHolderScienceVideoItem();
            holder_doctor_option = new ViewHolderDoctorOption();
            holder_pay_select = new ViewHolderPaySelected();
            holder_doctor_sound = new ViewHolderDoctorSound();
            holder_cartoon = new ViewHolderScienceCartoon();
            holder_paid = new ViewHolderPaid();
            holder_music = new ViewHolderMusic();

            switch (type) {
                //付费精选一直横向滚动的图片
                case TYPE_PAY_SELECT:
                    // The holder keeps only the horizontal strip, which receives its adapter
                    // during binding.
                    convertView = View.inflate(context, R.layout.pay_gallery,
                            null);
                    holder_pay_select.gallery = (HorizontalListView) convertView
                            .findViewById(R.id.payselect_gllery);
                    convertView.setTag(holder_pay_select);
                    break;
                //音频
                case TYPE_DOCTOR_SOUND:
                    convertView = View.inflate(context,
                            R.layout.sound_quality_medical, null);
                    // The time text view is cached here but filled by handlerAudio rather than
                    // directly in the bind step.
                    holder_doctor_sound.doctor_photo = (RoundImageView) convertView.findViewById(R.id.doctor_photo);
                    holder_doctor_sound.tv_info_name = (TextView) convertView.findViewById(R.id.tv_info_name);
                    holder_doctor_sound.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                    holder_doctor_sound.tv_doctor_department = (TextView) convertView.findViewById(R.id.tv_doctor_department);
                    holder_doctor_sound.tv_doctor_time = (TextView) convertView.findViewById(R.id.tv_doctor_time);
                    convertView.setTag(holder_doctor_sound);
                    break;
                //科普卡通
                case TYPE_SCIENCE_CARTOON:
                    // This layout carries two strips and a row for showing all categories; all
                    // three get adapters or listeners in the cartoon binding case.
                    convertView = View.inflate(context, R.layout.home_page_gallery, null);
                    holder_cartoon.gallery = (HorizontalListView)convertView.findViewById(R.id.gllery);
                    holder_cartoon.category_gallery = (HorizontalListView)convertView.findViewById(R.id.category_gallery);
                    holder_cartoon.ll_all_category_layout = (LinearLayout)convertView.findViewById(R.id.ll_all_category_layout);
                    convertView.setTag(holder_cartoon);
                    break;
                //直播预览
                case TYPE_LIVE:
                    convertView = View.inflate(context, R.layout.home_page_live_item, null);
                    // Caches the views that the live-status branches below show, hide or re-image,
                    // along with the title, counter and background image.
                    holder_live.iv_live = (TextView) convertView.findViewById(R.id.iv_live);
                    holder_live.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);
                    holder_live.reload_look = (TextView) convertView.findViewById(R.id.reload_look);
                    holder_live.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder_live.online_count = (TextView) convertView.findViewById(R.id.online_count);
                    holder_live.iv_bg_live = (ImageView) convertView.findViewById(R.id.iv_bg_live);
                    holder_live.image_play = (ImageView) convertView.findViewById(R.id.image_play);
                    holder_live.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
                    convertView.setTag(holder_live);
                    break;
                //疾病专题
                case TYPE_DISEASE_TOPIC:
                    convertView = View.inflate(context, R.layout.home_page_disease_gallery, null);
                    holder_disease_topic.gallery = (HorizontalListView) convertView.findViewById(R.id.disease_gllery);
                    convertView.setTag(holder_disease_topic);
                    break;
                case TYPE_HUA_TI:
                    convertView = View.inflate(context, R.layout.hot_huati_item, null);
                    holder_huati.doctor_photo = (ImageView) convertView.findViewById(R.id.doctor_photo);
                    holder_huati.iv_hot_or_new = (ImageView) convertView.findViewById(R.id.iv_hot_or_new);
                    holder_huati.tv_huati_title = (TextView) convertView.findViewById(R.id.tv_huati_title);
                    holder_huati.tv_hot_reply = (TextView) convertView.findViewById(R.id.tv_hot_reply);
                    holder_huati.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holder_huati.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
                    convertView.setTag(holder_huati);
                    break;
                case TYPE_SCIENCE_VIDEO:
                    convertView = View.inflate(context, R.layout.science_video_gallery, null);
                    holder_video.gallery = (HorizontalListView) convertView.findViewById(R.id.video_gllery);
                    convertView.setTag(holder_video);
                    break;
                case TYPE_TITLE:
                    convertView = View.inflate(context, R.layout.home_page_type_title, null);
                    holder_title.tv_type_title = (TextView) convertView.findViewById(R.id.tv_type_title);
                    holder_title.tv_update_description = (TextView) convertView.findViewById(R.id.tv_update_description);
                    holder_title.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                    convertView.setTag(holder_title);
                    break;
                case TYPE_DOCTOR_OPTION:
                    convertView = View.inflate(context, R.layout.new_daily_item, null);
                    // Caches the title, doctor details, the play button and the more link; the
                    // play button and the more link get fresh listeners on every bind.
                    holder_doctor_option.view_info = convertView.findViewById(R.id.view_info);
                    holder_doctor_option.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
                    holder_doctor_option.bt_attention = (ImageView) convertView.findViewById(R.id.bt_attention);
                    holder_doctor_option.tv_daily_title = (TextView) convertView.findViewById(R.id.tv_daily_title);
                    holder_doctor_option.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder_doctor_option.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
                    holder_doctor_option.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
                    holder_doctor_option.tv_more_option = (TextView) convertView.findViewById(R.id.tv_more_option);
                    convertView.setTag(holder_doctor_option);
                    break;
                case TYPE_MUSIC:
                    convertView = View.inflate(context, R.layout.home_music_item, null);
                    holder_music.iv_audio_pre = (ImageView) convertView.findViewById(R.id.iv_audio_pre);
                    holder_music.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder_music.audio_next = (ImageView) convertView.findViewById(R.id.audio_next);
                    holder_music.iv_play_or_pause = (ImageView) convertView.findViewById(R.id.iv_play_or_pause);
                    holder_music.music_title = (TextView) convertView.findViewById(R.id.music_name);
                    convertView.setTag(holder_music);
                    break;
                case TYPE_PAID_TITLE:
                    convertView = View.inflate(context, R.layout.home_paid_title, null);
                    holder_paid.text_title = (TextView) convertView.findViewById(R.id.tv_paid_title);
                    holder_paid.iv_refresh = (ImageView) convertView.findViewById(R.id.iv_refrsh);
                    convertView.setTag(holder_paid);
                    break;
            }
        } else {
            // Recycled view: ListView only passes back a view built for the same view type, so the
            // tag is the holder created for this type and the cast matches.
            switch (type) {
                case TYPE_PAY_SELECT:
                    holder_pay_select = (ViewHolderPaySelected) convertView
                            .getTag();
                    break;
                case TYPE_DOCTOR_SOUND:
                    holder_doctor_sound = (ViewHolderDoctorSound) convertView.getTag();
                    break;
                case TYPE_SCIENCE_CARTOON:
                    holder_cartoon = (ViewHolderScienceCartoon)convertView.getTag();
                    break;
                case TYPE_TITLE:
                    holder_title = (ViewHolderTypeTitle) convertView.getTag();
                    break;
                case TYPE_LIVE:
                    holder_live = (ViewHolderLivePreview) convertView.getTag();
                    break;
                case TYPE_DISEASE_TOPIC:
                    holder_disease_topic = (ViewHolderDiseaseTopic) convertView.getTag();
                    break;
                case TYPE_HUA_TI:
                    holder_huati = (ViewHolderHuaTi) convertView.getTag();
                    break;
                case TYPE_SCIENCE_VIDEO:
                    holder_video = (ViewHolderScienceVideoItem) convertView.getTag();
                    break;
                case TYPE_DOCTOR_OPTION:
                    holder_doctor_option = (ViewHolderDoctorOption) convertView.getTag();
                    break;
                case TYPE_MUSIC:
                    holder_music = (ViewHolderMusic) convertView.getTag();
                    break;
                case TYPE_PAID_TITLE:
                    holder_paid = (ViewHolderPaid) convertView.getTag();
                    break;
            }
        }
        // Binding stage: cast the element to the bean class that getItemViewType chose and push
        // its fields into the holder. The bean variables are final so the anonymous click
        // listeners below can capture them.
        Object bean = list.get(position);
        final NewPaySelect np_bean;
        final DoctorSound ds_bean;
        final ScienceCartoonItem cartoon_item;
        final TypeTitle firsttype;
        final LivePreviewBean lp_bean;
        final DiseaseTopicBean dt_bean;
        final Topic topic;
        final ScienceVideoItem item;
        final DoctorOption option;
        final MusicItem music_bean;
        final PaidTitle paid;
        switch (type) {
            case TYPE_PAY_SELECT:
                np_bean = (NewPaySelect) bean;
                // A new strip adapter is built on every bind, so a recycled row never shows the
                // previous element's items.
                PayGridAdapter pg_adapter = new PayGridAdapter(context, np_bean.pslist);
                holder_pay_select.gallery.setAdapter(pg_adapter);
                break;
            case TYPE_DOCTOR_SOUND:
                ds_bean = (DoctorSound) bean;
                imageLoader.displayImage(ds_bean.mpheadimageurl, holder_doctor_sound.doctor_photo, DisplayOptions.getOption());
                holder_doctor_sound.tv_info_name.setText(ds_bean.title);
                holder_doctor_sound.tv_doctor_name.setText(ds_bean.mpname);
                holder_doctor_sound.tv_doctor_department.setText(ds_bean.mporgname);
                handlerAudio(ds_bean, holder_doctor_sound);
                break;
            case TYPE_SCIENCE_CARTOON:
                cartoon_item = (ScienceCartoonItem) bean;
                HomeGalleryAdapter hg_adapter = new HomeGalleryAdapter(context,cartoon_item.imageurl_list);
                holder_cartoon.gallery.setAdapter(hg_adapter);
                // Listeners are set again on every bind and replace those left by the element this
                // recycled row showed before, so taps always refer to cartoon_item.
                holder_cartoon.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventBus.getDefault().post("sykpmhmk");
                        ScienceCartoon cartoon = cartoon_item.imageurl_list.get(position);
                        // A non-negative id opens the article screen with that id and link. A
                        // negative id, such as -1, marks an entry that opens the full cartoon list
                        // screen instead.
                        if (cartoon.id >= 0) {
                            Intent intent = new Intent(context,NewArticleDetailsActivity.class);
                            intent.putExtra("articleId" , cartoon.id);
                            intent.putExtra("href" , cartoon.href);
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, NewScienceCartoonActivity.class));
                        }
                    }
                });

                CategoryAdapter cate_adapter = new CategoryAdapter(context,cartoon_item.cate_list);
                holder_cartoon.category_gallery.setAdapter(cate_adapter);
                holder_cartoon.category_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position parameter shadows getView's position and indexes the
                        // category list, not the outer element list.
                        Category cartoon = cartoon_item.cate_list.get(position);
                        // Only the four fixed category names post an event; any other name skips
                        // the post. Every category, listed or not, still opens the single-subject
                        // screen.
                        if (cartoon.name.equals("热点")) {
                            EventBus.getDefault().post("homepage_cartoonhot");
                        } else if (cartoon.name.equals("疾病")) {
                            EventBus.getDefault().post("homepage_cartoondisease");
                        } else if (cartoon.name.equals("养生")) {
                            EventBus.getDefault().post("homepage_cartooncare");
                        } else if (cartoon.name.equals("育儿")) {
                            EventBus.getDefault().post("homepage_cartoonchild");
                        }
                        Intent intent = new Intent(context,CartoonSingleSubjectActivity.class);
                        intent.putExtra("title",cartoon.name);
                        // The id travels as a string extra, so a category id of 7 arrives as "7".
                        intent.putExtra("cartoontype",""+cartoon.id);
                        context.startActivity(intent);
                    }
                });
                //点击查看全部分类
                holder_cartoon.ll_all_category_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts its fixed event before opening the sort screen.
                        EventBus.getDefault().post("homepage_cartoonsort");
                        Intent intent = new Intent(context,CartoonSortActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            //一级标题
            case TYPE_TITLE:
                firsttype = (TypeTitle) bean;
                // Putting the constant first keeps a null title from throwing. Only the title
                // value dailypoint hides the more arrow, and visibility is set in both branches
                // because a recycled row may have hidden it.
                if ("dailypoint".equals(firsttype.title)) {
                    holder_title.iv_more.setVisibility(View.GONE);
                } else {
                    holder_title.iv_more.setVisibility(View.VISIBLE);
                }
                holder_title.tv_type_title.setText(firsttype.name);
                holder_title.tv_update_description.setText(firsttype.updatedescription);
                break;
            case TYPE_LIVE:
                lp_bean = (LivePreviewBean) bean;
                imageLoader.displayImage(lp_bean.imageurl,holder_live.iv_bg_live,DisplayOptions.getOption());
                holder_live.tv_title.setText(lp_bean.title);
                // Statuses 0, 1 and -1 each set the play image, the counter row, the hot label and
                // the replay label together. Example: status 1 with a usercount of 25 shows the
                // counter row with 25 plus the fixed suffix and hides both labels.
                if (lp_bean.livestatus == 0) {
                    //未开始
                    holder_live.image_play.setImageResource(R.drawable.live_now);
                    holder_live.ll_layout.setVisibility(View.GONE);
                    holder_live.iv_hot.setVisibility(View.VISIBLE);
                    holder_live.reload_look.setVisibility(View.GONE);
                } else if (lp_bean.livestatus == 1) {
                    //直播中
                    holder_live.image_play.setImageResource(R.drawable.live_now);
                    holder_live.online_count.setText(lp_bean.usercount + "人参与");
                    holder_live.ll_layout.setVisibility(View.VISIBLE);
                    holder_live.iv_hot.setVisibility(View.GONE);
                    holder_live.reload_look.setVisibility(View.GONE);
                } else if (lp_bean.livestatus == -1) {
                    //重播
                    holder_live.image_play.setImageResource(R.drawable.live_shipin);
                    holder_live.ll_layout.setVisibility(View.GONE);
                    holder_live.iv_hot.setVisibility(View.GONE);
                    holder_live.reload_look.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_DISEASE_TOPIC:
                dt_bean = (DiseaseTopicBean) bean;
                // A new DiseaseAdapter wraps dt_bean.list on each bind, with the same
                // replace-on-rebind rule as the other strips.
                DiseaseAdapter dt_adapter = new DiseaseAdapter(context, dt_bean.list);
                holder_disease_topic.gallery.setAdapter(dt_adapter);
                holder_disease_topic.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventBus.getDefault().post("syjbbkmk");
                        DiseaseTopic dt_item = dt_bean.list.get(position);
                        // Same split as the cartoon strip: a non-negative id opens the web page
                        // with the id and url, and a negative id opens the disease subject list.
                        if (dt_item.id >= 0) {
                            Intent intent = new Intent(context, DiseaseWebActivity.class);
                            intent.putExtra("id", dt_item.id);
                            intent.putExtra("href", dt_item.url);
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, DiseaseSubjectActivity.class));
                        }
                    }
                });
                break;
            //热门
            case TYPE_HUA_TI:
                topic = (Topic) bean;
                imageLoader.displayImage(topic.imageurl, holder_huati.doctor_photo, DisplayOptions.getOption());
                holder_huati.tv_huati_title.setText(topic.title);
                holder_huati.tv_hot_reply.setText(topic.comment);
                //个人评论的个数
                holder_huati.tv_comment.setText(topic.commentcount);
                holder_huati.tv_agree.setText(topic.diggcount);
                // is_hot 0 shows the newest badge and 1 shows the hot badge; any other value hides
                // it. Each branch sets visibility, which clears a badge left on a recycled row.
                if (topic.is_hot == 0) {
                    //最新
                    holder_huati.iv_hot_or_new.setVisibility(View.VISIBLE);
                    holder_huati.iv_hot_or_new.setImageResource(R.drawable.most_new);
                } else if (topic.is_hot == 1) {
                    holder_huati.iv_hot_or_new.setVisibility(View.VISIBLE);
                    holder_huati.iv_hot_or_new.setImageResource(R.drawable.most_hot);
                } else {
                    holder_huati.iv_hot_or_new.setVisibility(View.GONE);
                }
                break;
            case TYPE_SCIENCE_VIDEO:
                item = (ScienceVideoItem) bean;
                // A video tap always opens the details screen with the video id; unlike the
                // cartoon and disease strips, there is no negative-id branch.
                ScienceVideoAdapter sv_adapter = new ScienceVideoAdapter(context, item.list);
                holder_video.gallery.setAdapter(sv_adapter);
                holder_video.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventBus.getDefault().post("sykpspmk");
                        ScienceVideo dt_item = item.list.get(position);
                        Intent intent = new Intent(context, NewVideoDetailsActivity.class);
                        intent.putExtra("id", dt_item.id);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_DOCTOR_OPTION:
                option = (DoctorOption) bean;
                imageLoader.displayImage(option.mpheadimageurl,holder_doctor_option.iv_img,DisplayOptions.getOption());
                holder_doctor_option.tv_daily_title.setText(option.title);
                holder_doctor_option.tv_name.setText(option.mpname);
                holder_doctor_option.tv_hospital.setText(option.mporgname);
                holder_doctor_option.tv_depart.setText(option.mpdeptname);
                LogUtils.logErro("==option.showmore===",option.showmore + "");
                // Only a showmore value of 1 shows the more link; 0 or any other value hides it.
                if (option.showmore == 1) {
                    holder_doctor_option.tv_more_option.setVisibility(View.VISIBLE);
                } else {
                    holder_doctor_option.tv_more_option.setVisibility(View.GONE);
                }
                // playstatus 0 shows the play icon and any other value shows the pause icon. The
                // adapter never changes playstatus itself, so the icon only changes once the bean
                // is updated and the list is rebound, for example through setData.
                if (option.playstatus == 0) {
                    holder_doctor_option.bt_attention.setBackgroundResource(R.drawable.daily_play);
                } else {
                    holder_doctor_option.bt_attention.setBackgroundResource(R.drawable.daily_pause);
                }
                holder_doctor_option.bt_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bean object itself, so the host can change its fields in
                        // place before refreshing the list.
                        listener.dailyPlayOrPause(option);
                    }
                });
                holder_doctor_option.tv_more_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more link ignores the bean and always opens the same doctor-option
                        // list screen.
                        Intent intent = new Intent(context, NewDoctorOptionActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_MUSIC:
                music_bean = (MusicItem) bean;
                holder_music.music_title.setText(music_bean.title);
                imageLoader.displayImage(music_bean.imageurl, holder_music.iv_icon, DisplayOptions.getOption());
                // Same rule as the doctor-option button: 0 shows the play icon and any other value
                // shows pause.
                if (music_bean.playstatus == 0) {
                    holder_music.iv_play_or_pause.setImageResource(R.drawable.home_audio_play);
                } else {
                    holder_music.iv_play_or_pause.setImageResource(R.drawable.home_audio_pause);
                }
                break;
            case TYPE_PAID_TITLE:
                paid = (PaidTitle) bean;
                holder_paid.text_title.setText(paid.title);
                holder_paid.iv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refreshing is left entirely to the host through the callback.
                        listener.refresh();
                    }
                });
                break;
        }
        // Every type constant has an inflating case above, so convertView is non-null here whether
        // it was inflated or recycled.
        return convertView;
    }

    /**
     * Treats filetime as a count of seconds and formats it as mm:ss under an hour and as hh:mm:ss
     * from an hour up. Examples: 45 gives 00:45; 125 gives 125/60 = 2 and 125%60 = 5, so 02:05;
     * 3725 gives 1 hour with 125 seconds left, so 01:02:05.
     */
    private void handlerAudio(DoctorSound ds_bean, ViewHolderDoctorSound holder_doctor_sound) {
        long l_time = ds_bean.filetime;
        String f_time = "";
        // Under a minute, l_time % 60 equals l_time, so the minutes field is the literal 00.
        if (l_time < 60) {
            f_time = String.format("00:%02d", l_time % 60);
        } else if (l_time < 60 * 60) {
            f_time = String.format("%02d:%02d", l_time / 60, l_time % 60);
        } else {
            f_time = String.format("%02d:%02d:%02d", l_time / 3600, (l_time % 3600) / 60, l_time % 60);
        }
        // A fixed label is placed in front of the formatted duration.
        holder_doctor_sound.tv_doctor_time.setText("时长："+ f_time);
    }

    /**
     * Holder for the pay-select row; only its strip is kept, and the strip's adapter is replaced
     * on every bind.
     */
    class ViewHolderPaySelected {
        HorizontalListView gallery;
    }

    /**
     * Holder for the doctor-sound row: photo, three text fields, and the duration text written by
     * handlerAudio.
     */
    class ViewHolderDoctorSound{
        RoundImageView doctor_photo;
        TextView tv_info_name,tv_doctor_name,tv_doctor_department,tv_doctor_time;
    }

    /**
     * Holder for the cartoon row: the cartoon strip, the category strip, and the tappable row that
     * opens the sort screen.
     */
    class ViewHolderScienceCartoon {
        HorizontalListView gallery,category_gallery;
        LinearLayout ll_all_category_layout;
    }

    /**
     * Holder for the doctor-option row; view_info is looked up but never bound in getView.
     */
    class ViewHolderDoctorOption {
        View view_info;
        TextView tv_daily_title;
        TextView tv_name;
        TextView tv_hospital;
        TextView tv_depart;
        ImageView bt_attention;
        TextView tv_more_option;
        RoundImageView iv_img;
    }

    /**
     * Holder for the section heading; getView binds only the two texts and the more arrow.
     */
    class ViewHolderTypeTitle {
        View view_bg_height;
        TextView tv_type_title, tv_update_description;
        ImageView iv_more;
    }

    /**
     * Holder for the live row; image_play, ll_layout, iv_hot and reload_look are the views the
     * status branches toggle.
     */
    class ViewHolderLivePreview {
        TextView reload_look, tv_title;
        TextView iv_live,online_count;
        ImageView iv_bg_live, image_play;
        TextView iv_hot;
        LinearLayout ll_layout;
    }

    /**
     * Holder for the topic row, including the badge image that switches between newest, hot and
     * hidden.
     */
    class ViewHolderHuaTi {
        ImageView doctor_photo, iv_hot_or_new;
        TextView tv_huati_title;
        TextView tv_hot_reply,tv_comment,tv_agree;
    }

    /**
     * Holder for the disease strip row.
     */
    class ViewHolderDiseaseTopic {
        HorizontalListView gallery;
    }

    /**
     * Holder for the video strip row.
     */
    class ViewHolderScienceVideoItem {
        HorizontalListView gallery;
    }

    /**
     * Holder for the music row; getView binds only the title, the icon and the play/pause image.
     */
    class ViewHolderMusic {
        ImageView iv_audio_pre;
        ImageView iv_icon;
        ImageView audio_next;
        ImageView iv_play_or_pause;
        TextView music_title;
    }

    /**
     * Holder for the paid-title row: its title text and the refresh icon wired to the callback.
     */
    class ViewHolderPaid {
        TextView text_title;
        ImageView iv_refresh;
    }

    /**
     * Implemented by the host for actions the adapter does not handle itself: dailyPlayOrPause
     * fires from a doctor-option row's play button with that row's bean, and refresh fires from a
     * paid-title row's refresh icon.
     */
    public interface MusicCallback {
        void dailyPlayOrPause(DoctorOption option);
        void refresh();
    }
}
