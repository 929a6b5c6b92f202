// Stand-in for the bigkoo ConvenientBanner library's page adapter: each page is a view that a
// fresh Holder creates and fills from its item.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CBPageAdapter extends PagerAdapter {

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private final CBViewHolderCreator<?> holderCreator;
    private final List<?> data;

    public CBPageAdapter(CBViewHolderCreator<?> holderCreator, List<?> data) {
        this.holderCreator = holderCreator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
        View view = holder.createView(context);
        holder.UpdateUI(context, position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Pages are rebuilt on notifyDataSetChanged, since the items of a position may have changed.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
