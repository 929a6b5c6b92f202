package com.meldavan.qiguanbang.fragment.community;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.activity.community.TopicListActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.service.community.TopicJsonHandler;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicExpandableListAdapter;
import com.meldavan.qiguanbang.wdigets.swiperefresh.CBSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: 话题列表界面
 */
@EFragment(R.layout.fragment_attention_topic)
public class AttentionTopicFragment extends MerchantFragment {

    @ViewById(R.id.topic_lv)
    protected ExpandableListView topicLv;
    @ViewById(R.id.swiperefreshlayout)
    protected CBSwipeRefreshLayout swipeLayout;

    private LayoutInflater inflater;
    private View headerView;
    private View attentionView;
    private View loginView;
    private FancyButton attentionBtn;

    private View footerView;
    private List<String> titleList = new ArrayList<>();
    private TopicExpandableListAdapter adapter;

    private List<Topic> attentionTopicList = new ArrayList<>();
    private List<Topic> recommendedTopicList = new ArrayList<>();
    private TopicActionImpl topicAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        topicAction = new TopicActionImpl(getActivity());
        inflater = LayoutInflater.from(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initHeaderView();
        initFooterView();
        initListView();
        initSwipeLayout();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    private void initHeaderView(){
        headerView = inflater.inflate(R.layout.layout_attention_topic_header, null);
        attentionView = headerView.findViewById(R.id.attention_view);
        attentionBtn = (FancyButton) headerView.findViewById(R.id.attention_btn);
        loginView = headerView.findViewById(R.id.login_view);

        attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicListActivity_.intent(AttentionTopicFragment.this).start();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantLoginActivity_.intent(AttentionTopicFragment.this).startForResult(1);
            }
        });
    }

    private void initFooterView(){
        footerView = inflater.inflate(R.layout.layout_attention_topic_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicListActivity_.intent(AttentionTopicFragment.this).start();
            }
        });
    }

    /**
     *
     * 1. 关注的话题为0，且已登录，显示添加关注话题
     * 2. 关注的话题为0， 为登录，显示登录条
     * 3. 关注的话题大于0，显示空View
     */
    private void switchHeaderViewContent(){
        if(attentionTopicList != null && attentionTopicList.size() > 0){
            attentionView.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
        }else{
            if(config.isLogin().get()){
                attentionView.setVisibility(View.VISIBLE);
                loginView.setVisibility(View.INVISIBLE);
            }else{
                attentionView.setVisibility(View.INVISIBLE);
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListView(){

        topicLv.addHeaderView(headerView);
        topicLv.addFooterView(footerView);

        adapter = new TopicExpandableListAdapter(getActivity(), titleList, attentionTopicList, recommendedTopicList);
        adapter.setOnTopicItemClickListener(new TopicExpandableListAdapter.OnTopicItemClickListener() {
            @Override
            public void onAttention(Topic topic) {
                attentionTopic(topic);
            }

            @Override
            public void onCancelAttention(Topic topic) {
                cancelAttentionTopic(topic);
            }

            @Override
            public void onItemClick(Topic topic) {
                TopicActivity_.intent(AttentionTopicFragment.this).topicId(topic.getId()).start();
            }
        });
        topicLv.setAdapter(adapter);
    }

    private void requestData(){
        topicAction.queryTopicGroup(new SimpleCallBackListener<TopicJsonHandler>() {
            @Override
            public void onStart() {
                super.onStart();
                setSwipeRefreshLoadingState();
            }

            @Override
            public void onSuccess(TopicJsonHandler handler) {
                updateTopicLv(handler.getParsedItems());
                setSwipeRefreshLoadedState();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                setSwipeRefreshLoadedState();
            }
        });
    }

    private void updateTopicLv(List<Topic> topicList){
        apartTopic(topicList);
        adapter.notifyDataSetChanged();
        switchHeaderViewContent();
        expandListView();

    }

    private void apartTopic(List<Topic> topicList){
        attentionTopicList.clear();
        recommendedTopicList.clear();

        for(Topic topic : topicList){
            if(topic.getIsAttention() == 1){
                attentionTopicList.add(topic);
            }else{
                recommendedTopicList.add(topic);
            }
        }

        titleList.clear();
        if(attentionTopicList.size() != 0){
            titleList.add("我关注的话题");
        }

        titleList.add("可能感兴趣的话题");
    }

    private void expandListView(){
        for(int i=0; i < titleList.size();i++){
            topicLv.expandGroup(i);
        }
    }

    /**
     * 添加到我的列表
     * 1. 添加关注后，把topic添加到attentionList
     * 2. 如果title中没有"我关注的话题", 则添加，并更新adapter。调用expandlistview
     * @param topic
     */
    private void attentionTopic(final Topic topic){
        topicAction.attentionTopic(topic.getId(), new LoginCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler handler) {
                makeToast(R.string.attention_succeed_toast);
                topic.setIsAttention(1);
                attentionTopicList.add(topic);
                if (!titleList.contains("我关注的话题")){
                    titleList.add(0, "我关注的话题");
                   switchHeaderViewContent();
                }
                adapter.notifyDataSetChanged();
                expandListView();
            }
        });
    }

    private void cancelAttentionTopic(final Topic topic){
        topicAction.cancelAttentionTopic(topic.getId(), new LoginCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler handler) {
                makeToast(R.string.cancel_attention_succeed_toast);
                topic.setIsAttention(0);
                attentionTopicList.remove(topic);
                // Back among the recommended ones, as a reload would list it, unless followed from there.
                if (!recommendedTopicList.contains(topic)) {
                    recommendedTopicList.add(topic);
                }
                if (attentionTopicList.size() == 0){
                    titleList.remove("我关注的话题");
                    switchHeaderViewContent();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
   private void initSwipeLayout(){
       swipeLayout.setColorSchemeResources(R.color.brick_red);
       swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               requestData();
           }
       });
   }

    private void setSwipeRefreshLoadingState(){
        swipeLayout.setRefreshing(true);
        swipeLayout.setEnabled(false);
    }

    private void setSwipeRefreshLoadedState(){
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
    }

    @Subscriber(tag = "UPDATE_ATTENTION_TOPIC_FRAGMENT")
    private void updateView(Topic topic){
        requestData();
    }
}
