/*
 * Lists one channel's news inside the home pager, with a header row holding Q&A and video buttons.
 * The channel arrives as a Serializable argument under CHANNEL_KEY and is read in onCreate.
 * BaseSwipeRefreshFragment drives loading through getData with mCurrentPage. getData fetches a
 * page from mNewsService, which initService creates, shows header buttons for the links that came
 * back, and returns the parsed items. A row click opens the detail screen and reports a read; when
 * the report succeeds, the local count goes up by one.
 */
package com.meldavan.qiguanbang.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsActionImpl;
import com.meldavan.qiguanbang.activity.news.NewsDetailActivity_;
import com.meldavan.qiguanbang.activity.news.QaListActivity_;
import com.meldavan.qiguanbang.activity.news.VideoListActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshFragment;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.entity.news.Link;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.NewsJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.NewsAdapter;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 资讯列表fragment
 * 继承自{@link BaseSwipeRefreshFragment}
 */
@EFragment
public class NewsListFragment extends BaseSwipeRefreshFragment<News> {

    /**
     * NewsHomeFragment uses this key when it builds each instance, so the builder and onCreate
     * must use the same string.
     */
    public static final String CHANNEL_KEY = "channel";

    protected Channel mChannel;

    private NewsServiceImpl mNewsService;

    private View mHeaderView;

    private Button mQaBtn;

    private Button mVideoBtn;

    private NewsActionImpl mNewsAction;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannel = (Channel) getArguments().getSerializable(CHANNEL_KEY);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new NewsAdapter(getActivity(), mDataList);
    }

    @Override
    protected List<News> getData() {
        // showLinks is @UiThread, so it changes the buttons on the UI thread whichever thread
        // getData runs on.
        NewsJsonResponseHandler handler = mNewsService.queryNews(mCurrentPage, mChannel.getId());
        List<Link> linkList = handler.getLinkList();
        showLinks(linkList);

        return handler.getParsedItems();
    }

    @Override
    protected void onListItemClick(int position) {
        // The header view takes list position 0, so data row n is at position n + 1: a click at
        // position 3 reads mDataList index 2.
        final News news = mDataList.get(position - 1); //因为有了HeaderView所以point-1
        NewsDetailActivity_.intent(NewsListFragment.this).news(news).start();
        //添加访问量
        mNewsAction.addReadCount(news.getId(), new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                // This runs only on success. It adds one to the captured News object itself and
                // redraws the adapter, so the visible count changes without a reload.
                int readCount = news.getReadCount();
                news.setReadCount(readCount + 1);
                mAdapter.notifyDataSetChanged();

            }
        });

    }


    @Override
    protected void initService() {
        mNewsService = new NewsServiceImpl(this.getActivity());
        //此action为添加资讯访问量
        mNewsAction = new NewsActionImpl(getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_list;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public void setChannel(Channel channel) {
        mChannel = channel;
    }


    @Override
    protected void setupListView() {
        // The header is built and added before the base class sets up the list, so it is in place
        // when that setup runs.
        initHeaderView();
        mListView.addHeaderView(mHeaderView);
        mListView.setHeaderDividersEnabled(false);
        super.setupListView();
        //无间隔
        mListView.setHeaderDividersEnabled(false);
    }

    private void initHeaderView() {
        // Inflated with no parent because the ListView adds it as a header row.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_list_header, null);
        mQaBtn = (Button) mHeaderView.findViewById(R.id.qa_btn);
        mVideoBtn = (Button) mHeaderView.findViewById(R.id.video_btn);
        mQaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send only the channel id, read when the button is clicked, to the
                // screen they open.
                QaListActivity_.intent(NewsListFragment.this).channelId(mChannel.getId()).start();
            }
        });
        mVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity_.intent(NewsListFragment.this).channelId(mChannel.getId()).start();
            }
        });
    }

    @UiThread
    protected void showLinks(List<Link> links) {
        // A null or empty list leaves the buttons and divider unchanged. Type 1 shows the Q&A
        // button, type 2 shows the video button, and other types are ignored. Nothing here hides a
        // button again. The divider is off only when both buttons are visible; with one or none it
        // is on.
        if (links != null && !links.isEmpty()) {
            for (Link link : links) {
                if (link.getType() == 1) {
                    mQaBtn.setVisibility(View.VISIBLE);
                } else if (link.getType() == 2) {
                    mVideoBtn.setVisibility(View.VISIBLE);
                }
            }
            if (mQaBtn.getVisibility() == View.VISIBLE
                    && mVideoBtn.getVisibility() == View.VISIBLE) {
                mListView.setHeaderDividersEnabled(false);
            } else {
                mListView.setHeaderDividersEnabled(true);
            }
        }
    }
}
