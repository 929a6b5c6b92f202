package com.meldavan.qiguanbang.fragment.community;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.community.CommunityMsgActionImpl;
import com.meldavan.qiguanbang.activity.community.CommunityMsgListActivity_;
import com.meldavan.qiguanbang.activity.community.TopicListActivity_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.wdigets.adapter.page.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 社区主页面

 */
@EFragment(R.layout.fragment_community_main)
public class CommunityMainFragment extends MerchantFragment {

    @ViewById(R.id.community_tabs)
    protected TabLayout communityTabs;
    @ViewById(R.id.view_pager)
    protected ViewPager viewPager;
    @ViewById(R.id.msg_btn)
    protected ImageButton msgBtn;
    @ViewById(R.id.msg_count_tv)
    protected TextView msgCountTv;

    private TabPageAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private CommunityRecommendationFragment_ recommendationFragment;
    private AttentionTopicFragment_ topicFragment;
    private CommunityMsgActionImpl msgAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgAction = new CommunityMsgActionImpl(getActivity());
        initFragmentList();
        initTabTitle();
        adapter = new TabPageAdapter(getChildFragmentManager(), fragmentList, titleList);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUnreadMsgCount();
    }

    private void initFragmentList(){
        fragmentList = new ArrayList<>();
        recommendationFragment = new CommunityRecommendationFragment_();
        topicFragment = new AttentionTopicFragment_();
        fragmentList.add(recommendationFragment);
        fragmentList.add(topicFragment);
    }

    private void initTabTitle(){
        titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("关注");

    }

    @Override
    protected void initView() {
        super.initView();
        viewPager.setAdapter(adapter);
        communityTabs.setupWithViewPager(viewPager);
        communityTabs.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        msgBtn.setOnClickListener(new AfterLoginListener(){

            @Override
            protected void doAfterLogin(View view) {
                CommunityMsgListActivity_.intent(CommunityMainFragment.this).start();
                showMsgCount(0);
            }
        });
    }

    @Click(R.id.topic_list_btn)
    protected void openTopicListActivity(){
        TopicListActivity_.intent(this).start();
    }

    private void getUnreadMsgCount(){
        if(config.isLogin().get()){
            msgAction.getUnreadCount(new LoginCallBackListener<SimpleJsonResponseHandler>() {
                @Override
                public void onSuccess(SimpleJsonResponseHandler handler) {
                    int count = handler.getCount();
                    showMsgCount(count);

                }
            });
        }
    }

    private void showMsgCount(int count){
        if(count <= 0){
            msgCountTv.setVisibility(View.GONE);
        }else{
            msgCountTv.setVisibility(View.VISIBLE);
            if(count > 99){
                msgCountTv.setText("99+");
            }else{
                msgCountTv.setText(String.valueOf(count));
            }
        }
    }


}
