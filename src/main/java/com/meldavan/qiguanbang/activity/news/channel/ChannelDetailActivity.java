/*
 * Shows the news list for one channel, which is passed in as an intent extra, and lets the user
 * subscribe to that channel. onCreate builds the action and DAO helpers. initView embeds a
 * NewsListFragment given the channel and sets up the subscribe button, and initData puts the
 * channel name in the title. After the server confirms a subscribe, the channel is saved locally,
 * flagged as subscribed and posted over EventBus, so the list and search screens can update their
 * entry with the same id.
 */
package com.meldavan.qiguanbang.activity.news.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.common.MerchantFragmentActivity;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.fragment.news.NewsListFragment;
import com.meldavan.qiguanbang.fragment.news.NewsListFragment_;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_channel_detail)
public class ChannelDetailActivity extends MerchantFragmentActivity {

  /**
   * Filled from the starting intent. initView and initData both dereference it, so it must not be
   * null.
   */
  @Extra
  protected Channel channel;

  @ViewById(R.id.subscribe_btn)
  protected Button subscribeBtn;
  @ViewById(R.id.bottom_group)
  protected RelativeLayout bottomGroup;

  private NewsListFragment newsListFragment;

  private ChannelActionImpl channelAction;
  private ChannelFavoriteDao channelFavoriteDao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both helpers are created in onCreate and used later by initSubscribeBtn and
    // onSubscribeSucceed.
    channelAction = new ChannelActionImpl(this);
    channelFavoriteDao = new ChannelFavoriteDao(this);
  }

  @Override
  protected void initView() {
    super.initView();
    // The fragment receives the same Channel object under the argument key "channel".
    newsListFragment = NewsListFragment_.builder().arg("channel", channel).build();
    addFragment(R.id.fragment_container, newsListFragment);
    initSubscribeBtn();
  }

  @Override
  protected void initData() {
    super.initData();
    titleTv.setText(channel.getName());
  }

  /**
   * When logged in, the server check decides visibility: success hides the bottom group, error
   * code 100 shows it, and any other failure leaves it as it was. When logged out, the group is
   * always shown.
   */
  private void initSubscribeBtn() {
    if (config.isLogin().get()) {
      channelAction.isSubscribe(channel.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
        @Override
        public void onSuccess(SimpleJsonResponseHandler response) {
          bottomGroup.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(Context context, int errorCode, String msg) {
          if (errorCode == 100) bottomGroup.setVisibility(View.VISIBLE);
        }
      });
    } else {
      bottomGroup.setVisibility(View.VISIBLE);
    }

    // The server subscribe runs inside doAfterLogin, and local state changes only in its onSuccess
    // callback, so a failed request leaves everything untouched.
    subscribeBtn.setOnClickListener(new AfterLoginListener() {
      @Override
      protected void doAfterLogin(View v) {
        channelAction.subscribeChannel(channel.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
          @Override
          public void onSuccess(SimpleJsonResponseHandler response) {
            onSubscribeSucceed();
          }
        });
      }
    });
  }

  /**
   * Saves the subscription for the current user id, flags the shared Channel object, and posts it
   * under two tags. ChannelListActivity and ChannelSearchActivity copy the flag onto their item
   * with the matching id.
   */
  private void onSubscribeSucceed() {
    channelFavoriteDao.subscribeChannel(config.userId().get(), channel);
    channel.setIsSubscribe(Channel.SUBSCRIBE_ON);
    EventBus.getDefault().post(channel, "UPDATE_CHANNEL_LIST_ACTIVITY");
    EventBus.getDefault().post(channel, "UPDATE_CHANNEL_SEARCH_ACTIVITY");
    makeToast(R.string.subscribe_channel_succeed);
    setSubscribeBtnSubscribed();
  }

  /**
   * Makes the button unclickable so it cannot send a second subscribe. Nothing in this class makes
   * it clickable again.
   */
  private void setSubscribeBtnSubscribed() {
    subscribeBtn.setText("已订阅");
    subscribeBtn.setClickable(false);
  }
}
