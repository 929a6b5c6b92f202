/*
 * Lists every channel in a swipe-refresh base screen and toggles each channel's subscription from
 * a control on its row. getData queries with an empty keyword and, when the user is logged out,
 * marks channels found in the local favorites table as subscribed. Toggling when logged out
 * changes only the local table; when logged in, the local change waits for the server's success
 * callback. Both paths refresh the adapter and post the channel to the news home fragment, while
 * the detail and search screens push their changes back through the UPDATE_CHANNEL_LIST_ACTIVITY
 * subscriber.
 */
package com.meldavan.qiguanbang.activity.news.channel;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.channel.ChannelServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.channel.ChannelListAdapter;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity
public class ChannelListActivity extends BaseSwipeRefreshActivity<Channel> {

  private ChannelServiceImpl channelService;
  private ChannelActionImpl channelAction;
  private ChannelFavoriteDao channelFavoriteDao;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy. Without this registration, updateList would receive
    // no events.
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
    return R.layout.activity_channel_list;
  }

  @Override
  public BaseAdapter getAdapter() {
    // The adapter is built over mDataList itself, so flag changes on those Channel objects show up
    // after notifyDataSetChanged.
    ChannelListAdapter channelListAdapter = new ChannelListAdapter(this, mDataList);
    channelListAdapter.setOnSubscribeTvClickListener(new ChannelListAdapter.OnSubscribeTvClickListener() {
      @Override
      public void onSubscribeClick(Channel channel, TextView subscribeTv) {
        // Chooses the action from the current flag: SUBSCRIBE_ON cancels, and any other value
        // subscribes.
        if (channel.getIsSubscribe() == Channel.SUBSCRIBE_ON) cancelSubscribeChannel(channel, subscribeTv);
        else subscribeChannel(channel, subscribeTv);
      }
    });
    return channelListAdapter;
  }

  @Override
  public List<Channel> getData() {
    // An empty keyword is passed, the same call the search screen makes with typed text.
    List<Channel> channelList = channelService.queryChannels("").getParsedItems();
    if (!config.isLogin().get()) {
      List<Channel> localChannelList = channelFavoriteDao.getSubscribeList(config.userId().get());
      // Matching uses the list's contains, so it depends on how Channel defines equality.
      for (Channel channel : channelList) if (localChannelList.contains(channel)) channel.setIsSubscribe(Channel.SUBSCRIBE_ON);
    }
    return channelList;
  }

  @Override
  public void onListItemClick(int position) {
    Channel channel = mDataList.get(position);
    ChannelDetailActivity_.intent(this).channel(channel).start();
  }

  private void subscribeChannel(final Channel channel, TextView subscribeTv) {
    // When logged out, the local table is changed right away with no server call.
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

  private void refreshOnSubscribe(Channel channel) {
    channelFavoriteDao.subscribeChannel(config.userId().get(), channel);
    channel.setIsSubscribe(Channel.SUBSCRIBE_ON);
    makeToast(R.string.subscribe_channel_succeed);
    mAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(channel, "UPDATE_NEWS_HOME_FRAGMENT");
  }

  private void cancelSubscribeChannel(final Channel channel, TextView subscribeTv) {
    if (!config.isLogin().get()) refreshOnCancelSubscribe(channel);
    else {
      // Nothing changes locally unless the server reports success.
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
    channel.setIsSubscribe(Channel.SUBSCRIBE_OFF);
    makeToast("已取消订阅");
    mAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(channel, "UPDATE_NEWS_HOME_FRAGMENT");
  }

  @Click(R.id.et_search)
  protected void openChannelSearchActivity() {
    ChannelSearchActivity_.intent(this).start();
  }

  /**
   * Copies the posted flag onto the first item with the same id and then stops. If no id matches,
   * the list is left as it is.
   */
  @Subscriber(tag = "UPDATE_CHANNEL_LIST_ACTIVITY")
  private void updateList(Channel channel) {
    for (Channel temp : mDataList) {
      if (temp.getId() == channel.getId()) {
        temp.setIsSubscribe(channel.getIsSubscribe());
        mAdapter.notifyDataSetChanged();
        break;
      }
    }
  }
}
