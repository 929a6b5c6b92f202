/*
 * Shows news comments in the item_news_comment layout through ViewHolderArrayAdapter.
 * initViewHolder looks up a row's child views, and fillViewHolder binds one comment to them: the
 * author's avatar and name, the relative time, the text, the like icon taken from the isLike flag,
 * and a topic button when the comment has a usable topic. Clicks open the member or topic screen,
 * or send a like through a NewsCommentActionImpl built once per adapter with the same context.
 */
package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsCommentActionImpl;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.entity.Comment;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.news.NewsComment;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

public class NewsCommentAdapter extends ViewHolderArrayAdapter<NewsCommentAdapter.NewsCommentViewHolder
        , NewsComment> {

    /**
     * Shared by all rows, so every like request goes through this one instance.
     */
    private NewsCommentActionImpl commentAction;

    public NewsCommentAdapter(Context context, List<NewsComment> data) {
        super(context, R.layout.item_news_comment, data);
        commentAction = new NewsCommentActionImpl(context);
    }

    @Override
    protected NewsCommentViewHolder initViewHolder(View view) {
        final NewsCommentViewHolder holder = new NewsCommentViewHolder();
        holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        holder.likeBtn = (ImageButton) view.findViewById(R.id.like_btn);
        holder.topicBtn=(Button)view.findViewById(R.id.topic_btn);
        return holder;
    }

    @Override
    protected void fillViewHolder(final NewsCommentViewHolder holder, int position) {
        final NewsComment comment = getItem(position);
        ImageLoaderHelper.loadAvatar(comment.getAuthor().getAvatar(), holder.avatarImg);
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = comment.getAuthor();
                MemberInfoActivity_.intent(getContext()).memberId(member.getId()).start();
            }
        });
        holder.nameTv.setText(comment.getAuthor().getRealName());
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(comment.getTime()));
        holder.contentTv.setText(comment.getContent());

        // The flag is compared with 1, and any other value shows the normal icon.
        if (comment.getIsLike() == 1) {
            holder.likeBtn.setImageResource(R.drawable.feed_item_like_pressed_img);
        } else {
            holder.likeBtn.setImageResource(R.drawable.feed_item_like_normal_img);
        }

        // Liking or cancelling is decided at click time from the current flag, so a like that
        // succeeded earlier takes effect without rebinding the row.
        holder.likeBtn.setOnClickListener(new AfterLoginListener() {
            @Override
            protected void doAfterLogin(View view) {
                if (comment.getIsLike() == 1) {
                    cancelLikeComment(comment, holder.likeBtn);
                } else {
                    likeComment(comment, holder.likeBtn);
                }
            }
        });
        setTopic(comment, holder.topicBtn);
    }

    private void setTopic(final NewsComment comment,Button topicBtn) {
        final Topic topic=comment.getTopic();
        // The button is hidden if there is no topic, its id is 0, or its name is null or empty;
        // visibility is set on both branches so a reused row does not keep an earlier topic's
        // button.
        if(topic==null||topic.getId()==0|| TextUtils.isEmpty(topic.getName())){
            topicBtn.setVisibility(View.GONE);
        }else {
            topicBtn.setVisibility(View.VISIBLE);
            topicBtn.setText("话题："+topic.getName());
            topicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicActivity_.intent(getContext()).topicId(topic.getId()).start();
                }
            });
        }
    }

    private void likeComment(final Comment comment, final ImageButton likeBtn) {
        // Only success is handled: the flag and the icon change together after the request
        // succeeds, which keeps the model and the button in step; nothing here changes them on
        // failure.
        commentAction.likeComment(comment.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                comment.setIsLike(1);
                likeBtn.setImageResource(R.drawable.feed_item_like_pressed_img);
            }
        });
    }

    private void cancelLikeComment(final Comment comment, ImageButton likeBtn) {
    }

    public class NewsCommentViewHolder extends ViewHolder {
        public ImageView avatarImg;
        public TextView nameTv;
        public TextView contentTv;
        public TextView timeTv;
        public ImageButton likeBtn;
        public Button topicBtn;
    }


}
