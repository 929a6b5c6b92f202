/*
 * Wraps FeedServiceImpl for the community feed. Reads cover a feed's detail, feed lists by topic
 * and key or by another user's id, and the members who liked a feed. Writes cover like, cancel
 * like, comment, comment like and posting a feed. Each method makes the blocking service call in
 * an AsyncTask and dispatches the result on the UI thread. Reads use postExecute with a
 * SimpleCallBackListener, while writes use postExecuteWithQtoken with a LoginCallBackListener so
 * that a 101 reply leads to onLoginTimeOut. submitComment and postFeed check content first and
 * skip the request when it fails.
 */
package com.meldavan.qiguanbang.action.community;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.photoselector.model.PhotoModel;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedJsonHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import java.util.List;

public class FeedActionImpl extends BaseAction {

    /**
     * One service instance per action, built from the constructor's Context and used by every
     * task.
     */
    private FeedServiceImpl feedService;

    public FeedActionImpl(Context context) {
        super(context);
        feedService = new FeedServiceImpl(context);
    }

    /**
     * This is a read, so failures are toasted by SimpleCallBackListener and a 101 reply is not
     * turned into a login redirect.
     */
    public void getFeedDetail(final int feedId, final SimpleCallBackListener<FeedJsonHandler> listener) {

        new AsyncTask<Void, Void, FeedJsonHandler>() {

            @Override
            protected FeedJsonHandler doInBackground(Void... voids) {
                return feedService.getFeedDetail(feedId);
            }

            @Override
            protected void onPostExecute(FeedJsonHandler feedJsonHandler) {
                super.onPostExecute(feedJsonHandler);

                postExecute(listener, feedJsonHandler);
            }
        }.execute();
    }

    /**
     * Sends topicId, key and page to the service unchanged. The overload below takes another
     * user's id instead of a topic and key.
     */
    public void queryFeed(final int topicId, final String key, final int page, final SimpleCallBackListener<FeedJsonHandler> listener) {

        new AsyncTask<Void, Void, FeedJsonHandler>() {

            @Override
            protected FeedJsonHandler doInBackground(Void... voids) {
                return feedService.queryFeed(topicId, key, page);
            }

            @Override
            protected void onPostExecute(FeedJsonHandler feedJsonHandler) {
                super.onPostExecute(feedJsonHandler);

                postExecute(listener, feedJsonHandler);
            }
        }.execute();
    }

    /**
     * Variant keyed by the otherId string instead of topicId and key, using the same dispatch.
     */
    public void queryFeed(final String otherId, final int page, final SimpleCallBackListener<FeedJsonHandler> listener) {

        new AsyncTask<Void, Void, FeedJsonHandler>() {

            @Override
            protected FeedJsonHandler doInBackground(Void... voids) {
                return feedService.queryFeed(otherId, page);
            }

            @Override
            protected void onPostExecute(FeedJsonHandler feedJsonHandler) {
                super.onPostExecute(feedJsonHandler);

                postExecute(listener, feedJsonHandler);
            }
        }.execute();
    }

    /**
     * Pages through the members who liked feedId. The result type is MemberJsonHandler rather than
     * FeedJsonHandler.
     */
    public void queryLikeMember(final int feedId, final int page, final SimpleCallBackListener<MemberJsonHandler> listener) {

        new AsyncTask<Void, Void, MemberJsonHandler>() {

            @Override
            protected MemberJsonHandler doInBackground(Void... voids) {
                return feedService.queryLikeMember(feedId, page);
            }

            @Override
            protected void onPostExecute(MemberJsonHandler memberJsonHandler) {
                super.onPostExecute(memberJsonHandler);

                postExecute(listener, memberJsonHandler);
            }
        }.execute();
    }

    /**
     * This is a write, so the result goes through postExecuteWithQtoken, and a code or status of
     * 101 calls onLoginTimeOut instead of onFailure.
     */
    public void like(final int feedId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return feedService.like(feedId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * Same flow as like, calling cancelLike on the service for the same feedId.
     */
    public void cancelLike(final int feedId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return feedService.cancelLike(feedId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * toCommentId and replierId are passed through as given. Only content is checked here.
     */
    public void submitComment(final int feedId, final int toCommentId, final String content, final String replierId, final LoginCallBackListener<SimpleJsonResponseHandler> listener){

        // Null or empty content skips the request quietly, with no toast and no listener callback.
        if(!TextUtils.isEmpty(content)){
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return feedService.submitComment(feedId, toCommentId, content, replierId);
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
     * Takes a comment id rather than a feed id, and is dispatched with the same login-aware
     * handling as like.
     */
    public void addCommentLike(final int commentId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return feedService.addCommentLike(commentId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    public void postFeed(final int topicId, final String title, final String content, final int labelId, final List<PhotoModel> photoList, final LoginCallBackListener<SimpleJsonResponseHandler> listener){

        // Content needs at least 10 characters: a 5-character text fails and a 10-character one
        // passes. Checking isEmpty first keeps length() from being called on null. title and
        // photoList are not checked.
        if (!TextUtils.isEmpty(content) && content.length() >= 10) {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return feedService.postFeed(topicId, title, content, labelId, photoList);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }else{
            // Only this validation branch tells the user anything. makeToast posts the message to
            // the main thread.
            makeToast("字数最少10字");
        }
    }
}
