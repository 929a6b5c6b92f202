/*
 * Shows the user's subscribed news channels as tabs above a pager, with one NewsListFragment per
 * channel. onCreate registers the fragment on the default EventBus and creates the channel DAO;
 * onDestroy unregisters it. initData calls update(null) for the first build and then reads the
 * first tab's width. update is also reached through EventBus under the "UPDATE_NEWS_HOME_FRAGMENT"
 * tag: it reloads the subscribed channels for the current user, rebuilds the fragments, the
 * adapter and the tabs, and then selects the tab of a passed channel. The edit button opens the
 * channel manager screen.
 */
package com.meldavan.qiguanbang.fragment.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.news.channel.ChannelManagerActivity_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.wdigets.adapter.page.NewsPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 资讯首页fragment
 */
@EFragment(R.layout.fragment_news_home)
public class NewsHomeFragment extends MerchantFragment {

    @ViewById(R.id.channel_tabs)
    protected TabLayout channelTabs;
    @ViewById(R.id.view_pager)
    protected ViewPager viewPager;

    @ViewById(R.id.edit_btn)
    protected ImageButton editBtn;

    private ChannelFavoriteDao channelFavoriteDao;

    private int tabWidth;

    private List<Channel> channelList = new ArrayList<Channel>();

    private List<NewsListFragment> fragmentList = new ArrayList<NewsListFragment>();

    private NewsPageAdapter newsPageAdapter;


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets a later "UPDATE_NEWS_HOME_FRAGMENT" post reach update; the
        // unregister in onDestroy must stay paired with it.
        EventBus.getDefault().register(this);
        channelFavoriteDao = new ChannelFavoriteDao(this.getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        update(null);
        // The tab strip is the TabLayout's first child and the first tab is its first child, so
        // this has to run after update has added tabs. Before layout has run, getWidth returns 0.
        tabWidth = ((ViewGroup) channelTabs.getChildAt(0)).getChildAt(0).getWidth();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * The channel argument is null on the first build from initData, which only loads the list; an
     * event carrying a channel also selects that channel's tab.
     */
    @Subscriber(tag = "UPDATE_NEWS_HOME_FRAGMENT")
    protected void update(Channel channel) {
        channelList.clear();
        // The list is cleared first, so each call fully replaces the channels with the
        // subscriptions stored for config's userId.
        channelList.addAll(channelFavoriteDao.getSubscribeList(config.userId().get()));
        initFragmentList();
        newsPageAdapter = new NewsPageAdapter(getFragmentManager(), fragmentList, channelList);
        viewPager.setAdapter(newsPageAdapter);
        initTabs();
        // The match runs after the tabs are rebuilt, so index i is a position in the new list: a
        // matching channel at index 2 selects the third tab. The loop does not stop at the first
        // match, so the last matching index is the one left selected.
        if (channel != null) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel temp = channelList.get(i);
                if (channel.getId() == temp.getId()) {
                    selectTabs(i);
                }
            }
        }
    }

    @UiThread
    protected void selectTabs(int position) {
        channelTabs.getTabAt(position).select();
    }

    /**
     * Builds one fragment per channel in channelList order, so pager page i, tab i and channel i
     * all refer to the same channel.
     */
    private void initFragmentList() {
        fragmentList.clear();
        for (int i = 0; i < channelList.size(); i++) {
            // NewsListFragment reads its channel back under CHANNEL_KEY in onCreate.
            NewsListFragment newsListFragment = NewsListFragment_.builder().arg(NewsListFragment.CHANNEL_KEY, channelList.get(i)).build();
            fragmentList.add(newsListFragment);
        }
    }

    private void initTabs() {
        for (Channel channel : channelList) {
            channelTabs.addTab(channelTabs.newTab().setText(channel.getName()));
        }
        // Binds the tabs to the pager so that taps and swipes move both together.
        channelTabs.setupWithViewPager(viewPager);

    }

    @Click(R.id.edit_btn)
    protected void openChannelEditActivity() {
        ChannelManagerActivity_.intent(this).start();
    }


}
