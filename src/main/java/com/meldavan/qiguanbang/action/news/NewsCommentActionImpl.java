/*
 * Sends news comment actions to NewsCommentServiceImpl, each in its own AsyncTask so the service
 * call runs off the main thread. submitComment and likeComment take a LoginCallBackListener and
 * finish through postExecuteWithQtoken. getCommentCount takes a SimpleCallBackListener and
 * finishes through postExecute. The service instance built in the constructor is the only shared
 * state.
 */
package com.meldavan.qiguanbang.action.news;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.comment.NewsCommentServiceImpl;

/**
 * 新闻相关评论
 */
public class NewsCommentActionImpl extends BaseAction {

    private NewsCommentServiceImpl commentService;

    public NewsCommentActionImpl(Context context) {
        super(context);
        commentService = new NewsCommentServiceImpl(context);
    }

    /**
     * Only content is checked: null or "" shows the toast, and then no request or callback
     * happens, but whitespace-only text passes. newsId, topicId, replierId and quoteCommentId are
     * passed through unchecked in that order.
     */
    public void submitComment(final String newsId, final String content, final int topicId, final String replierId, final int quoteCommentId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        if (TextUtils.isEmpty(content)) {
            makeToast("评论内容不能为空");
        } else {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... params) {
                    return commentService.submitComment(newsId, content, topicId, replierId, quoteCommentId);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * Count query with no check on newsId, returned through postExecute.
     */
    public void getCommentCount(final String newsId, final SimpleCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return commentService.getCommentCount(newsId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecute(listener, handler);
            }
        }.execute();
    }

    /**
     * Likes by commentId alone with no local check; the reply goes through postExecuteWithQtoken.
     */
    public void likeComment(final int commentId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return commentService.likeComment(commentId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }
}
