/*
 * Feeds an expandable list of contacts whose group headers come from groupTitleList. Rows in group
 * 0 come from registerMemberList and show an avatar, nickname, name and a follow toggle. Rows in
 * every other group come from unregisterMemberList and show a name and an invite button.
 * getChildView asks getChildType for the row type and passes the call to getRegisterView or
 * getUnregisterView, each of which inflates its layout once and reuses a holder stored in the
 * view's tag. Button taps go to listeners set through the two setters and are ignored while no
 * listener is set.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Contact;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class ContactAdapter extends BaseExpandableListAdapter {

    /**
     * Declaring two child types makes the list keep a separate recycle pool per layout. A
     * convertView handed to getRegisterView therefore always comes from the register layout, which
     * is what lets the holder cast there succeed.
     */
    private static final int CHILD_VIEW_TYPE_COUNT = 2;

    /**
     * The framework uses type values as indexes, so both constants must stay within 0 to
     * CHILD_VIEW_TYPE_COUNT - 1.
     */
    private static final int VIEW_TYPE_REGISTER = 0;

    private static final int VIEW_TYPE_UNREGISTER = 1;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * The size of this list sets the group count, and each entry is shown as a header text.
     */
    private List<String> groupTitleList;

    /**
     * Held exactly as the caller passed it, so changes the caller makes to the list show up after
     * the adapter is notified.
     */
    private List<Contact> registerMemberList;

    private List<Contact> unregisterMemberList;

    private OnAttentionBtnClickListener onAttentionBtnClickListener;

    private onInviteBtnClickListener onInviteBtnClickListener;

    public ContactAdapter(Context context, List<String> groupTitleList, List<Contact> registerMemberList, List<Contact> unregisterMemberList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.groupTitleList = groupTitleList;
        this.registerMemberList = registerMemberList;
        this.unregisterMemberList = unregisterMemberList;
    }

    @Override
    public int getGroupCount() {
        return groupTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String title = groupTitleList.get(groupPosition);
        // The count is chosen by title text rather than by position. A group whose title equals
        // this literal gets registerMemberList's size, and any other group gets
        // unregisterMemberList's size. getChild and getChildType pick by position 0, so the titled
        // group must sit at index 0 for counts and rows to come from the same list. For example,
        // titles [that literal, another] with 3 registered and 5 unregistered contacts give counts
        // 3 and 5.
        return "待添加".equals(title) ? registerMemberList.size() : unregisterMemberList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitleList.get(groupPosition);
    }

    @Override
    public Contact getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 ? registerMemberList.get(childPosition) : unregisterMemberList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, for example child 0 of every group has id 0. hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = new GroupViewHolder();
        if  (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_contact_group, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled header may still show another group's title.
        holder.titleTv.setText(groupTitleList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int viewType = getChildType(groupPosition, childPosition);
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_REGISTER:
                view = getRegisterView(groupPosition, childPosition, convertView, parent);
                break;
            case VIEW_TYPE_UNREGISTER:
                view = getUnregisterView(groupPosition, childPosition, convertView, parent);
                break;
        }
        // This stays null only for a type outside the two constants, which getChildType never
        // returns.
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return CHILD_VIEW_TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition == 0 ? VIEW_TYPE_REGISTER : VIEW_TYPE_UNREGISTER;
    }

    protected View getRegisterView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        RegisterViewHolder holder = new RegisterViewHolder();
        final Contact contact = getChild(groupPosition, childPosition);
        if  (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_contact_child_register, parent, false);
            holder.avatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.contactNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.attentionBtn = (FancyButton) convertView.findViewById(R.id.attention_btn);
            convertView.setTag(holder);
        } else {
            holder = (RegisterViewHolder) convertView.getTag();
        }
        ImageLoaderHelper.loadAvatar(contact.getAvatar(), holder.avatarImg);
        holder.nicknameTv.setText(contact.getNickname());
        holder.contactNameTv.setText(contact.getName());
        // A status of 1 shows the followed style, grey with a label, and a tap calls
        // cancelAttention. Any other value shows the red style, and a tap calls attention. Both
        // branches set color, text and listener, so a recycled row never keeps the previous
        // contact's state.
        if (contact.getAttentionStatus() == 1) {
            holder.attentionBtn.setBorderColor(context.getResources().getColor(R.color.light_black_text));
            holder.attentionBtn.setTextColor(context.getResources().getColor(R.color.light_black_text));
            holder.attentionBtn.setText("已关注");
            // The listener captures the final contact, so it is replaced on every bind to point at
            // the contact now shown.
            holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onAttentionBtnClickListener) {
                        onAttentionBtnClickListener.cancelAttention(contact);
                    }
                }
            });
        } else {
            holder.attentionBtn.setBorderColor(context.getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setTextColor(context.getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setText("关注");
            holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onAttentionBtnClickListener) {
                        onAttentionBtnClickListener.attention(contact);
                    }
                }
            });
        }
        return convertView;
    }

    protected View getUnregisterView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        UnregisterViewHolder holder = new UnregisterViewHolder();
        final Contact contact = getChild(groupPosition, childPosition);
        if  (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_contact_child_unregister, parent, false);
            holder.contactNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.inviteBtn = (FancyButton) convertView.findViewById(R.id.invite_btn);
            convertView.setTag(holder);
        } else {
            holder = (UnregisterViewHolder) convertView.getTag();
        }
        holder.contactNameTv.setText(contact.getName());
        // Rebound on every call so a recycled row invites the current contact. Only the phone
        // number is passed on.
        holder.inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onInviteBtnClickListener) {
                    onInviteBtnClickListener.onInviteBtnClick(contact.getPhone());
                }
            }
        });
        return convertView;
    }

    public void setOnAttentionBtnClickListener(OnAttentionBtnClickListener onAttentionBtnClickListener) {
        this.onAttentionBtnClickListener = onAttentionBtnClickListener;
    }

    /**
     * Receives the contact whose follow button was tapped. Which method is called depends on that
     * contact's status when the row was bound.
     */
    public interface OnAttentionBtnClickListener {
        void attention(Contact contact);
        void cancelAttention(Contact contact);
    }

    public void setOnInviteBtnClickListener(onInviteBtnClickListener onInviteBtnClickListener) {
        this.onInviteBtnClickListener = onInviteBtnClickListener;
    }

    public interface onInviteBtnClickListener {
        void onInviteBtnClick(String phone);
    }

    public class GroupViewHolder {
        public TextView titleTv;
    }

    public class RegisterViewHolder {
        public int position;
        public ImageView avatarImg;
        public TextView nicknameTv;
        public TextView contactNameTv;
        public FancyButton attentionBtn;
    }

    public class UnregisterViewHolder {
        public int position;
        public TextView contactNameTv;
        public FancyButton inviteBtn;
    }
}
