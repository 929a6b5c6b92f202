/*
 * Shows recommended community feeds in a pull-to-refresh list whose header is a rotating banner of
 * members. The base class pages feed items into mDataList through getData using mCurrentPage.
 * Banner members arrive asynchronously from bannerAction, are cut into pages of four and copied
 * into bannerList, the list the banner was given at setup. The services built in initService are
 * used by setupListView, getData, refresh and likeFeed, so they must exist before any of those
 * run. A refresh reloads both the feed and the banner, and a like updates the tapped row in place.
 */
package com.meldavan.qiguanbang.fragment.community;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.banner.BannerActionImpl;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.activity.community.FeedDetailActivity_;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshFragment;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.MemberBanner;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.wdigets.MemberBannerViewHolder;
import com.meldavan.qiguanbang.wdigets.adapter.community.FeedRecommendedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CommunityRecommendationFragment extends BaseSwipeRefreshFragment<Feed> {
    private FeedServiceImpl feedService;
    private FeedActionImpl feedAction;

    private List<MemberBanner> bannerList = new ArrayList<>();
    private View headerView;
    private BannerActionImpl bannerAction;

    private ConvenientBanner convenientBanner;

    @Override
    protected BaseAdapter getAdapter() {
        FeedRecommendedAdapter adapter = new FeedRecommendedAdapter(getActivity(), mDataList);
        // Like taps go to likeFeed along with the row's count view, while item and topic taps open
        // their screens by passing only the id.
        adapter.setOnFeedRecommendedItemClickListener(new FeedRecommendedAdapter.OnFeedRecommendedItemClickListener() {
            @Override
            public void onLikeTvClick(Feed feed, TextView likeTv) {
                likeFeed(feed, likeTv);
            }

            @Override
            public void onItemClick(Feed feed) {
                FeedDetailActivity_.intent(CommunityRecommendationFragment.this).feedId(feed.getId()).start();
            }

            @Override
            public void onTopicClick(int topicId) {
                TopicActivity_.intent(CommunityRecommendationFragment.this).topicId(topicId).start();
            }
        });
        return adapter;
    }

    @Override
    protected List<Feed> getData() {
        // Asks for the page numbered by the base class's mCurrentPage and returns its parsed items
        // as the new rows.
        return feedService.queryRecommendedFeed(mCurrentPage).getParsedItems();
    }

    @Override
    protected void onListItemClick(int position) {
        // Subtracts one because the banner header takes the list's first position, ahead of the
        // feed rows.
        Feed feed = mDataList.get(position - 1);
        makeToast("打开详情：" + feed.getContent());
    }

    @Override
    protected void initService() {
        feedService = new FeedServiceImpl(getActivity());
        bannerAction = new BannerActionImpl(getActivity());
        feedAction = new FeedActionImpl(getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_swiperefresh_with_added_hint;
    }

    @Override
    protected void setupListView() {
        // A fresh header and banner are inflated on every call, and the banner request starts only
        // after the header exists, so its callback has a banner to update.
        initHeaderView();
        mListView.setDividerHeight(0);
        if (mListView.getHeaderViewsCount() <= 1) {
            mListView.addHeaderView(headerView);
        }
        loadBannerDataFromNet();
        // The header goes in before the base setup. That matters if the base setup sets the
        // adapter, since older Android ListViews accept headers only before setAdapter.
        super.setupListView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_member_banner, null);
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenient_banner);
        // The field bannerList is passed as the page source, so initBannerData refills that same
        // list rather than replacing it; startTurning(4000) flips pages every four seconds.
        convenientBanner.setPages(new CBViewHolderCreator<MemberBannerViewHolder>() {
            @Override
            public MemberBannerViewHolder createHolder() {
                return new MemberBannerViewHolder();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.banner_indicator_normal_img, R.drawable.banner_indicator_selected_img})
                .setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer)
                .startTurning(4000);
    }

    private void loadBannerDataFromNet() {
        bannerAction.queryMemberBanner(new SimpleCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                initBannerData(handler.getParsedItems());
            }
        });
    }

    protected void initBannerData(List<Member> memberList) {
        // A null or empty reply leaves the current banner pages as they are.
        if (memberList != null && memberList.size() != 0) {
            List<MemberBanner> banners = getBannerList(memberList);
            // Cleared and refilled in place because the banner was handed this exact list object
            // in initHeaderView.
            bannerList.clear();
            bannerList.addAll(banners);
            convenientBanner.notifyDataSetChanged();
        }
    }

    // Splits the members into banner pages of four each
    private List<MemberBanner> getBannerList(List<Member> memberList) {
        // The page count is the ceiling of size / 4: 10 members give 10 % 4 = 2, so 10 / 4 + 1 = 3
        // pages, while 8 members give exactly 2.
        int page;
        if (memberList.size() % 4 > 0) {
            page = memberList.size() / 4 + 1;
        } else {
            page = memberList.size() / 4;
        }
        List<MemberBanner> bannerList = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            MemberBanner banner = new MemberBanner();
            // The last page runs to the end of the list, so with 10 members the pages hold indices
            // 0-3, 4-7 and 8-9; each page is a subList view backed by memberList.
            if (i == page - 1) {
                banner.setMemberList(memberList.subList(i * 4, memberList.size()));
            } else {
                banner.setMemberList(memberList.subList(i * 4, (i + 1) * 4));
            }
            bannerList.add(banner);
        }
        return bannerList;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // A pull-to-refresh also refetches the banner members, whose reply replaces the pages only
        // when it is non-empty.
        loadBannerDataFromNet();
    }

    /**
     * On success, the icon switches to the pressed drawable, and the feed's like count goes one up
     * and is shown; the feed is marked liked, so a rebound row shows the same.
     */
    private void likeFeed(final Feed feed, final TextView likeTv) {
        feedAction.like(feed.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.feed_item_like_pressed_img), null, null, null);
                feed.setLikeCount(feed.getLikeCount() + 1);
                feed.setIsLike(1);
                likeTv.setText(String.valueOf(feed.getLikeCount()));
            }
        });
    }
}
