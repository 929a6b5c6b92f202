/*
 * Binds NewsCommentMsg items to message rows showing who acted on a comment, when, and in which
 * article. A tap on the avatar or name opens MemberInfoActivity_ for the sender through its intent
 * builder. A tap on the reply button goes to one optional OnNewsCommentMsgItemClickListener. Which
 * views are shown depends on the message type. Each bind rebuilds its click handlers around that
 * row's message and sender.
 */
package com.meldavan.qiguanbang.wdigets.adapter.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.member.NewsCommentMsg;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

public class NewsCommentMsgAdapter extends ViewHolderArrayAdapter<NewsCommentMsgAdapter.NewsCommentMsgViewHolder, NewsCommentMsg> {

    private OnNewsCommentMsgItemClickListener listener;

    public NewsCommentMsgAdapter(Context context, List<NewsCommentMsg> data) {
        super(context, R.layout.item_news_comment_msg, data);
    }

    @Override
    protected NewsCommentMsgViewHolder initViewHolder(View view) {
        NewsCommentMsgViewHolder holder = new NewsCommentMsgViewHolder();
        holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        holder.likeImg = (ImageView) view.findViewById(R.id.like_img);
        holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        holder.replyTypeTv = (TextView) view.findViewById(R.id.reply_type_tv);
        holder.replyContentTv = (TextView) view.findViewById(R.id.reply_content_tv);
        holder.replyBtn = (Button) view.findViewById(R.id.reply_btn);
        holder.newsTitleTv = (TextView) view.findViewById(R.id.news_title_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(NewsCommentMsgViewHolder holder, int position) {
        final NewsCommentMsg msg = getItem(position);

        // The avatar handler below captures this sender. It is attached only where creator is
        // non-null, so it never runs with a null creator.
        final Member creator = msg.getFromMember();
        View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberInfoActivity_.intent(getContext()).memberId(creator.getId()).start();
            }
        };
        // The avatar is loaded and made clickable only when there is a non-empty avatar URL;
        // otherwise it shows the default avatar and opens no one. The name is clickable whenever a
        // creator exists.
        if (creator != null && !TextUtils.isEmpty(creator.getAvatar())) {
            ImageLoaderHelper.loadAvatar(creator.getAvatar(), holder.avatarImg);
            holder.avatarImg.setOnClickListener(onAvatarClickListener);
        } else {
            ImageLoaderHelper.loadAvatar(null, holder.avatarImg);
            // The listener is cleared here because the holder may still hold a handler from an
            // earlier row whose sender had an avatar.
            holder.avatarImg.setOnClickListener(null);
        }
        if (creator != null) {
            holder.nameTv.setText(creator.getRealName());
            holder.nameTv.setOnClickListener(onAvatarClickListener);
        }

        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(msg.getTime()));
        // type 1 is a like: no comment content and no reply button
        if (msg.getType() == 1) {
            holder.likeImg.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden content and reply button take no space in
            // the row.
            holder.contentTv.setVisibility(View.GONE);
            holder.replyBtn.setVisibility(View.GONE);
        } else {
            holder.likeImg.setVisibility(View.GONE);
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(msg.getFromCommentContent());

            holder.replyBtn.setVisibility(View.VISIBLE);
            // The reply handler captures this row's message, so the listener receives the message
            // that was tapped. With no listener set, the tap does nothing.
            holder.replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReplyBtnClick(msg);
                    }
                }
            });
        }
        // The quoted content is set for every message type, including likes.
        holder.replyContentTv.setText(msg.getQuoteContent());

        // The title is wrapped as 来自文章《title》 (from article 《title》), so a title of Budget shows
        // as 来自文章《Budget》.
        holder.newsTitleTv.setText("来自文章《" + msg.getNews().getTitle() + "》");

    }

    /**
     * Replaces any earlier listener. Handlers read the field at tap time, so a listener set after
     * rows are bound still receives their reply taps.
     */
    public void setOnNewsCommentMsgItemClickListener(OnNewsCommentMsgItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsCommentMsgItemClickListener {
        void onReplyBtnClick(NewsCommentMsg msg);
    }

    public class NewsCommentMsgViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        public ImageView avatarImg;
        public TextView nameTv;
        public TextView timeTv;
        public ImageView likeImg;
        public TextView contentTv;
        public TextView replyTypeTv;
        public TextView replyContentTv;
        public Button replyBtn;
        public TextView newsTitleTv;
    }
}
