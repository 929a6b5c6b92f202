/*
 * Runs the favorite operations for a news item (checking, adding, removing, and paging through the
 * saved list) by calling FavoriteServiceImpl inside an AsyncTask and handing the parsed response
 * back on the UI thread. Every method routes its result through postExecuteWithQtoken. A listener
 * therefore gets onSuccess, onLoginTimeOut when the response carries code or status 101, or
 * onFailure otherwise. Each call starts its own independent task.
 */
package com.meldavan.qiguanbang.action;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.favorite.FavoriteServiceImpl;
import com.meldavan.qiguanbang.service.news.NewsJsonResponseHandler;

public class FavoriteActionImpl extends BaseAction {

    /**
     * Built once in the constructor from the same Context and shared by all four tasks.
     */
    private FavoriteServiceImpl favoriteService;

    public FavoriteActionImpl(Context context) {
        super(context);
        favoriteService = new FavoriteServiceImpl(context);
    }

    /**
     * The answer is not returned here, because the method returns as soon as the task is
     * scheduled. The caller reads it from the SimpleJsonResponseHandler passed to onSuccess.
     */
    public void isFavoriteExist(final String newsId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                // Runs on a background thread, so the blocking service call does not hold up the
                // UI.
                return favoriteService.isFavoriteExist(newsId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                // onPostExecute runs on the UI thread, which lets listeners update views and show
                // toasts. A null handler results in no listener call at all.
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    public void addFavorite(final String newsId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return favoriteService.addFavorite(newsId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    public void removeFavorite(final String newsId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return favoriteService.removeFavorite(newsId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * page is passed to the service unchanged, and its numbering is decided there.
     */
    public void queryFavorite(final int page, final LoginCallBackListener<NewsJsonResponseHandler> listener){

        new AsyncTask<Void, Void, NewsJsonResponseHandler>() {

            @Override
            protected NewsJsonResponseHandler doInBackground(Void... voids) {
                return favoriteService.queryFavorite(page);
            }

            @Override
            protected void onPostExecute(NewsJsonResponseHandler newsJsonResponseHandler) {
                super.onPostExecute(newsJsonResponseHandler);
                postExecuteWithQtoken(listener, newsJsonResponseHandler);
            }
        }.execute();
    }
}
