/*
 * Base for list adapters that show items of type T in one of two layouts, "include cover" or
 * "without cover", chosen per position by the subclass's isIncludeCover. getView routes through
 * getItemViewType to getViewIncludeCover or getViewWithoutCover. With no recycled view, that
 * method inflates the matching layout and builds a holder through the abstract init method;
 * otherwise it reads the holder back from the view's tag. It then stamps the position on the
 * holder and calls the abstract fill method. Subclasses supply the two holder types, extending the
 * nested base holders, together with the two init and two fill methods.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderBaseAdapter<Y extends HolderBaseAdapter.ViewHolderIncludeCover, N extends HolderBaseAdapter.ViewHolderWithoutCover, T> extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType can return, here the two layout
     * constants 0 and 1.
     */
    protected final int VIEW_TYPE_COUNT = 2;

    protected final int LAYOUT_INCLUDE_COVER = 0;

    protected final int LAYOUT_WITHOUT_COVER = 1;

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> data;

    protected int viewResIncludeCover;

    protected int viewResWithoutCover;

    public HolderBaseAdapter(Context context, List<T> data, int viewResIncludeCover, int viewResWithoutCover) {
        this.context = context;
        this.data = data;
        this.viewResIncludeCover = viewResIncludeCover;
        this.viewResWithoutCover = viewResWithoutCover;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must give the same answer for a position while the data is unchanged. The list recycles
     * views by type, and the holder casts rely on a recycled view having the layout its type
     * implies.
     */
    protected abstract boolean isIncludeCover(int position);

    @Override
    public int getItemViewType(int position) {
        return isIncludeCover(position) ? LAYOUT_INCLUDE_COVER : LAYOUT_WITHOUT_COVER;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case LAYOUT_INCLUDE_COVER:
                view = getViewIncludeCover(position, convertView, parent);
                break;
            case LAYOUT_WITHOUT_COVER:
                view = getViewWithoutCover(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View inflateView(int position, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case LAYOUT_INCLUDE_COVER:
                view = inflater.inflate(viewResIncludeCover, parent, false);
                break;
            case LAYOUT_WITHOUT_COVER:
                view = inflater.inflate(viewResWithoutCover, parent, false);
                break;
        }
        return view;
    }

    protected View getViewIncludeCover(int position, View convertView, ViewGroup parent) {
        Y holder;
        if (null == convertView) {
            convertView = inflateViewIncludeCover(parent);
            holder = initViewHolderIncludeCover(convertView);
            convertView.setTag(holder);
        } else {
            // An unchecked cast. It holds because the list only hands back views of the same type,
            // and those views were tagged with a Y holder when they were inflated.
            holder = (Y) convertView.getTag();
        }
        // Set before filling because a recycled holder still carries the position of the row it
        // last showed.
        holder.setPosition(position);
        fillViewHolderIncludeCover(holder, position);
        return convertView;
    }

    protected View getViewWithoutCover(int position, View convertView, ViewGroup parent) {
        N holder;
        if  (null == convertView) {
            convertView = inflateViewWithoutCover(parent);
            holder = initViewHolderWithoutCover(convertView);
            convertView.setTag(holder);
        } else {
            holder = (N) convertView.getTag();
        }
        holder.setPosition(position);
        fillViewHolderWithoutCover(holder, position);
        return convertView;
    }

    /**
     * Both inflate hooks pass false so the view gets the parent's layout params without being
     * attached to it. Subclasses may override them to build the view differently.
     */
    protected View inflateViewIncludeCover(ViewGroup parent) {
        return inflater.inflate(viewResIncludeCover, parent, false);
    }

    protected View inflateViewWithoutCover(ViewGroup parent) {
        return inflater.inflate(viewResWithoutCover, parent, false);
    }

    protected abstract Y initViewHolderIncludeCover(View view);

    protected abstract N initViewHolderWithoutCover(View view);

    protected abstract void fillViewHolderIncludeCover(Y holder, int position);

    protected abstract void fillViewHolderWithoutCover(N holder, int position);

    public static class ViewHolderIncludeCover {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    public static class ViewHolderWithoutCover {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }
}
