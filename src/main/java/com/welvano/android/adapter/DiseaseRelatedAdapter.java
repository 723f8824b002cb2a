/*
 * Supplies rows of four kinds to a list view: article, video, audio and cartoon, each with its own
 * layout and Butter Knife holder. getItemViewType maps each item's type string to a view type, and
 * getViewTypeCount declares four. Because of that, the list view hands recycled rows back only to
 * items of the same kind, so the tag cast in getView holds. getView inflates or reuses a row, then
 * fills it from the item's details and loads images through the shared ImageLoader. setData swaps
 * the list and asks the list view to redraw.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.bean.DiseaseRelatedItemBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiseaseRelatedAdapter extends BaseAdapter {

    Context context;
    /**
     * Replaced by both the constructor and setData, so this initial empty list is discarded. The
     * adapter reads the caller's list directly, not a copy.
     */
    List<DiseaseRelatedItemBean> list = new ArrayList<>();

    /**
     * Universal Image Loader singleton. displayImage requires it to have been initialised with a
     * configuration first.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public DiseaseRelatedAdapter(Context context, List<DiseaseRelatedItemBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the whole list and has the list view rebuild its visible rows. The list must be
     * non-null, because getCount calls size on it.
     */
    public void setData(List<DiseaseRelatedItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int id) {
        return list.get(id);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so an id names a slot and does not follow an item when
        // the list changes.
        return id;
    }

    /**
     * View type values must stay within 0 to getViewTypeCount() - 1, because the list view indexes
     * its recycled-view pools by them.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_CARTOON = 3;

    @Override
    public int getItemViewType(int position) {
        // Starts at TYPE_ARTICLE, so a type string that matches no case is drawn as an article
        // row.
        int type = 0;
        switch (list.get(position).type) {
            case "article":
                type = TYPE_ARTICLE;
                break;
            case "video":
                type = TYPE_VIDEO;
                break;
            case "audio":
                type = TYPE_AUDIO;
                break;
            case "cartoon":
                type = TYPE_CARTOON;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the four TYPE_ constants. Adding a kind of row means raising this count as
        // well.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets set. The other three stay null and are not
        // touched below.
        ViewHolderArticle holderArticle = null;
        ViewHolderVideo holderVideo = null;
        ViewHolderAudio holderAudio = null;
        ViewHolderCartoon holderCartoon = null;

        int type = getItemViewType(position);
        // For a new row, inflate the layout for this type and store its holder in the view tag, so
        // a later reuse skips the id lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_ARTICLE:
                    convertView = View.inflate(context, R.layout.item_disease_related_article, null);
                    holderArticle = new ViewHolderArticle(convertView);
                    convertView.setTag(holderArticle);
                    break;
                case TYPE_VIDEO:
                    convertView = View.inflate(context, R.layout.item_disease_related_video, null);
                    holderVideo = new ViewHolderVideo(convertView);
                    convertView.setTag(holderVideo);
                    break;
                case TYPE_AUDIO:
                    convertView = View.inflate(context, R.layout.item_disease_related_audio, null);
                    holderAudio = new ViewHolderAudio(convertView);
                    convertView.setTag(holderAudio);
                    break;
                case TYPE_CARTOON:
                    convertView = View.inflate(context, R.layout.item_disease_related_cartoon, null);
                    holderCartoon = new ViewHolderCartoon(convertView);
                    convertView.setTag(holderCartoon);
                    break;
            }
        } else {
            // For a reused row, the list view passes back only views created for the same view
            // type, so the tag holds the holder class that matches this type.
            switch (type) {
                case TYPE_ARTICLE:
                    holderArticle = (ViewHolderArticle) convertView.getTag();
                    break;
                case TYPE_VIDEO:
                    holderVideo = (ViewHolderVideo) convertView.getTag();
                    break;
                case TYPE_AUDIO:
                    holderAudio = (ViewHolderAudio) convertView.getTag();
                    break;
                case TYPE_CARTOON:
                    holderCartoon = (ViewHolderCartoon) convertView.getTag();
                    break;
            }
        }

        // details must be non-null for every item, since every branch below reads from it.
        DiseaseRelatedItemBean.DetailsBean detail = list.get(position).details;

        switch (type) {
            case TYPE_ARTICLE:
                // Article rows need a non-null imagearray, because its size chooses the picture
                // layout below. For example, a size of 5 takes the default branch.
                int size = detail.imagearray.size();
                // Title, author name, head image and the org-plus-dept line (joined by one space)
                // are set for every image count, so a recycled row never keeps the previous item's
                // text here.
                holderArticle.tvTitle.setText(detail.title);
                holderArticle.tvName.setText(detail.mpname);
                holderArticle.tvInfo.setText(detail.mporgname + " " + detail.mpdeptname);
                imageLoader.displayImage(detail.mpheadimageurl, holderArticle.ivHeadImg,
                        DisplayOptions.squareOption());

                // Zero images shows text only, one or two show the first image, and three or more
                // show the first three, read from indexes 0, 1 and 2.
                switch (size) {
                    // Every case sets the visibility of both llOnePic and llThreePic, so a row
                    // reused from an item with a different image count is fully reset.
                    case 0:
                        holderArticle.tvDescription.setText(detail.summary);
                        holderArticle.llOnePic.setVisibility(View.VISIBLE);
                        holderArticle.ivImg.setVisibility(View.GONE);
                        holderArticle.llThreePic.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        holderArticle.tvDescription.setText(detail.summary);
                        holderArticle.llOnePic.setVisibility(View.VISIBLE);
                        holderArticle.ivImg.setVisibility(View.VISIBLE);
                        holderArticle.llThreePic.setVisibility(View.GONE);
                        imageLoader.displayImage(detail.imagearray.get(0), holderArticle.ivImg,
                                DisplayOptions.getOption());
                        break;
                    default:
                        // The summary is not written in this branch; only the three thumbnails are
                        // loaded.
                        holderArticle.llThreePic.setVisibility(View.VISIBLE);
                        holderArticle.llOnePic.setVisibility(View.GONE);
                        imageLoader.displayImage(detail.imagearray.get(0), holderArticle.ivFirstPic,
                                DisplayOptions.getOption());
                        imageLoader.displayImage(detail.imagearray.get(1), holderArticle.ivSecondPic,
                                DisplayOptions.getOption());
                        imageLoader.displayImage(detail.imagearray.get(2), holderArticle.ivThirdPic,
                                DisplayOptions.getOption());
                        break;
                }
                break;
            case TYPE_VIDEO:
                // Video rows load imageurl into the large picture and mpheadimageurl into the
                // circular head, each with its own display options.
                imageLoader.displayImage(detail.imageurl, holderVideo.ivImage, DisplayOptions.getOption());
                imageLoader.displayImage(detail.mpheadimageurl, holderVideo.ivHead,
                        DisplayOptions.squareOption());
                holderVideo.tvTitle.setText(detail.title);
                holderVideo.tvName.setText(detail.mpname);
                holderVideo.tvTime.setText(StringUtils.formatAudioDuration(detail.time));
                break;
            case TYPE_AUDIO:
                // Audio rows put the author's head image, not imageurl, into their single image
                // view.
                imageLoader.displayImage(detail.mpheadimageurl, holderAudio.ivImg,
                        DisplayOptions.squareOption());
                holderAudio.tvTitle.setText(detail.title);
                holderAudio.tvName.setText(detail.mpname);
                holderAudio.tvInfo.setText(detail.mporgname + " " + detail.mpdeptname);
                break;
            case TYPE_CARTOON:
                // Cartoon rows bind only the picture and the pay tag. The holder's plain view
                // field is not written here.
                imageLoader.displayImage(detail.imageurl, holderCartoon.ivImg, DisplayOptions.getOption());

                // Tag shows the pay state: free, trial, paid content, already bought
                if (detail.needpay == 0 && detail.ispaid == 0) {
                    // When both flags are 0 the tag is hidden rather than left alone, so a tag
                    // from a recycled row does not linger.
                    holderCartoon.ivTag.setVisibility(View.GONE);
                } else if (detail.needpay == 0 && detail.ispaid == 1) {
                    holderCartoon.ivTag.setVisibility(View.VISIBLE);
                    holderCartoon.ivTag.setImageResource(R.drawable.try_look);
                } else if (detail.needpay == 1 && detail.ispaid == 0) {
                    // The tests run in order. For example, needpay 1 with ispaid 0 fails the first
                    // two tests, reaches this one and shows the new_fufei drawable.
                    holderCartoon.ivTag.setVisibility(View.VISIBLE);
                    holderCartoon.ivTag.setImageResource(R.drawable.new_fufei);
                } else if (detail.needpay == 1 && detail.ispaid == 1) {
                    holderCartoon.ivTag.setVisibility(View.VISIBLE);
                    holderCartoon.ivTag.setImageResource(R.drawable.had_buy);
                }
                break;
        }

        return convertView;
    }

    /**
     * Holder for article rows. ButterKnife.bind fills these package-visible fields through the
     * matching ViewBinder, so every id listed must exist in item_disease_related_article.
     */
    static class ViewHolderArticle {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_first_pic)
        ImageView ivFirstPic;
        @BindView(R.id.iv_second_pic)
        ImageView ivSecondPic;
        @BindView(R.id.iv_third_pic)
        ImageView ivThirdPic;
        @BindView(R.id.ll_three_pic)
        LinearLayout llThreePic;
        @BindView(R.id.ll_one_pic)
        LinearLayout llOnePic;
        @BindView(R.id.iv_head_img)
        ImageView ivHeadImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_info)
        TextView tvInfo;

        ViewHolderArticle(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for video rows, filled by ButterKnife.bind from item_disease_related_video.
     */
    static class ViewHolderVideo {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_head)
        CircularImage ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolderVideo(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for audio rows. Here iv_img is typed RoundImageView, so the audio layout must use
     * that class under that id.
     */
    static class ViewHolderAudio {
        @BindView(R.id.iv_img)
        RoundImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_info)
        TextView tvInfo;

        ViewHolderAudio(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for cartoon rows, filled by ButterKnife.bind from item_disease_related_cartoon.
     */
    static class ViewHolderCartoon {
        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.iv_img)
        ImageView ivImg;

        ViewHolderCartoon(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
