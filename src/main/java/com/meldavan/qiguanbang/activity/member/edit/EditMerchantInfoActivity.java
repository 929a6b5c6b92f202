/*
 * Edits several merchant profile fields at once: real name, address, company and industries.
 * initData fills each field from config through setMemberInfo. The region popup writes the
 * address, and the industry field opens a picker whose choice returns through onActivityResult.
 * Submit gathers all four values with initRequestParams and sends one server update. On success it
 * writes the same values to config, sets result code 22, posts EventBus notices and closes.
 * Industries are comma-joined in config and in the request but space-joined on screen.
 */
package com.meldavan.qiguanbang.activity.member.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.activity.tools.filter.GradingIndustryFilterActivity_;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.Region;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.wdigets.popupWindow.pick.RegionPickerPopupWindow;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * 更改商户基本信息
 */
@EActivity(R.layout.activity_edit_merchant_info)
public class EditMerchantInfoActivity extends MerchantActivity {

    @ViewById(R.id.real_name_et)
    protected EditText realNameEt;
    @ViewById(R.id.address_tv)
    protected TextView addressTv;
    @ViewById(R.id.company_et)
    protected EditText companyEt;
    @ViewById(R.id.industry_tv)
    protected TextView industryTv;
    @ViewById(R.id.error_hint_tv)
    protected TextView errorHintTv;

    private MemberActionImpl memberAction;
    /**
     * Created once in onCreate so initListener can attach its submit listener before the user
     * opens it.
     */
    private RegionPickerPopupWindow regionPickerPopupWindow;

    /**
     * These four hold the values of one submit; initRequestParams overwrites them from the views,
     * and the same values feed both the request and saveMemberInfoToConfig.
     */
    private String realName;
    private String company;
    private String address;
    private String industry;

    /**
     * Injected launch extra deciding which extra event is posted after success; it is separate
     * from the requestCode parameter of onActivityResult.
     */
    @Extra
    protected int requestCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regionPickerPopupWindow = new RegionPickerPopupWindow(this);
        memberAction = new MemberActionImpl(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code only, so any OK result is read as the industry picker's
        // answer; commas become spaces, e.g. "A,B" shows as "A B".
        switch (resultCode) {
            case RESULT_OK:
                String industry = data.getStringExtra("selected_industry");
                industryTv.setText(industry.replace(",", " "));
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.edit_merchant_info_activity_title);
        setMemberInfo(realNameEt, config.memberRealName().get(), getString(R.string.edit_merchant_info_activity_real_name_hint));
        setMemberInfo(addressTv, config.address().get(), getString(R.string.edit_merchant_info_activity_address_hint));
        setMemberInfo(companyEt, config.company().get(), getString(R.string.edit_merchant_info_activity_company_hint));
        // Stored comma-joined, shown space-joined as after a pick.
        setMemberInfo(industryTv, config.attentionIndustries().get().replace(",", " "), getString(R.string.member_attention_industry_default_value));
    }

    @Override
    protected void initListener() {
        super.initListener();
        regionPickerPopupWindow.setOnSubmitTvClickListener(new RegionPickerPopupWindow.OnSubmitTvClickListener() {
            @Override
            public void onSubmitTvClick(Region province, Region city, Region district) {
                // getAddress combines the three picked regions into one string, which both updates
                // the field and is cached here until submit re-reads the view.
                address = RegionPickerPopupWindow.getAddress(province, city, district);
                addressTv.setText(address);
            }
        });
    }

    /**
     * 显示省市区选择窗口
     */
    @Click(R.id.address_tv)
    protected void showRegionPickerWindow() {
        regionPickerPopupWindow.show();
    }

    /**
     * 显示行业选择页面
     */
    @Click(R.id.industry_tv)
    protected void onIndustryBtn() {
        // Reads the industries as shown, space-joined, to preselect them in the picker.
        industry = industryTv.getText().toString();
        // The default placeholder text counts as no industry, so an empty string is split instead
        // of the placeholder wording.
        if (industry.equals(getString(R.string.member_attention_industry_default_value)) || TextUtils.isEmpty(industry)) {    //针对未设置行业的即时上传
            industry = "";
        }
        List<String> industryNameList = Strings.stringToList(industry, " ");
        // Launches the picker with request code 1 and the current names preselected; its choice
        // arrives in onActivityResult.
        GradingIndustryFilterActivity_.intent(this).selectedIndustryNameList((java.util.ArrayList<String>) industryNameList).startForResult(1);   //进行行业选择
    }

    @Click(R.id.submit_btn)
    protected void onSubmitBtn() {
        // Must run first: it copies the current view text into the fields that both the request
        // and the later config save use.
        initRequestParams();

        memberAction.updateMemberInfo(realName, address, company, industry, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                saveMemberInfoToConfig();
                makeToast(R.string.update_member_info_succeed_hint);
                Intent intent = getIntent();
                // The result code is 22, not RESULT_OK, so a caller must test for that value.
                setResult(22, intent);
                // Always notifies the user center; the switch below adds a second event only for
                // launch code 0x19 (untagged) or 0x1A (tagged "SEND_MSG"), and any other code adds
                // none.
                EventBus.getDefault().post(new Member(), "UPDATE_USER_CENTER_FRAGMENT");     //通知个人中心，用户信息已更新，更新用户信息
                switch (requestCode) {
                    case 0x19:
                        EventBus.getDefault().post(new Member());
                        break;
                    case 0x1A:
                        EventBus.getDefault().post(new Member(), "SEND_MSG"); break;
                }
                finish();
            }
        });
    }

    /**
     * 将用户信息保存到Config中
     */
    protected void saveMemberInfoToConfig() {
        // Saves exactly what was sent, so config matches the server; industry is stored
        // comma-joined as built in initRequestParams.
        config.edit().memberRealName().put(realName).address().put(address).company().put(company).attentionIndustries().put(industry).apply();
    }

    /**
     * 设置用户信息，若为空，设置默认值
     * @param view 用户信息文本控件
     * @param content 用户信息内容
     * @param defaultContent 默认信息内容
     */
    private void setMemberInfo(TextView view, String content, String defaultContent) {
        // An empty value or the generic default-value string both count as unset and show
        // defaultContent instead, e.g. an unset address shows the address hint text.
        if (TextUtils.isEmpty(content) || getString(R.string.member_info_default_value).equals(content)) {
            view.setText(defaultContent);
        } else {
            view.setText(content);
        }
        // Only editable fields also get the default as a hint; for plain TextViews such as
        // industry the default stays as the text, which is why onIndustryBtn compares against it.
        if (view instanceof EditText) {
            view.setHint(defaultContent);
        }
    }

    /**
     * 初始化请求参数
     */
    private void initRequestParams() {
        realName = realNameEt.getText().toString();
        address = addressTv.getText().toString();
        company = companyEt.getText().toString();
        // Converts the displayed spaces back to commas, e.g. "A B" becomes "A,B" for the request
        // and config.
        industry = industryTv.getText().toString().replace(" ", ",");
    }

}
