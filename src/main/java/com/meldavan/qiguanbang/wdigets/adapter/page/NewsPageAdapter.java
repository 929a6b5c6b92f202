/*
 * Pages news list fragments, one per channel, where the channel at the same index supplies the
 * page title and item id. The two lists must have the same length and order, because getCount
 * looks only at the fragment list.
 */
package com.meldavan.qiguanbang.wdigets.adapter.page;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.fragment.news.NewsListFragment;

import java.util.List;

public class NewsPageAdapter extends FragmentPagerAdapter {

    private List<NewsListFragment> fragmentList;

    private List<Channel> channelList;

    public NewsPageAdapter(FragmentManager fm, List<NewsListFragment> fragments, List<Channel> channelList) {
        super(fm);
        this.fragmentList = fragments;
        this.channelList = channelList;
    }

    @Override
    public NewsListFragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * FragmentPagerAdapter builds the cached fragment's tag from this id. Using the channel id
     * instead of the position ties each cached page to its channel.
     */
    @Override
    public long getItemId(int position) {
        return channelList.get(position).getId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelList.get(position).getName();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
