/*
 * Shows a member's profile fields, filled whenever an event-bus post tagged
 * UPDATE_MEMBER_INFO_FRAGMENT delivers a Member, and lets the industry row fold open and shut.
 * Registration in onCreate and removal in onDestroy limit deliveries to the fragment's lifetime.
 * Each blank field gets a fixed placeholder text instead of its value. A tap on the industry row
 * toggles between the raw single-line string and a multi-line layout of three industries per line,
 * tracked by isIndustryFolderCollapsed.
 */
package com.meldavan.qiguanbang.fragment.member;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.entity.Member;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.fragment_member_info)
public class MemberInfoFragment extends MerchantFragment {
    /**
     * Starts true in onCreate and flips on each tap, but only when the member has a non-empty
     * industry string.
     */
    private boolean isIndustryFolderCollapsed;

    protected Member member;

    @ViewById(R.id.scroll_view)
    protected NestedScrollView scrollView;

    @ViewById(R.id.name_value_tv)
    protected TextView nameTv;
    @ViewById(R.id.gender_value_tv)
    protected TextView genderTv;
    @ViewById(R.id.address_value_tv)
    protected TextView addressTv;
    @ViewById(R.id.company_value_tv)
    protected TextView companyTv;
    @ViewById(R.id.department_value_tv)
    protected TextView departmentTv;
    @ViewById(R.id.duty_value_tv)
    protected TextView dutyTv;
    @ViewById(R.id.industry_value_tv)
    protected TextView industryTv;
    @ViewById(R.id.industry_folder_img)
    protected ImageView industryFolderImg;
    @ViewById(R.id.industry_rl)
    protected View industryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isIndustryFolderCollapsed = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "UPDATE_MEMBER_INFO_FRAGMENT")
    private void fillMemberData(Member member) {
        this.member = member;
        initMemberData(member.getRealName(), nameTv);
        initMemberData(member.getGender(), genderTv);
        initMemberData(member.getAddress(), addressTv);
        initMemberData(member.getCompany(), companyTv);
        initMemberData(member.getDepartment(), departmentTv);
        initMemberData(member.getJob(), dutyTv);
        initMemberData(member.getAttentionIndustries(), industryTv);
        // The listener is attached only here, after member is set, so showIndustry never runs
        // without a member.
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustry();
            }
        });

    }

    private void initMemberData(String data, TextView view) {
        // Covers both null and the empty string, since TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(data)) {
            view.setText("未填写");
        } else {
            view.setText(data);
        }
    }

    protected void showIndustry() {
        if (!TextUtils.isEmpty(member.getAttentionIndustries())) {
            String industries = member.getAttentionIndustries();
            if (isIndustryFolderCollapsed) {
                isIndustryFolderCollapsed = false;
                String[] industryArray;
                // A slash wins over a comma, and a space is the fallback: "A,B/C" splits on the
                // slash into "A,B" and "C".
                if (industries.contains("/")) {
                    industryArray = industries.split("/");
                } else if (industries.contains(",")) {
                    industryArray = industries.split(",");
                } else {
                    industryArray = industries.split(" ");
                }
                // Show three industries per line
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < industryArray.length; i++) {
                    // Every third item ends a line unless it is the last item, and the others get
                    // two trailing spaces. Five items a..e give "a  b  c\nd  e  ", while three
                    // give "a  b  c".
                    if ((i + 1) % 3 == 0) {
                        if (i != industryArray.length - 1) {
                            sb = sb.append(industryArray[i] + "\n");
                        } else {
                            sb = sb.append(industryArray[i]);
                        }
                    } else {
                        sb = sb.append(industryArray[i] + "  ");
                    }
                }
                industryTv.setText(sb);
                industryTv.setSingleLine(false);
                // Scrolls to the bottom so the newly expanded lines come into view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                industryFolderImg.setImageResource(R.drawable.folder_expanded_img);
            } else {
                isIndustryFolderCollapsed = true;
                // Collapsing restores the original unsplit string on one line.
                industryTv.setText(member.getAttentionIndustries());
                industryTv.setSingleLine(true);
                industryFolderImg.setImageResource(R.drawable.folder_collapsed_img);
            }
        }
    }
}
