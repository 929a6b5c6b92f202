/*
 * Renders each conversation as a card: the main message's creator avatar, nickname, relative time
 * and text, followed by a nested list of the conversation's other messages. fillViewHolder fills
 * the header from getMainMsg. initMessageListView then decides whether the detail link and the
 * nested list appear. initListener wires every clickable view to the single
 * OnConversationItemCLickListener that the hosting screen registers. Clicks on reply, on the main
 * text and on the main message carry the conversation id and the other party's id, which is worked
 * out from the logged-in user id stored in Config_.
 */
package com.meldavan.qiguanbang.activity.member.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.chat.Conversation;
import com.meldavan.qiguanbang.entity.chat.Message;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.umeng.comm.ui.widgets.CustomWrapperListView;
import com.widget.CircleImageView;

import java.util.List;

/**
 * ListView控制
 */
public class ConversationAdapter extends ViewHolderArrayAdapter<ConversationAdapter.ConversationViewHolder, Conversation> {
    /**
     * Preferences wrapper, read in initListener to get the logged-in user's id.
     */
    protected Config_ config;

    /**
     * Receives all row clicks; while it is null, rows get no click handlers at all.
     */
    private OnConversationItemCLickListener onConversationItemCLickListener;

    public ConversationAdapter(Context context, List<Conversation> data) {
        super(context, R.layout.item_conversation, data);
        config = new Config_(context);
    }

    /**
     * Keeps the row's views, found once in initViewHolder, so fillViewHolder can set them without
     * looking them up again.
     */
    public class ConversationViewHolder extends ViewHolder {
        public LinearLayout conversationGroup;

        public LinearLayout mainMsgCreatorLl;
        public CircleImageView avatarImg;
        public TextView usernameTv;
        public TextView mainMsgTimeTv;
        public TextView mainMsgTv;
        public TextView detailTv;
        public CustomWrapperListView msgListView;
        public TextView replyTv;
    }

    @Override
    protected ConversationViewHolder initViewHolder(View view) {

        ConversationViewHolder holder = new ConversationViewHolder();
        holder.conversationGroup = (LinearLayout) view.findViewById(R.id.conversation_group);
        holder.mainMsgCreatorLl = (LinearLayout) view.findViewById(R.id.main_msg_creator_ll);
        holder.avatarImg = (CircleImageView) view.findViewById(R.id.avatar_img);
        holder.usernameTv = (TextView) view.findViewById(R.id.username_tv);
        holder.mainMsgTimeTv = (TextView) view.findViewById(R.id.main_msg_time_tv);
        holder.mainMsgTv = (TextView) view.findViewById(R.id.main_msg_tv);
        holder.detailTv = (TextView) view.findViewById(R.id.detail_tv);
        holder.msgListView = (CustomWrapperListView) view.findViewById(R.id.msg_list_view);
        holder.replyTv = (TextView) view.findViewById(R.id.reply_tv);
        return holder;

    }

    @Override
    protected void fillViewHolder(ConversationViewHolder holder, int position) {
        final Conversation conversation = getItem(position);
        // The main message and its creator are dereferenced without checks, so every conversation
        // must carry both.
        Message mainMsg = conversation.getMainMsg();

        ImageLoaderHelper.loadAvatar(mainMsg.getCreator().getAvatar(), holder.avatarImg);
        holder.usernameTv.setText(mainMsg.getCreator().getNickname());
        holder.mainMsgTimeTv.setText(MyDateFormat.formatDateToDiffTime(mainMsg.getTime()));
        holder.mainMsgTv.setText(mainMsg.getContent());

        initMessageListView(holder, conversation);
        initListener(holder, conversation);
    }

    protected void initMessageListView(ConversationViewHolder holder, Conversation conversation) {
        List<Message> messageList = conversation.getMessageList();
        // A null or empty message list hides both the detail link and the nested list; both
        // branches set visibility explicitly, so each fill leaves these views matching the current
        // conversation.
        if (messageList == null || messageList.size() == 0) {
            holder.detailTv.setVisibility(View.GONE);
            holder.msgListView.setVisibility(View.GONE);
        } else {
            holder.detailTv.setVisibility(View.VISIBLE);
            holder.msgListView.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every fill, over the same list object the
            // conversation holds.
            MessageInConversationAdapter messageAdapter = new MessageInConversationAdapter(getContext(),
                    conversation.getMessageList());
            holder.msgListView.setAdapter(messageAdapter);
            // Zero divider height and a transparent selector keep nested messages free of
            // separators and press highlights.
            holder.msgListView.setDividerHeight(0);
            holder.msgListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void initListener(final ConversationViewHolder holder, final Conversation conversation) {
        if (onConversationItemCLickListener != null) {

            String opponentId;
            // Picks the other party: if the logged-in user wrote the main message, the opponent is
            // its receiver, otherwise its creator. For example, with user id "a", a main message
            // from "a" to "b" gives "b", and one from "b" to "a" also gives "b".
            if (config.userId().get().equals(conversation.getMainMsg().getCreator().getId())) {
                opponentId = conversation.getMainMsg().getReceiver().getId();
            } else {
                opponentId = conversation.getMainMsg().getCreator().getId();
            }

            // The group, the creator block and the detail link each pass the whole conversation;
            // the host decides what each one opens.
            holder.conversationGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConversationItemCLickListener.onConversationGroupClick(conversation);
                }
            });

            holder.mainMsgCreatorLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConversationItemCLickListener.onMainMsgCreatorLlClick(conversation);
                }
            });

            holder.avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Member member = conversation.getMainMsg().getCreator();
                    onConversationItemCLickListener.onAvatarImgClick(member);
                }
            });

            // The nickname reports the same callback as the avatar, passing the main message's
            // creator.
            holder.usernameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Member member = conversation.getMainMsg().getCreator();
                    onConversationItemCLickListener.onAvatarImgClick(member);
                }
            });

            // Copied into a final local so the anonymous listeners below can capture it.
            final String finalOpponentId = opponentId;
            holder.replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConversationItemCLickListener.onReplyTvClick(conversation.getId(), finalOpponentId);
                }
            });

            holder.mainMsgTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConversationItemCLickListener.onMainMsgClick(conversation.getId(), finalOpponentId);
                }
            });

            holder.detailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConversationItemCLickListener.onDetailTvClick(conversation);
                }
            });
            holder.msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The nested position indexes the conversation's message list directly, which
                    // is the list the nested adapter was built on.
                    Message message = conversation.getMessageList().get(position);
                    onConversationItemCLickListener.onMsgItemClick(message);
                }
            });
        }
    }

    /**
     * Handlers read this field at click time, so replacing the listener redirects rows already
     * wired, while rows filled while it was null stay without handlers until they are filled
     * again.
     */
    public void setOnConversationItemCLickListener (OnConversationItemCLickListener onConversationItemCLickListener) {
        this.onConversationItemCLickListener = onConversationItemCLickListener;
    }

    /**
     * Callbacks the hosting screen implements; the methods taking two ids receive the conversation
     * id and the opponent id worked out in initListener.
     */
    public interface OnConversationItemCLickListener {
        void onConversationGroupClick(Conversation conversation);
        void onMainMsgCreatorLlClick (Conversation conversation);
        void onAvatarImgClick(Member member);
        void onReplyTvClick(String conversationId, String opponentId);
        void onMainMsgClick(String conversationId, String opponentId);
        void onDetailTvClick(Conversation conversation);
        void onMsgItemClick(Message message);
    }
}
