/*
 * Runs the points (积分) requests of the member area off the main thread and returns each result to
 * the caller's listener. Each public method wraps one GoldServiceImpl call in an AsyncTask. The
 * service call runs in doInBackground. onPostExecute, on the main thread, passes the handler to
 * BaseAction's postExecuteWithQtoken, or to postExecute for the goods list, which takes a plain
 * SimpleCallBackListener. The only shared state is the service built in the constructor. Calls can
 * come in any order, and each one starts its own task.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldAdditionJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldGoodsJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldInfoJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldServiceImpl;
import com.meldavan.qiguanbang.service.member.gold.GoldTaskJsonResponseHandler;
import com.meldavan.qiguanbang.util.ToastHelper;
import com.meldavan.qiguanbang.util.VerifyHelper;

/**
 * 积分 Action 实现类
 */
public class GoldActionImpl extends BaseAction {

    /**
     * Built once in the constructor and used by every background task that this instance starts.
     */
    private GoldServiceImpl goldService;

    /**
     * 构造函数
     *
     * @param context
     */
    public GoldActionImpl(Context context) {
        super(context);
        // Comes after super(context) so the service gets the same context that BaseAction holds as
        // the context field used later in exchangeGoods.
        goldService = new GoldServiceImpl(context);
    }

    /**
     * 获取个人的积分信息
     */
    public void getMyGoldInfo(final LoginCallBackListener<GoldInfoJsonResponseHandler> loginCallBackListener) {
        new AsyncTask<Void, Void, GoldInfoJsonResponseHandler>() {
            @Override
            protected GoldInfoJsonResponseHandler doInBackground(Void... voids) {
                // Runs on a worker thread so the service call never blocks the UI; whatever the
                // service returns, null included, goes straight to onPostExecute.
                return goldService.getMyGoldInfo();
            }

            @Override
            protected void onPostExecute(GoldInfoJsonResponseHandler goldInfoJsonResponseHandler) {
                super.onPostExecute(goldInfoJsonResponseHandler);
                postExecuteWithQtoken(loginCallBackListener, goldInfoJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * 加积分
     */
    public void addGold(final int taskId, final LoginCallBackListener<GoldAdditionJsonResponseHandler> loginCallBackListener) {
        new AsyncTask<Void, Void, GoldAdditionJsonResponseHandler>() {
            @Override
            protected GoldAdditionJsonResponseHandler doInBackground(Void... voids) {
                // taskId goes to the service unchanged and is not checked here; GoldAdditionImpl
                // calls this with 2.
                return goldService.addGold(taskId);
            }

            @Override
            protected void onPostExecute(GoldAdditionJsonResponseHandler goldAdditionJsonResponseHandler) {
                super.onPostExecute(goldAdditionJsonResponseHandler);
                postExecuteWithQtoken(loginCallBackListener, goldAdditionJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * 查询任务完成情况
     */
    public void queryGoldTask(final LoginCallBackListener<GoldTaskJsonResponseHandler> loginCallBackListener) {
        new AsyncTask<Void, Void, GoldTaskJsonResponseHandler>() {
            @Override
            protected GoldTaskJsonResponseHandler doInBackground(Void... voids) {
                return goldService.queryGoldTask();
            }

            @Override
            protected void onPostExecute(GoldTaskJsonResponseHandler goldTaskJsonResponseHandler) {
                super.onPostExecute(goldTaskJsonResponseHandler);
                postExecuteWithQtoken(loginCallBackListener, goldTaskJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * 从服务端获得礼品信息列表
     */
    public void queryGoldGoods(final SimpleCallBackListener<GoldGoodsJsonResponseHandler> callBackListener) {
        new AsyncTask<Void, Void, GoldGoodsJsonResponseHandler>() {
            @Override
            protected GoldGoodsJsonResponseHandler doInBackground(Void... voids) {
                return goldService.queryGoldGoods();
            }

            @Override
            protected void onPostExecute(GoldGoodsJsonResponseHandler goldGoodsJsonResponseHandler) {
                super.onPostExecute(goldGoodsJsonResponseHandler);
                // The goods list goes through postExecute with a SimpleCallBackListener, while
                // every other request in this class uses postExecuteWithQtoken with a
                // LoginCallBackListener.
                postExecute(callBackListener, goldGoodsJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * 兑换礼品
     */
    public void exchangeGoods(final String phone, final int goodsId,
                              final LoginCallBackListener<SimpleJsonResponseHandler> loginCallBackListener) {
        // Checks run on the caller's thread before any task starts. An empty or null phone shows
        // one hint, and a non-empty number rejected by judgePhoneNumber shows another. In both
        // cases no request is sent and the listener is never called.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.show(R.string.submit_phone_null_hint);
        } else if (!VerifyHelper.judgePhoneNumber(phone)) {
            ToastHelper.show(context, R.string.submit_phone_format_error_hint);
        } else {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    // Reached only when the phone passed both checks; phone and goodsId go to the
                    // service as given.
                    return goldService.exchangeGoods(phone, goodsId);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                    super.onPostExecute(simpleJsonResponseHandler);
                    postExecuteWithQtoken(loginCallBackListener, simpleJsonResponseHandler);
                }
            }.execute();
        }
    }

}
