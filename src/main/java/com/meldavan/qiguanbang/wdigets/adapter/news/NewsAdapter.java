/*
 * Feeds a ListView with news rows in three layouts, chosen by how many cover images a News item
 * has: none, one, or several. getView asks getItemViewType for the row's type and hands the row to
 * one of three builder methods. Each builder inflates its own layout only when no recycled view is
 * passed in, and caches the child views in a matching holder stored as the view's tag. It then
 * fills the title, source, relative time, badge, read count and bottom divider. The shared setTag
 * helper maps the item's tag code to a badge image, and every method reads the same list the
 * caller passed in.
 */
package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * Type codes must stay within 0..VIEW_TYPE_COUNT-1, because ListView uses them to index its
     * pools of recycled views; a code of 3 or more would break recycling.
     */
    private  static  final int VIEW_TYPE_NEWS_WITH_COVERS=2;
    private  static  final int VIEW_TYPE_NEWS_WITH_SINGLE_COVER=1;
    private  static  final int VIEW_TYPE_NEWS_WITHOUT_COVER=0;

    /**
     * Layout resources for the three row types, one for each type code above; the protected
     * builders inflate from these fields.
     */
    private int newsWithoutCoverRes = R.layout.item_news_without_cover;

    private int newsWithSingleCoverRes = R.layout.item_news_with_single_cover;

    private int newsWithCoversRes = R.layout.item_news_with_covers;
    /**
     * Must equal the number of distinct codes getItemViewType can return, here 3.
     */
    private int VIEW_TYPE_COUNT = 3;

    /**
     * The caller's list is kept by reference, so row count and items come straight from it, and
     * the adapter must be notified after the list changes.
     */
    private List<News> data;
    private Context context;

    /**
     * Built once from the context in the constructor and reused by every row builder.
     */
    protected LayoutInflater inflater;

    public NewsAdapter(Context context, List<News> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public News getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    
    @Override
    public int getItemViewType(int position) {
        News news = getItem(position);
        List<String> coverList = news.getCoverList();
        int viewType;
        // Only the count of entries decides the type: a null or empty list gives 0, one entry
        // gives 1, and three entries give 2.
        if (coverList == null || (coverList != null && coverList.size() == 0)) {
            viewType = VIEW_TYPE_NEWS_WITHOUT_COVER;
        } else if (coverList != null && coverList.size() == 1) {
            viewType = VIEW_TYPE_NEWS_WITH_SINGLE_COVER;
        } else {
            viewType = VIEW_TYPE_NEWS_WITH_COVERS;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //判断当前行, 种类型.
        int viewType = getItemViewType(position);
        View view = null;

        // Each builder assumes a non-null convertView has its own layout; this holds because
        // ListView only hands back a recycled view of the type reported for this position.
        switch (viewType) {
            case VIEW_TYPE_NEWS_WITHOUT_COVER:
                view = getNewsWithoutCoverView(position, convertView, parent);
                break;
            case VIEW_TYPE_NEWS_WITH_SINGLE_COVER:
                view = getNewsWithSingleCoverView(position, convertView, parent);
                break;
            case VIEW_TYPE_NEWS_WITH_COVERS:
                view = getNewsWithCoversView(position, convertView, parent);
                break;
        }

        return view;
    }

    /*---------------------
    *布局1
    *------------------------*/

    protected View getNewsWithoutCoverView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is only filled when inflating; for a
        // recycled row it is replaced by the holder stored in the tag.
        NewsWithoutCoverHolder holder = new NewsWithoutCoverHolder();
        final News news = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(newsWithoutCoverRes, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.tagImg = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.readCountTv = (TextView) convertView.findViewById(R.id.read_count_tv);
            holder.bottomDivider = convertView.findViewById(R.id.divider);

            // Storing the holder as the tag lets later reuse of this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            // The cast is valid only because the row was recycled from the same view type.
            holder = (NewsWithoutCoverHolder) convertView.getTag();
        }

        holder.titleTv.setText(news.getTitle());
        holder.sourceTv.setText(news.getSource());
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(news.getTimeStamp()));
        setTag(news, holder.tagImg);
        // The read count is joined with a fixed label, so 42 is shown as "42阅读".
        holder.readCountTv.setText(news.getReadCount() + "阅读");
        // The last row drops its bottom divider; a reused row shows it again elsewhere.
        if (position == data.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the child views of the no-cover layout; each instance lives as its row view's tag.
     */
    public class NewsWithoutCoverHolder {
        public TextView titleTv;
        public TextView sourceTv;
        public TextView timeTv;
        public ImageView tagImg;
        public TextView readCountTv;
        public View bottomDivider;
    }

    
    /*---------------------
    *布局2
    *------------------------*/
    
    protected View getNewsWithSingleCoverView(int position, View convertView, ViewGroup parent) {
        NewsWithSingleCoverHolder holder = new NewsWithSingleCoverHolder();
        final News news = getItem(position);

        if (convertView == null) {

            convertView = inflater.inflate(newsWithSingleCoverRes, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.coverImg = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.tagImg = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.readCountTv = (TextView) convertView.findViewById(R.id.read_count_tv);
            holder.bottomDivider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (NewsWithSingleCoverHolder) convertView.getTag();
        }

        holder.titleTv.setText(news.getTitle());
        // get(0) is reached through getView only when the list has exactly one entry, so the list
        // is neither null nor empty here.
        ImageLoaderHelper.loadMiniCover(news.getCoverList().get(0), holder.coverImg);
        holder.sourceTv.setText(news.getSource());
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(news.getTimeStamp()));
        setTag(news, holder.tagImg);
        holder.readCountTv.setText(news.getReadCount() + "阅读");
        if (position == data.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Same fields as the no-cover holder, plus the single cover image.
     */
    public class NewsWithSingleCoverHolder {
        public TextView titleTv;
        public ImageView coverImg;
        public TextView sourceTv;
        public TextView timeTv;
        public ImageView tagImg;
        public TextView readCountTv;
        public View bottomDivider;
    }
    
    /*---------------------
    *布局3
    *------------------------*/

    protected View getNewsWithCoversView(int position, View convertView, ViewGroup parent) {
        NewsWithCoversHolder holder = new NewsWithCoversHolder();
        final News news = getItem(position);

        if (convertView == null) {

            convertView = inflater.inflate(newsWithCoversRes, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.coverLl = (LinearLayout) convertView.findViewById(R.id.cover_ll);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.tagImg = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.readCountTv = (TextView) convertView.findViewById(R.id.read_count_tv);
            holder.bottomDivider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (NewsWithCoversHolder) convertView.getTag();
        }

        holder.titleTv.setText(news.getTitle());
        // getView routes here only when the list has two or more entries, so it is non-null.
        List<String> coverList = news.getCoverList();
        // Covers beyond the number of children in cover_ll are skipped; for example, 5 covers with
        // 3 image slots load only the first 3.
        for (int i = 0; i < coverList.size(); i++) {
            if (holder.coverLl.getChildAt(i) != null) {
                // Every child of cover_ll is cast to ImageView, so that container must hold only
                // image views.
                ImageView img = (ImageView) holder.coverLl.getChildAt(i);
                ImageLoaderHelper.loadMiniCover(news.getCoverList().get(i), img);
            }
        }
        // Children past the covers are hidden, so a reused row shows no earlier news' cover.
        for (int i = 0; i < holder.coverLl.getChildCount(); i++) {
            holder.coverLl.getChildAt(i).setVisibility(i < coverList.size() ? View.VISIBLE : View.INVISIBLE);
        }
        holder.sourceTv.setText(news.getSource());
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(news.getTimeStamp()));
        setTag(news, holder.tagImg);
        holder.readCountTv.setText(news.getReadCount() + "阅读");
        if (position == data.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Holds the cover container instead of fixed image views, so the layout decides how many cover
     * slots there are.
     */
    public class NewsWithCoversHolder {
        public TextView titleTv;
        public LinearLayout coverLl;
        public TextView sourceTv;
        public TextView timeTv;
        public ImageView tagImg;
        public TextView readCountTv;
        public View bottomDivider;
    }

    /**
     * Visibility is set on every branch because a recycled row may still hide the badge from an
     * earlier item. Codes 1, 2 and 3 pick the hot, stick and promotion drawables, and any other
     * value hides the badge.
     */
    private void setTag(News news, ImageView tagImg) {
        switch (news.getTag()) {
            case 1:
                tagImg.setVisibility(View.VISIBLE);
                tagImg.setImageResource(R.drawable.tag_hot_img);
                break;
            case 2:
                tagImg.setVisibility(View.VISIBLE);
                tagImg.setImageResource(R.drawable.tag_stick_img);
                break;
            case 3:
                tagImg.setVisibility(View.VISIBLE);
                tagImg.setImageResource(R.drawable.tag_promotion_img);
                break;
            default:
                tagImg.setVisibility(View.GONE);
                break;
        }
    }

}
