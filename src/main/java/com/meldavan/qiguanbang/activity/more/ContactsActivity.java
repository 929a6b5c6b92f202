/*
 * Lists the phone's contacts in two expandable groups: contacts who are members and can be
 * followed, and contacts who can be invited by text message. The screen first fills both lists
 * from the local ContactDao, then queries the server, merges the answer into the same lists and
 * writes it back to the database on a background thread. Follow and unfollow taps go through
 * fansAction, and only on success change the contact's attention status, refresh the adapter and
 * update the stored row. The activity changes its three lists in place and then calls
 * notifyDataSetChanged on the adapter built over them.
 */
package com.meldavan.qiguanbang.activity.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.ContactsActionImpl;
import com.meldavan.qiguanbang.action.member.FansActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.dataBase.ContactDao;
import com.meldavan.qiguanbang.entity.Contact;
import com.meldavan.qiguanbang.service.member.ContactsJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.FansJsonResponseHandler;
import com.meldavan.qiguanbang.wdigets.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contacts)
public class ContactsActivity extends MerchantActivity {
    //待添加
    public static final String REGISTER_GROUP_TITLE = "待添加";
    //可邀请
    public static final String UNREGISTER_GROUP_TITLE = "可邀请";
    private ContactsActionImpl contactsAction;
    private FansActionImpl fansAction;

    @ViewById(R.id.contacts_expandable_listview)
    protected ExpandableListView contactsListView;

    protected ContactAdapter contactAdapter;

    private List<String> groupTitleList;
    private List<Contact> registerMemberList;
    private List<Contact> unregisterMemberList;

    private ContactDao contactDao;

    private String shareTitle;
    private String shareContent;
    private String shareTargetUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactsAction = new ContactsActionImpl(this);
        contactDao = new ContactDao(this);
        fansAction = new FansActionImpl(this);

