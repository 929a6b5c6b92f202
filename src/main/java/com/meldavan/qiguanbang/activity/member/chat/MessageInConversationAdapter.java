/*
 * Binds each Message to a row of item_message_in_conversation in the ViewHolderArrayAdapter
 * pattern: initViewHolder looks up the two text views of a row view, and fillViewHolder writes the
 * item at a position into them.
 */
package com.meldavan.qiguanbang.activity.member.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.chat.Message;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

/**
 * Messages of a conversation, each as "sender 回复 receiver：content" with its time.
 */
public class MessageInConversationAdapter extends ViewHolderArrayAdapter<MessageInConversationAdapter.MessageViewHolder, Message> {

    public MessageInConversationAdapter(Context context, List<Message> data) {
        super(context, R.layout.item_message_in_conversation, data);
    }

    @Override
    protected MessageViewHolder initViewHolder(View view) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.msgTv = (TextView) view.findViewById(R.id.msg_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(MessageViewHolder holder, int position) {
        Message message = getItem(position);
        // Example: creator nickname A, receiver nickname B and content "hi" give "A 回复 B：hi".
        holder.msgTv.setText(message.getCreator().getNickname() + " 回复 "
                + message.getReceiver().getNickname() + "：" + message.getContent());
        // The stored time is turned into a difference from now by
        // MyDateFormat.formatDateToDiffTime.
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(message.getTime()));
    }

    public class MessageViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public TextView msgTv;
        public TextView timeTv;
    }
}
