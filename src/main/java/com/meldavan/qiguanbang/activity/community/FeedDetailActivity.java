/*
 * Shows one feed post with its comments: the post is drawn into a list header and the comments
 * fill the list below it, one page at a time, through the swipe-refresh base class. initData loads
 * the post asynchronously, stores it in feed, and fillData binds the author, time, text, images,
 * topic, like state and like count. Once the grid is laid out, the row of liker avatars is sized
 * to fit, then filled from the first page of likers. Liking or unliking the post edits that row in
 * place, using availCount and realCount set by setLikeGv. A bottom bar opens an inline comment box
 * with the soft keyboard, and a successful post hides it and refreshes the list.
 */
package com.meldavan.qiguanbang.activity.community;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.activity.web.WebImageViewPagerActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.common.MemberHelper;
import com.meldavan.qiguanbang.entity.Comment;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.entity.feed.FeedComment;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedJsonHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.meldavan.qiguanbang.wdigets.adapter.ListItemCoverAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.community.FeedCommentAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.community.LikeMemberGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class FeedDetailActivity extends BaseSwipeRefreshActivity<FeedComment> {

    /**
     * Passed in by the launching intent; the detail, comments, likers, like and comment requests
     * all use it.
     */
    @Extra
    protected int feedId;
    /**
     * Set only when the detail request succeeds; the avatar listener and the like callbacks read
     * it, so they need the detail to have loaded first.
     */
    private Feed feed;


    /**
     * Created in initData rather than initService, so comment likes and comment posts from the
     * adapter go through the instance made there.
     */
    private FeedActionImpl feedAction;
    private MemberActionImpl memberAction;
    private FeedServiceImpl feedService;


    private LikeMemberGridAdapter likeMemberAdapter;

    /**
     * The likers from page 1 only; likeFeed and cancelLikeFeed rebuild the visible row from this
     * list.
     */
    private List<Member> likeMemberList = new ArrayList<>();

    /**
     * The likers actually shown in likeGv, backed by likeMemberAdapter; the like and unlike paths
     * keep it to at most availCount entries.
     */
    private List<Member> showLikeList = new ArrayList<>();

    /**
     * availCount is how many avatar columns fit the grid; realCount is how many loaded likers were
     * first shown, min(availCount, loaded count).
     */
    private int availCount;
    private int realCount;

    private View header;

    //frequent view
    private ImageView avatarImg;
    private TextView nameTv;
    private TextView timeTv;
    private TextView feedTitleTv;

    private TextView contentTv;
    private GridView imgGv;
    private Button topicBtn;
    private ImageButton likeBtn;

    private View likeGroup;
    private TextView likeCountTv;
    private GridView likeGv;

    //post comment view(below bar)
    private View postCommentView;

    //popup window
    private View commentWindow;
    private EditText commentWindowCommentEt;
    private View commentWindowTopicGroup;

    private InputMethodManager mInputMgr;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initService() {
        // The service returns a parsed handler directly, which getData uses; the feedAction calls
        // take callbacks instead.
        feedService = new FeedServiceImpl(this);
        memberAction = new MemberActionImpl(this);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_detail;
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter shares mDataList with the base class; tapping an avatar opens that member's
        // page, and tapping like goes to addCommentLike.
        FeedCommentAdapter adapter = new FeedCommentAdapter(this, mDataList);
        adapter.setOnItemClickListener(new FeedCommentAdapter.OnItemClickListener() {

            @Override
            public void onAvatarClick(Member member) {
                memberAction.openMemberInfoActivity(member.getId());
            }

            @Override
            public void addLike(FeedComment comment) {
                addCommentLike(comment);
            }
        });
        return adapter;
    }

    @Override
    public List<FeedComment> getData() {
        // Fetches page mCurrentPage of comments for feedId; the base class decides when the page
        // number changes.
        return feedService.queryComment(feedId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        initHeader();
        initPostCommentView();
    }

    @Override
    protected void setupListView() {
        // The header is added before super.setupListView(), so it is in place before the base
        // setup does the rest of its work.
        mListView.addHeaderView(header);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        mListView.setDividerHeight(DpPxHelper.dip2px(this, 3));
        super.setupListView();
    }

    private void initHeader() {
        // Inflated with no parent, then added as a list header; the view lookups below cache what
        // fillData fills.
        header = LayoutInflater.from(this).inflate(R.layout.layout_feed_detail_activity_header, null);

        avatarImg = (ImageView) header.findViewById(R.id.avatar_img);
        nameTv = (TextView) header.findViewById(R.id.name_tv);
        timeTv = (TextView) header.findViewById(R.id.time_tv);
        feedTitleTv = (TextView) header.findViewById(R.id.feed_title_tv);
        contentTv = (TextView) header.findViewById(R.id.content_tv);
        imgGv = (GridView) header.findViewById(R.id.img_gv);
        topicBtn = (Button) header.findViewById(R.id.topic_btn);
        likeBtn = (ImageButton) header.findViewById(R.id.like_btn);

        likeGroup = header.findViewById(R.id.like_group);
        likeCountTv = (TextView) header.findViewById(R.id.like_count_tv);
        likeGv = (GridView) header.findViewById(R.id.like_gv);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText("帖子详情");
        feedAction = new FeedActionImpl(this);
        // The request runs asynchronously, so until onSuccess the header keeps its inflated
        // defaults.
        feedAction.getFeedDetail(feedId, new SimpleCallBackListener<FeedJsonHandler>() {
            @Override
            public void onSuccess(FeedJsonHandler handler) {
              // Stored before fillData so the listeners that read this.feed find it set.
              feed = handler.getParsedItem();
                fillData(handler.getParsedItem());
            }
        });
    }

    private void fillData(Feed feed) {
        //top
        ImageLoaderHelper.loadAvatar(feed.getAuthor().getAvatar(), avatarImg);
        avatarImg.setOnClickListener(onAvatarClickListener);
        nameTv.setText(feed.getAuthor().getRealName());
        nameTv.setOnClickListener(onAvatarClickListener);
        timeTv.setText(MyDateFormat.formatDateToDiffTime(feed.getTime()));
        feedTitleTv.setText(feed.getTitle());

        //content
        contentTv.setText(feed.getContent());
        setImgGv(feed);
        setLikeBtn(feed);
        // once the grid is laid out: its width gives the columns
        likeGv.post(new Runnable() {
            @Override
            public void run() {
                setLikeGv(feed);
            }
        });
        // The count is joined to the suffix as text, so 12 becomes "12赞".
        likeCountTv.setText(feed.getLikeCount() + "赞");
        setTopicBtn(feed);
    }

    private void setTopicBtn(Feed feed) {
        final int topicId = feed.getTopicId();
        final String topicName = feed.getTopicName();
        // The topic button shows only when both the id and the name are set; an id of 0 or an
        // empty name hides it.
        if (topicId == 0 || TextUtils.isEmpty(topicName)) {
            topicBtn.setVisibility(View.GONE);
        } else {
            topicBtn.setVisibility(View.VISIBLE);
            topicBtn.setText("话题：" + topicName);
            topicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity_.intent(FeedDetailActivity.this)
                            .topicId(topicId)
                            .start();
                }
            });
        }
    }


    private void setLikeBtn(final Feed feed) {
        // Only an isLike of 1 counts as liked; any other value gets the normal image.
        if(feed.getIsLike() == 1) {
            likeBtn.setImageResource(R.drawable.feed_item_like_pressed_img);
        } else {
            likeBtn.setImageResource(R.drawable.feed_item_like_normal_img);
        }
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read when tapped, not when bound, so a tap after a like or an
                // unlike calls the other request.
                if (feed.getIsLike() == 1) {
                    cancelLikeFeed();
                } else {
                    likeFeed();
                }
            }
        });
    }

    private void setLikeGv(final Feed feed) {
        // Makes a new adapter over showLikeList each time it runs; the like paths notify this
        // adapter.
        likeMemberAdapter = new LikeMemberGridAdapter(this, showLikeList);
        likeGv.setAdapter(likeMemberAdapter);

        // number of avatar columns that fit into the grid width
        int itemWidth = DpPxHelper.dip2px(this, 35);
        int itemMargin = DpPxHelper.dip2px(this, 10);
        // Integer division drops any partial column: on a 300 px grid at density 2, each avatar
        // takes 70 + 20 = 90 px, so 300 / 90 gives 3 columns. A grid not yet laid out, with width
        // 0, gives 0.
        availCount = likeGv.getWidth() / (itemWidth + itemMargin);

        likeGv.setNumColumns(availCount);

        likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member member = likeMemberAdapter.getItem(position);
                memberAction.openMemberInfoActivity(member.getId());
            }
        });

        // Asks only for page 1 of likers. With availCount 6, 4 loaded likers give realCount 4 and
        // all are shown; 10 give realCount 6 and only the first 6 are shown.
        feedAction.queryLikeMember(feedId, 1, new SimpleCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                likeMemberList.addAll(handler.getParsedItems());
                realCount = Math.min(availCount, likeMemberList.size());
                showLikeList.addAll(likeMemberList.subList(0, realCount));
                likeMemberAdapter.notifyDataSetChanged();


            }
        });
        // Tapping the group opens the full, paged liker list for this feed.
        likeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeMemberListActivity_.intent(FeedDetailActivity.this).feedId(feedId).start();
            }
        });
    }

    private void setImgGv(Feed feed) {
        final List<String> imgList = feed.getImgList();
        // A null or empty image list hides the gallery.
        if (imgList != null && !imgList.isEmpty()) {
            imgGv.setVisibility(View.VISIBLE);
            ListItemCoverAdapter coverAdapter = new ListItemCoverAdapter(this, imgList);
            imgGv.setAdapter(coverAdapter);
            imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pager gets every image URL and opens at the tapped position.
                    String[] imgArrays = Strings.listToStringArray(imgList);
                    WebImageViewPagerActivity_.intent(FeedDetailActivity.this)
                            .page(position)
                            .imageUrls(imgArrays)
                            .start();
                }
            });
        } else {
            imgGv.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads this.feed, so it depends on the detail load having finished.
            memberAction.openMemberInfoActivity(feed.getAuthor().getId());
        }
    };


    private void likeFeed() {
        // On success, shows the pressed image, marks the feed liked, and puts the current user
        // first in the avatar row unless the user is already there.
        feedAction.like(feedId, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                likeBtn.setImageResource(R.drawable.feed_item_like_pressed_img);
                feed.setIsLike(1);
                Member member = MemberHelper.getLoginedUser(FeedDetailActivity.this);
                if(!showLikeList.contains(member)) {
                    // A full row is rebuilt from the first realCount - 1 loaded likers, so adding
                    // the user keeps it at realCount: with availCount 5 and realCount 5, it drops
                    // to 4 and then goes back to 5. A shorter row just grows by one, for example
                    // from 3 to 4.
                    if (showLikeList.size() >= availCount) {
                        showLikeList.clear();
                        showLikeList.addAll(likeMemberList.subList(0, realCount - 1));
                    }
                    showLikeList.add(0, member);
                    likeMemberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void cancelLikeFeed() {
        // On success, shows the normal image and marks the feed not liked before the avatar row is
        // changed.
        feedAction.cancelLike(feedId, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                likeBtn.setImageResource(R.drawable.feed_item_like_normal_img);
                feed.setIsLike(0);
                Member member = MemberHelper.getLoginedUser(FeedDetailActivity.this);
                if(showLikeList.contains(member)) {
                    // Rebuilds the row from the first realCount likers of the single loaded page,
                    // less the current user. Nothing changes if the current user was not in the
                    // shown row.
                    showLikeList.clear();
                    likeMemberList.remove(member);
                    // With realCount 5 and five loaded likers including the user, the removal
                    // leaves 4, and min(5, 4) shows all 4.
                    showLikeList.addAll(likeMemberList.subList(0, Math.min(realCount, likeMemberList.size())));
                    likeMemberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDataEmpty() {

    }

    private void initPostCommentView() {
        // The comment box views are looked up in the activity layout, not in the list header; its
        // topic group is hidden for this screen.
        mInputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        postCommentView = findViewById(R.id.post_comment_view);
        commentWindow = findViewById(R.id.comment_window);
        commentWindowCommentEt = (EditText) findViewById(R.id.comment_window_comment_et);
        commentWindowTopicGroup = findViewById(R.id.comment_window_topic_group);
        commentWindowTopicGroup.setVisibility(View.GONE);
        postCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostCommentWindow();
            }
        });

    }

    protected void showPostCommentWindow() {
        // The box must be visible and focused before the keyboard is forced up for the field.
        commentWindow.setVisibility(View.VISIBLE);
        commentWindowCommentEt.requestFocus();
        mInputMgr.showSoftInput(commentWindowCommentEt, InputMethodManager.SHOW_FORCED);
    }

    @Click(R.id.comment_window_cancel_btn)
    protected void hideCommentWindow() {
        commentWindow.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputMgr.hideSoftInputFromWindow(commentWindowCommentEt.getWindowToken(), 0); //强制隐藏键盘
    }

    @Click(R.id.comment_window_post_btn)
    protected void submitComment() {
        // The text is sent exactly as typed. On success the field is cleared, the box is hidden
        // and the list is refreshed to reload the comments.
        String content = commentWindowCommentEt.getText().toString();
        feedAction.submitComment(feedId, 0, content, null, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                makeToast("发送成功");
                commentWindowCommentEt.setText("");
                hideCommentWindow();
                refresh();
            }
        });

    }

    private void addCommentLike(final Comment comment) {
        // On success, only the comment's liked flag is changed locally, then the whole list is
        // redrawn.
        feedAction.addCommentLike(comment.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                comment.setIsLike(1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
