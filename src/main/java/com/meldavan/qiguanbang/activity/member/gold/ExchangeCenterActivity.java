/*
 * Lists gold-priced goods in a grid and takes the user through exchanging one for gold. Goods come
 * from goldAction.queryGoldGoods and are appended to goodsList, which the adapter displays.
 * Tapping an item opens a confirm dialog. That leads either to a fail dialog, when the cached
 * total in config.totalGold is below the price, or to a phone-number dialog whose submission sends
 * the exchange request. On success the cached total is reduced by the price, saved, and posted on
 * the event bus under MyGoldActivity.UPDATE_GOLD_NUM, so the balance page updates without
 * reloading.
 */
package com.meldavan.qiguanbang.activity.member.gold;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.GridView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.member.GoldActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.gold.GoldGoods;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldGoodsJsonResponseHandler;
import com.meldavan.qiguanbang.wdigets.adapter.gold.GoldGoodsAdapter;
import com.meldavan.qiguanbang.wdigets.dialog.ExchangeGoodsDialog;
import com.meldavan.qiguanbang.wdigets.dialog.MerchantDialog;
import com.meldavan.qiguanbang.wdigets.dialog.SingleBtnDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * <p/>
 * Description:兑换中心
 * <p/>
 */
@EActivity(R.layout.activity_exchange_center)
public class ExchangeCenterActivity extends MerchantActivity {
    @ViewById(R.id.goods_gv)
    protected GridView goodsGv;

    private GoldActionImpl goldAction;

    /**
     * Backing list shared with the adapter by reference; it is filled in place, so
     * notifyDataSetChanged is enough to show new items.
     */
    private List<GoldGoods> goodsList;

    private GoldGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action, goodsList and adapter are built here because initView and initData both read
        // them.
        goldAction = new GoldActionImpl(this);
        goodsList = new ArrayList<>();
        adapter = new GoldGoodsAdapter(this, goodsList);
    }

    @Override
    protected void initView() {
        super.initView();
        // Item taps never exchange directly; they always go through showConfirmDialog first.
        adapter.setOnGoodsClickListener(new GoldGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoldGoods goods) {
                showConfirmDialog(goods);
            }
        });
        goodsGv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        goldAction.queryGoldGoods(new SimpleCallBackListener<GoldGoodsJsonResponseHandler>() {
            @Override
            public void onSuccess(GoldGoodsJsonResponseHandler goldGoodsJsonResponseHandler) {
                // Appends rather than replaces, so results add to whatever the list already holds.
                goodsList.addAll(goldGoodsJsonResponseHandler.getParsedItems());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Click(R.id.exchange_record_btn)
    protected void openRecordActivity(){
        ExchangeRecordActivity_.intent(this).start();
    }

    /**
     * Reached only after the balance check passes; the phone number typed into the dialog is
     * passed unchanged to exchangeGoods and later shown in the success dialog.
     */
    private void showExchangeDialog(final GoldGoods goods){
        ExchangeGoodsDialog.Builder builder = new ExchangeGoodsDialog.Builder(this);
        builder.setPositiveBtnClickListener(new ExchangeGoodsDialog.OnPositiveBtnClickListener() {
            @Override
            public void onPositiveClick(String phoneNumTxt) {
                exchangeGoods(phoneNumTxt, goods);
            }
        }).create().show();
    }

    private void showConfirmDialog(final GoldGoods goods){
        new MerchantDialog.Builder(this)
                .setTitle(R.string.exchange_center_activity_confirm_dialog_title)
                .setContent(String.format(getString(R.string.exchange_center_activity_confirm_dialog_content), goods.getName()))
                .setNegativeBtnTxt("取消")
                .setPositiveBtnTxt("确定")
                .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Compares against the locally cached total, not a fresh server value; for
                        // a price of 50, a cached 40 shows the fail dialog, while a cached 50 or
                        // more continues to the phone dialog.
                        if (config.totalGold().get() < goods.getPrice()) {
                            showExchangeFailDialog();
                        } else {
                            showExchangeDialog(goods);
                        }
                    }
                })
                .create().show();
    }

    private void exchangeGoods(final String phoneNumTxt, final GoldGoods goods) {
        // Uses LoginCallBackListener, whose default onFailure handles any code not intercepted
        // below.
        goldAction.exchangeGoods(phoneNumTxt, goods.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                showExchangeSucceedDialog(phoneNumTxt);
                // The cached total less the price, for example 120 - 50 = 70, is stored and posted
                // to MyGoldActivity's header text.
                int totalGold = config.totalGold().get() - goods.getPrice();
                // Writing the reduced total back to config keeps the next balance check in
                // showConfirmDialog in step with the exchange just made.
                config.edit().totalGold().put(totalGold).apply();
                // The int is delivered to MyGoldActivity.updateGoldNum, which subscribes with this
                // tag; nothing is received unless that activity is registered on the bus.
                EventBus.getDefault().post(totalGold, MyGoldActivity.UPDATE_GOLD_NUM);
            }

            @Override
            public void onFailure(Context context, int errorCode, String msg) {
                // Error code 100 reuses the same fail dialog as the local balance check; every
                // other code falls through to the listener's default handling.
                if (errorCode == 100) {
                    showExchangeFailDialog();
                } else {
                    super.onFailure(context, errorCode, msg);
                }
            }
        });
    }

    /**
     * Single-button dialog with the cancel button hidden; the phone number fills the content
     * string's format placeholder.
     */
    private void showExchangeSucceedDialog(String phoneNumTxt) {
        new SingleBtnDialog.Builder(this)
                .setTitle(R.string.exchange_center_activity_exchange_succeed_dialog_title)
                .setContent(String.format(getString(R.string.exchange_center_activity_exchange_succeed_dialog_content), phoneNumTxt))
                .setConfirmTxt(R.string.exchange_center_activity_exchange_succeed_dialog_txt)
                .setCancelBtnVisibility(false)
                .create().show();
    }

    /**
     * Reuses the success dialog's confirm text resource, and is shown both when the cached balance
     * is short and when the server returns code 100.
     */
    private void showExchangeFailDialog() {
        new SingleBtnDialog.Builder(this)
                .setTitle(R.string.exchange_center_activity_exchange_fail_dialog_title)
                .setContent(R.string.exchange_center_activity_exchange_fail_dialog_content)
                .setConfirmTxt(R.string.exchange_center_activity_exchange_succeed_dialog_txt)
                .setCancelBtnVisibility(false)
                .create().show();
    }
}
