/*
 * Shows and edits the industries the user follows, as a grid. The list comes from the extra when
 * given, otherwise from the stored config string split on a detected separator. With no industries
 * a default view is shown, and tapping it opens the industry filter for a result. The returned
 * comma-separated choice is stored in config, replaces the list and is sent to the server. While
 * the adapter is in edit mode, hintTv becomes a submit button that sends
 * adapter.getIndustryName().
 */
package com.meldavan.qiguanbang.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.activity.tools.filter.GradingIndustryFilterActivity_;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.util.LogHelper;
import com.meldavan.qiguanbang.wdigets.adapter.MyAttentionIndustryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_attention_industry)
public class MyAttentionIndustryActivity extends MerchantActivity{

    @ViewById(R.id.industry_gv)
    protected GridView industryGv;

    @ViewById(R.id.default_view)
    protected LinearLayout defaultView;

    @ViewById(R.id.hint_tv)
    protected TextView hintTv;

    @Extra
    protected ArrayList<String> attentionIndustryList;

    private MyAttentionIndustryAdapter adapter;
    private MemberActionImpl memberAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty selection still goes through refreshDataByActivityResult, so the stored value,
        // the grid and the server are all cleared along with showing the default view.
        if (resultCode == RESULT_OK) {
            String industry = data.getStringExtra("selected_industry");
            if (TextUtils.isEmpty(industry)) {
                showDefaultView();
            } else {
                showIndustryGridView();
            }
            refreshDataByActivityResult(industry);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        String configIndustry = config.attentionIndustries().get();
        // The default view shows when nothing is stored or the stored text equals the placeholder
        // resource; otherwise only the default view is hidden and the grid keeps its layout
        // visibility.
        if (TextUtils.isEmpty(configIndustry) || configIndustry.equals(getString(R.string.member_info_default_value))) {
            showDefaultView();
        } else {
            defaultView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.my_attention_industry_activity_title);
        if (attentionIndustryList == null) {
            attentionIndustryList = new ArrayList<String>();
            String attentionIndustry = config.attentionIndustries().get();
            // The separator is the first of space, comma or slash found in the string: "a,b"
            // splits on comma into [a, b]. With none present the whole string becomes one item,
            // and an empty string yields nothing.
            String separator = " ";
            if (attentionIndustry.contains(" ")) {
                separator = " ";
            } else if (attentionIndustry.contains(",")) {
                separator = ",";
            } else if (attentionIndustry.contains("/")){
                separator = "/";
            }
            String[] attentionIndustryArray = attentionIndustry.split(separator);
            for (int i = 0; i < attentionIndustryArray.length; i++) {
                // Empty pieces from doubled separators are dropped: "a,,b" gives [a, b].
                if (!TextUtils.isEmpty(attentionIndustryArray[i])) {
                    attentionIndustryList.add(attentionIndustryArray[i]);
                }
            }
        }

        adapter = new MyAttentionIndustryAdapter(this, attentionIndustryList);
        adapter.setEditListener(new MyAttentionIndustryAdapter.EditListener() {
            @Override
            public void inEdit() {
                switchSubmitTvStatus(true);
            }

            @Override
            public void outEdit() {
                switchSubmitTvStatus(false);

                // Leaving edit mode switches to the grid or the default view depending on whether
                // any industries remain.
                if (adapter.getCount() == 0) {
                    showDefaultView();
                } else {
                    showIndustryGridView();
                }
            }
        });
        industryGv.setAdapter(adapter);
    }

    private void switchSubmitTvStatus(boolean isEditing) {
        if(isEditing) {
            hintTv.setText(getString(R.string.submit_btn));
            // setOnClickListener makes hintTv clickable again each time editing starts; outEdit
            // turns that off with setClickable(false).
            hintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAttentionIndustry(adapter.getIndustryName());
                }
            });
        } else {
            hintTv.setText(R.string.my_attention_industry_activity_edit_hint);
            hintTv.setClickable(false);
        }
    }

    @Click(R.id.default_view)
    protected void openGradingIndustryFilterActivity() {
        // onActivityResult does not check the request code, so 1 is not read back.
        GradingIndustryFilterActivity_.intent(this).selectedIndustryNameList(attentionIndustryList).startForResult(1);
    }

    private void updateAttentionIndustry(final String industry) {
        memberAction.updateAttentionIndustry(industry, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                makeToast(R.string.my_attention_industry_activity_submit_succeed_hint);
                // Config is stored only after the server accepts the change, and then the adapter
                // leaves edit mode.
                config.edit().attentionIndustries().put(industry).apply();
                adapter.setEditing(false);
            }
        });
    }

    private void refreshDataByActivityResult(String industry) {
        LogHelper.e(industry);
        // This path stores the value before the server call; updateAttentionIndustry stores it
        // again on success.
        config.edit().attentionIndustries().put(industry).apply();
        List<String> newData = Strings.stringToList(industry, ",");
        // The list is cleared and refilled in place because it is the instance given to the
        // adapter in initData. A null result from stringToList leaves it empty.
        attentionIndustryList.clear();
        if (newData != null) {
            attentionIndustryList.addAll(newData);
        }
        adapter.notifyDataSetChanged();
        updateAttentionIndustry(industry);
    }

    private void showIndustryGridView() {
        // The grid and hint show together, and the default view is hidden; showDefaultView below
        // does the reverse.
        defaultView.setVisibility(View.INVISIBLE);
        hintTv.setVisibility(View.VISIBLE);
        industryGv.setVisibility(View.VISIBLE);
    }

    private void showDefaultView() {
        defaultView.setVisibility(View.VISIBLE);
        hintTv.setVisibility(View.INVISIBLE);
        industryGv.setVisibility(View.INVISIBLE);
    }
}
