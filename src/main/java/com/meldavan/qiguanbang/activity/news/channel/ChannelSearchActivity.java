/*
 * Searches channels by the keyword the user types and lets them toggle the subscription on each
 * result, built on a search base screen. getData sends the current keyword text to the channel
 * service and, when the user is logged out, marks results found in the local favorites table as
 * subscribed. Toggling follows the channel list's split: when logged out only the local table
 * changes, and when logged in the change waits for the server's success callback. Each change
 * refreshes the adapter and is posted to both the news home fragment and the channel list, while
 * changes made on the detail screen arrive through updateChannel.
 */
package com.meldavan.qiguanbang.activity.news.channel;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.base.BaseSearchActivity;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.Feedback;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.channel.ChannelServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.channel.ChannelListAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 频道搜索
 */

@EActivity
public class ChannelSearchActivity extends BaseSearchActivity<Channel> {

  private ChannelServiceImpl channelService;
  private ChannelActionImpl channelAction;
  private ChannelFavoriteDao channelFavoriteDao;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy, so updateChannel only receives events while the
    // activity is alive.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void initService() {
    channelService = new ChannelServiceImpl(this);
    channelAction = new ChannelActionImpl(this);
    channelFavoriteDao = new ChannelFavoriteDao(this);
  }

  @Override
  protected int getLayoutResId() {
    // Uses the shared base search layout, which is where keywordEt comes from.
    return R.layout.activity_base_search;
  }

  @Override
  public BaseAdapter getAdapter() {
    // Built over mDataList itself, so changing a flag and then calling notifyDataSetChanged
    // redraws the row.
    ChannelListAdapter channelListAdapter = new ChannelListAdapter(this, mDataList);
    channelListAdapter.setOnSubscribeTvClickListener(new ChannelListAdapter.OnSubscribeTvClickListener() {
      @Override
      public void onSubscribeClick(Channel channel, TextView subscribeTv) {
        if (channel.getIsSubscribe() == Channel.SUBSCRIBE_ON) cancelSubscribeChannel(channel, subscribeTv);
        else subscribeChannel(channel, subscribeTv);
      }
    });
    return channelListAdapter;
  }

  @Override
  public List<Channel> getData() {
    // The keyword is read from the text field each time data loads. An empty field gives an empty
    // keyword, which is the same query the channel list makes.
    List<Channel> channelList = channelService.queryChannels(keywordEt.getText().toString()).getParsedItems();
    if (!config.isLogin().get()) {
      List<Channel> localChannelList = channelFavoriteDao.getSubscribeList(config.userId().get());
      // Uses the list's contains, so matching depends on how Channel defines equality.
      for (Channel channel : channelList) if (localChannelList.contains(channel)) channel.setIsSubscribe(Channel.SUBSCRIBE_ON);
    }
    return channelList;
  }

  @Override
  protected int getFeedbackType() {
    // Tells the base class that feedback from this screen belongs to the channel type.
    return Feedback.TYPE_CHANNEL;
  }

  @Override
  public void onListItemClick(int position) {
    Channel channel = mDataList.get(position);
    // Opens the detail screen for the tapped result. A subscribe there comes back through the
    // UPDATE_CHANNEL_SEARCH_ACTIVITY tag.
    ChannelDetailActivity_.intent(this).channel(channel).start();
  }

  private void subscribeChannel(final Channel channel, TextView subscribeTv) {
    if (!config.isLogin().get()) refreshOnSubscribe(channel);
    else {
      channelAction.subscribeChannel(channel.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
        @Override
        public void onSuccess(SimpleJsonResponseHandler response) {
          refreshOnSubscribe(channel);
        }
      });
    }
  }

  /**
   * Unlike the list screen, this also posts to UPDATE_CHANNEL_LIST_ACTIVITY. The list screen may
   * still be open beneath this one, and it has its own object for the same channel id that needs
   * the new flag.
   */
  private void refreshOnSubscribe(Channel channel) {
    channelFavoriteDao.subscribeChannel(config.userId().get(), channel);
    channel.setIsSubscribe(Channel.SUBSCRIBE_ON);
    makeToast(R.string.subscribe_channel_succeed);
    mAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(channel, "UPDATE_NEWS_HOME_FRAGMENT");
    EventBus.getDefault().post(channel, "UPDATE_CHANNEL_LIST_ACTIVITY");
  }

  private void cancelSubscribeChannel(final Channel channel, TextView subscribeTv) {
    if (!config.isLogin().get()) refreshOnCancelSubscribe(channel);
    else {
      channelAction.cancelSubscribeChannel(channel.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
        @Override
        public void onSuccess(SimpleJsonResponseHandler response) {
          refreshOnCancelSubscribe(channel);
        }
      });
    }
  }

  private void refreshOnCancelSubscribe(Channel channel) {
    channelFavoriteDao.cancelSubscribeChannel(config.userId().get(), channel);
    // The flag must change before notifyDataSetChanged, so the row shows the unsubscribed state
    // when it redraws.
    channel.setIsSubscribe(Channel.SUBSCRIBE_OFF);
    makeToast(R.string.cancel_subscribe_channel_succeed);
    mAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(channel, "UPDATE_NEWS_HOME_FRAGMENT");
    EventBus.getDefault().post(channel, "UPDATE_CHANNEL_LIST_ACTIVITY");
  }

  /**
   * Copies the subscription flag posted by the detail screen onto the first result with the same
   * id, then stops. If no result matches, nothing changes.
   */
  @Subscriber(tag = "UPDATE_CHANNEL_SEARCH_ACTIVITY")
  private void updateChannel(Channel channel) {
    for (Channel temp : mDataList) {
      if (temp.getId() == channel.getId()) {
        temp.setIsSubscribe(channel.getIsSubscribe());
        mAdapter.notifyDataSetChanged();
        break;
      }
    }
  }
}
