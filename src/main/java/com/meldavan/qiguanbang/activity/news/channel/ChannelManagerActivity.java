/*
 * Hosts a ChannelManagerFragment_ inside fragment_container: onCreate creates the fragment,
 * initData adds it, and getFragmentContainerId gives the base class the container id.
 */
package com.meldavan.qiguanbang.activity.news.channel;

import android.os.Bundle;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantFragmentActivity;
import com.meldavan.qiguanbang.fragment.news.ChannelManagerFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_channel_manager)
public class ChannelManagerActivity extends MerchantFragmentActivity {

  private ChannelManagerFragment_ channelManagerFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A new instance is made on each onCreate, and initData adds that same instance.
    channelManagerFragment = new ChannelManagerFragment_();
  }

  @Override
  protected void initData() {
    super.initData();
    addFragment(channelManagerFragment);
  }

  @Override
  protected int getFragmentContainerId() {
    return R.id.fragment_container;
  }
}
