/*
 * Turns the topic search screen into a picker. The list uses a TopicSelectAdapter over the
 * inherited data list, and tapping a row returns that Topic to the caller under SELECTED_TOPIC
 * with RESULT_OK, then closes the screen.
 */
package com.meldavan.qiguanbang.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicSelectAdapter;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * @desc 话题选择界面
 */
@EActivity
public class TopicSelectActivity extends TopicSearchActivity {

    /**
     * Key under which the chosen Topic is put into the result intent.
     */
    public static final String SELECTED_TOPIC = "SELECTED_TOPIC";
    public static final int REQUEST_CODE_NEWS_DETAIL_ACTIVITY = 1;
    public static final int REQUEST_CODE_NEWS_COMMENT_LIST_ACTIVITY = 1;

    @Extra
    protected int requestCode;

    @Override
    public BaseAdapter getAdapter() {
        return new TopicSelectAdapter(this, mDataList);
    }

    @Override
    public void onListItemClick(int position) {
        // position indexes the same inherited list that getAdapter hands to the adapter, so rows
        // and data stay in step.
        Topic topic = mDataList.get(position);
        Intent intent = getIntent();
        // The Topic goes into the activity's own start intent, so any extras the caller sent come
        // back with it.
        intent.putExtra(SELECTED_TOPIC, topic);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
