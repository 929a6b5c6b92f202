/*
 * Adds a comment-input window to the swipe-refresh list activity. Tapping the bottom comment bar
 * opens the window and the keyboard, Cancel closes both, and Submit passes the typed text to the
 * subclass's submitComment. initViews is extended so the window's views are found after the
 * parent's own views. mInputMgr is fetched in onCreate and must exist before the window is shown
 * or hidden.
 */
package com.meldavan.qiguanbang.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

import java.io.Serializable;

/**
 * 带发送评论窗口逻辑的列表Activity抽象基类
 */
public abstract class SwipeRefreshInputActivity<T extends Serializable> extends BaseSwipeRefreshActivity<T> {

    protected View commentBottomGroup;
    protected View commentWindow;
    protected EditText commentEt;
    protected LinearLayout topicGroup;
    protected TextView topicTv;
    protected ImageButton topicClearBtn;
    protected TextView commentWindowCancelTv;
    protected TextView commentWindowSubmitTv;

    protected InputMethodManager mInputMgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window opens only after views exist, so this manager is set before
        // showPostCommentWindow or hideCommentWindow can run.
        mInputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initCommentWindow();
    }

    protected void initCommentWindow() {
        commentBottomGroup = findViewById(R.id.comment_group);
        commentBottomGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostCommentWindow();
            }
        });
        commentWindow = findViewById(R.id.comment_window);
        commentEt = (EditText) findViewById(R.id.comment_window_comment_et);
        topicGroup = (LinearLayout) findViewById(R.id.comment_window_topic_group);
        topicClearBtn = (ImageButton) findViewById(R.id.comment_window_topic_clear_btn);
        topicTv = (TextView) findViewById(R.id.comment_window_topic_tv);
        commentWindowCancelTv = (TextView) findViewById(R.id.comment_window_cancel_tv);
        commentWindowSubmitTv = (TextView) findViewById(R.id.comment_window_submit_tv);

        // The topic row starts hidden, and nothing here shows it again.
        topicGroup.setVisibility(View.GONE);
        commentWindowCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentWindow();
            }
        });

        commentWindowSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, possibly empty, and the window stays open; the
                // subclass decides what to do with it.
                String msg = commentEt.getText().toString();
                submitComment(msg);
            }
        });
    }

    protected abstract void submitComment(String comment);

    protected void showPostCommentWindow() {
        commentWindow.setVisibility(View.VISIBLE);
        // Focus comes first so the forced keyboard opens for the comment box and stays until
        // hideCommentWindow closes it.
        commentEt.requestFocus();
        mInputMgr.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
    }

    protected void hideCommentWindow() {
        commentWindow.setVisibility(View.GONE);
        // The soft input mode is set to pan, and then the keyboard is closed using the edit box's
        // window token.
        SwipeRefreshInputActivity.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 关闭软键盘
        mInputMgr.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }
}