        // Created here, before the adapter and before initData, because every later step adds to
        // or removes from these same list objects.
        groupTitleList = new ArrayList<>();
        registerMemberList = new ArrayList<>();
        unregisterMemberList = new ArrayList<>();
        contactAdapter = new ContactAdapter(this, groupTitleList, registerMemberList, unregisterMemberList);
        //初始化邀请文本
        initShareContent();
    }

    @Override
    protected void initView() {
        super.initView();
        contactsListView.setAdapter(contactAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        contactAdapter.setOnAttentionBtnClickListener(new ContactAdapter.OnAttentionBtnClickListener() {
            //关注
            @Override
            public void attention(Contact contact) {
                addAttentionMember(contact);
            }

            //取消关注
            @Override
            public void cancelAttention(Contact contact) {
                cancelAttentionMember(contact);
            }
        });

        contactAdapter.setOnInviteBtnClickListener(new ContactAdapter.onInviteBtnClickListener() {
            @Override
            public void onInviteBtnClick(String mobile) {
                inviteMember(mobile);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(R.string.contacts_activity_title);
        // Member group first, so group 0 is the followable contacts and group 1 the invitable
        // ones; both titles must be added before expandListView, which loops over this list's
        // size.
        groupTitleList.add(REGISTER_GROUP_TITLE);
        groupTitleList.add(UNREGISTER_GROUP_TITLE);

        // Each of the three callback paths below ends by hiding the progress indicator opened
        // here.
        showAsyncProgressDialog();
        //展开
        expandListView();
        //初始化数据库中数据
        initListDataFromDB();
        // Stored rows are already on screen while this query runs, and its result is merged into
        // them rather than replacing the lists.
        contactsAction.queryMembers(new LoginCallBackListener<ContactsJsonResponseHandler>() {
            @Override
            public void onSuccess(final ContactsJsonResponseHandler responseHandler) {
                refreshListView(responseHandler.getParsedItems());

                //保存到数据库
                saveData(responseHandler.getParsedItems());

                hideProcessingIndicator();
            }

            @Override
            public void onFailure(Context context, int statusCode, String errorResponse) {
                super.onFailure(context, statusCode, errorResponse);
                hideProcessingIndicator();
            }

            @Override
            public void onLoginTimeOut(Context context) {
                super.onLoginTimeOut(context);
                hideProcessingIndicator();
            }
        });
    }

    @Override
    protected void initAfter() {
    }

    /**
     * 展开所有组
     */
    private void expandListView() {
        for (int i = 0; i < groupTitleList.size(); i++) {
            contactsListView.expandGroup(i);
        }
    }

    /**
     * 从数据库获取数据
     */
    private void initListDataFromDB() {
        // Arguments 1 and 2 are the same codes refreshListView reads from getType for the member
        // and invitable groups.
        List<Contact> registerContactListFromDB = contactDao.query(1);

        if (registerContactListFromDB != null) {
            registerMemberList.addAll(registerContactListFromDB);
        }

        List<Contact> unregisterListFromDB = contactDao.query(2);

        if (unregisterListFromDB != null) {
            unregisterMemberList.addAll(unregisterListFromDB);
        }

        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Merges a server result into both groups, matching contacts with contains, indexOf and
     * remove, so Contact's equals decides which entries are the same. Type 1 moves a contact out
     * of the invitable group into the member group, or updates attention status, avatar and
     * nickname on the entry already there, keeping that object in place; type 2 moves it the other
     * way. Any other type is skipped. For example, a contact cached as type 2 that now comes back
     * as type 1 is removed from unregisterMemberList and appended to registerMemberList.
     */
    private void refreshListView(List<Contact> allContactList) {
        for (Contact contact : allContactList) {
            if (contact.getType() == 1) {
                if (unregisterMemberList.contains(contact)) {
                    unregisterMemberList.remove(contact);
                }

                if (!registerMemberList.contains(contact)) {
                    registerMemberList.add(contact);
                } else {
                    int index = registerMemberList.indexOf(contact);

                    Contact existingContact = registerMemberList.get(index);

                    existingContact.setAttentionStatus(contact.getAttentionStatus());
                    existingContact.setAvatar(contact.getAvatar());
                    existingContact.setNickname(contact.getNickname());
                }
            } else if (contact.getType() == 2) {
                if (!unregisterMemberList.contains(contact)) {
                    unregisterMemberList.add(contact);
                }

                if (registerMemberList.contains(contact)) {
                    registerMemberList.remove(contact);
                }
            }
        }

        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 保存数据
     */
    @Background
    protected void saveData(List<Contact> contactList) {
        // Runs on a background thread through @Background, so the database write does not happen
        // on the caller's thread; the method has to stay non-private for the generated subclass to
        // override it.
        contactDao.addOrUpdate(contactList);
    }

    /**
     * 关注联系人
     */
    private void addAttentionMember(final Contact registeredContact) {
        fansAction.addAttention(registeredContact.getMemberId(),
                new LoginCallBackListener<FansJsonResponseHandler>() {
                    @Override
                    public void onSuccess(FansJsonResponseHandler responseHandler) {
                        makeToast("已关注");

                        // 1 marks the contact as followed here and 0 in cancelAttentionMember; the
                        // in-memory entry is changed first so the adapter redraws it, then the
                        // same object is written to the database.
                        registeredContact.setAttentionStatus(1);
                        contactAdapter.notifyDataSetChanged();

                        contactDao.update(registeredContact);
                    }
                });
    }

    /**
     * 取消关注联系人
     */
    private void cancelAttentionMember(final Contact registeredContact) {
        fansAction.cancelAttention(registeredContact.getMemberId(),
                new LoginCallBackListener<FansJsonResponseHandler>() {
                    @Override
                    public void onSuccess(FansJsonResponseHandler responseHandler) {
                        makeToast("已取消关注");

                        registeredContact.setAttentionStatus(0);
                        contactAdapter.notifyDataSetChanged();

                        contactDao.update(registeredContact);
                    }
                });
    }

    private void inviteMember(String mobile) {
        // An smsto: URI with the number opens a text-message composer addressed to it, and the
        // sms_body extra fills in the message.
        Uri uri = Uri.parse("smsto:" + mobile);

        // Title, content and download link joined by the full-width full stop.
        String msg = shareTitle + "。" + shareContent + "。" + shareTargetUrl;

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);

        sendIntent.putExtra("sms_body", msg);

        startActivity(sendIntent);
    }

    private void initShareContent() {
        shareTitle = getString(R.string.share_app_activity_share_title);
        shareContent = getString(R.string.share_app_activity_share_content);
        shareTargetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldavan.qiguanbang";
    }
}
