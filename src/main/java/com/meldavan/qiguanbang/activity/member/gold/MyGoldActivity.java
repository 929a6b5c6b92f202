/*
 * Shows the user's gold balance, a summary of today's gold and consecutive login days, a task list
 * and a footer rule link, all inside one ListView with header and footer views. Values cached in
 * config are shown first. Two network requests then replace the balance and summary and fill the
 * task list, and the fetched total is written back to config. The activity stays registered on the
 * event bus from onCreate to onDestroy, so ExchangeCenterActivity can push a reduced balance under
 * UPDATE_GOLD_NUM. The header button opens the exchange center, and the rule link opens a rules
 * web page.
 */
package com.meldavan.qiguanbang.activity.member.gold;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.GoldActionImpl;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.gold.GoldInfo;
import com.meldavan.qiguanbang.entity.gold.GoldTask;
import com.meldavan.qiguanbang.service.member.gold.GoldInfoJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldTaskJsonResponseHandler;
import com.meldavan.qiguanbang.util.textClick.TextClickHelper;
import com.meldavan.qiguanbang.wdigets.adapter.gold.GoldTaskAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <p/>
 * Description:我的金币
 * <p/>
 */
@EActivity(R.layout.activity_my_gold)
public class MyGoldActivity extends MerchantActivity {

    /**
     * Event bus tag shared with ExchangeCenterActivity; an int posted with it reaches
     * updateGoldNum.
     */
    public static final String UPDATE_GOLD_NUM = "update_gold_num";
    @ViewById(R.id.task_listview)
    protected ListView taskListView;

    private GoldActionImpl goldAction;

    private List<GoldTask> taskList;

    private GoldTaskAdapter adapter;

    private LayoutInflater layoutInflater;

    private View headerView;

    private TextView goldNumTv;

    private TextView descTv;

    private FancyButton exchangeCenterBtn;

    private View footerView;

    private TextView ruleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets updateGoldNum receive posts for as
        // long as the activity exists.
        EventBus.getDefault().register(this);
        goldAction = new GoldActionImpl(this);
        taskList = new ArrayList<>();
        adapter = new GoldTaskAdapter(this, taskList);
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Header and footer have to be inflated before initListView adds them, and their views
        // have to exist before initData and initListener write to them.
        initHeader();
        initFooter();
        initListView();
    }

    private void initHeader() {
        headerView = layoutInflater.inflate(R.layout.layout_gold_task_list_header, null);
        goldNumTv = (TextView) headerView.findViewById(R.id.gold_num_tv);
        descTv = (TextView) headerView.findViewById(R.id.desc_tv);
        exchangeCenterBtn = (FancyButton) headerView.findViewById(R.id.exchange_center_btn);
    }

    private void initFooter() {
        footerView = layoutInflater.inflate(R.layout.layout_gold_task_list_footer, null);
        ruleTv = (TextView) footerView.findViewById(R.id.rule_tv);
    }

    private void initListView() {
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        taskListView.addHeaderView(headerView);
        taskListView.addFooterView(footerView);
        taskListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Local values go first so the header is filled at once; the network callbacks then
        // overwrite them.
        initDataFromLocal();
        initDataFromNet();
    }

    @Override
    protected void initListener() {
        super.initListener();
        exchangeCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeCenterActivity_.intent(MyGoldActivity.this).start();
            }
        });
        // Makes the keyword given by the string resource inside ruleTv clickable. The span draws
        // it in the theme colour without an underline, and a tap opens the rules page in
        // WebViewActivity.
        TextClickHelper.setKeywordClickable(ruleTv, getString(R.string.my_gold_activity_rule_tv_click_span), new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebViewActivity_.intent(MyGoldActivity.this).title("金币规则").url("http://merchant.example/20150813/gold.html").start();
            }
        });
    }

    private void initDataFromLocal() {
        // Today's gold and login days are read from config here, but initDataFromNet writes back
        // only the total.
        setGoldNum(config.totalGold().get());
        setDescTv(config.todayGold().get(), config.continuousLoginDays().get());
    }

    private void initDataFromNet(){
        goldAction.getMyGoldInfo(new LoginCallBackListener<GoldInfoJsonResponseHandler>() {
            @Override
            public void onSuccess(GoldInfoJsonResponseHandler goldInfoJsonResponseHandler) {
                GoldInfo goldInfo = goldInfoJsonResponseHandler.getParsedItem();
                setGoldNum(goldInfo.getTotalGold());
                // Caching the fetched total lets ExchangeCenterActivity check prices against it.
                config.edit().totalGold().put(goldInfo.getTotalGold()).apply();
                setDescTv(goldInfo.getTodayGold(), goldInfo.getContinuousLoginDays());
            }
        });

        // Independent of the gold info request; its callback fills only the task list.
        goldAction.queryGoldTask(new LoginCallBackListener<GoldTaskJsonResponseHandler>() {
            @Override
            public void onSuccess(GoldTaskJsonResponseHandler goldTaskJsonResponseHandler) {
                // Appends to the list the adapter wraps, then notifies it so the rows appear
                // between header and footer.
                taskList.addAll(goldTaskJsonResponseHandler.getParsedItems());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Click(R.id.gold_record_btn)
    protected void openGoldRecordActivity() {
        GoldRecordActivity_.intent(this).start();
    }

    private void setGoldNum(int gold) {
        String toSpan = "金币";
        String goldNum = gold + toSpan;
        SpannableString spannableString = new SpannableString(goldNum);
        // Shrinks only the suffix to 13 dip and leaves the number at the view's own size. For gold
        // 120 the suffix starts at index 3, so the span covers its two characters, 3 to 5.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), goldNum.indexOf(toSpan), goldNum.indexOf(toSpan) + toSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goldNumTv.setText(spannableString);
    }

    private void setDescTv(int todayGold, int continuousLoginDays) {
        String content = String.format(getString(R.string.my_gold_activity_gold_info_desc_tv), String.valueOf(todayGold), String.valueOf(continuousLoginDays));
        SpannableString spannableString = new SpannableString(content);
        int themeColor = getResources().getColor(R.color.theme_color);
        // Colours the text from just after the first 得 through the first 币, and from 第 through 天,
        // so both ranges depend on the formatted resource text containing those characters in that
        // order.
        spannableString.setSpan(new ForegroundColorSpan(themeColor), content.indexOf("得") + 1, content.indexOf("币") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(themeColor), content.indexOf("第"), content.indexOf("天") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv.setText(spannableString);
    }

    @Subscriber(tag = UPDATE_GOLD_NUM)
    public void updateGoldNum(int goldNum){
        setGoldNum(goldNum);
    }
}
