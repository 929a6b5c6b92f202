/*
 * Lets the user reorder news channels and move them between a subscribed grid and an "other" grid,
 * then saves the result and returns a chosen channel to the news home. onResume reloads both lists
 * from ChannelFavoriteDao for the current user and appends a "更多频道" placeholder, so the other
 * list's last position opens the channel list screen instead of being a channel. To move a
 * channel, the code adds it hidden to the target adapter, flies a bitmap snapshot of the tapped
 * cell to the target grid, and when the animation ends reveals the channel and removes it from the
 * source. Saving goes through the server first when logged in; either way both lists are then
 * stored locally with the placeholder cut off.
 */
package com.meldavan.qiguanbang.fragment.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.activity.news.channel.ChannelListActivity_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.wdigets.DragGrid;
import com.meldavan.qiguanbang.wdigets.OnMeasureGridView;
import com.meldavan.qiguanbang.wdigets.adapter.news.DragAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.news.OtherAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * AndroidAnnotations generates a ChannelManagerFragment_ subclass that inflates this layout and
 * binds the views.
 */
@EFragment(R.layout.popup_window_channel_manager)
public class ChannelManagerFragment extends MerchantFragment {
    @ViewById(R.id.cancel_btn)
    protected ImageButton cancelBtn;
    @ViewById(R.id.my_channel_gv)
    protected DragGrid myChannelGv;
    @ViewById(R.id.other_channel_gv)
    protected OnMeasureGridView otherChannelGv;
    @ViewById(R.id.submit_btn)
    protected Button submitBtn;
    @ViewById(R.id.move_view_container)
    protected LinearLayout moveViewContainer;
    /**
     * Both adapters are created in onCreate over the two lists below and attached to the grids in
     * initView.
     */
    private DragAdapter myChannelAdapter;
    private OtherAdapter otherChannelAdapter;

    private ChannelActionImpl channelAction;
    private ChannelFavoriteDao channelFavoriteDao;

    private List<Channel> myChannelList  = new ArrayList<Channel>();
    /**
     * After onResume this list always ends with the placeholder, which is why every save first
     * takes subList(0, size - 1).
     */
    private List<Channel> otherChannelList  = new ArrayList<Channel>();
    /**
     * Set by saveData and openChannelListActivity and read by submitToNet. It is a subList view of
     * otherChannelList that leaves out the placeholder.
     */
    private List<Channel> realOther;

    /**
     * True from a tap that starts a fly-over until its animation ends. Clicks in both grids are
     * ignored meanwhile.
     */
    boolean isMove = false;
    /**
     * Holds the channel tapped outside edit mode, or null after cancel; updateNewsHomeFragment
     * posts it.
     */
    private Channel selectedChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        channelAction = new ChannelActionImpl(getActivity());
        channelFavoriteDao = new ChannelFavoriteDao(getActivity());
        myChannelAdapter = new DragAdapter(getActivity(), myChannelList);
        otherChannelAdapter = new OtherAdapter(getActivity(), otherChannelList);
    }

    @Override
    public void onResume() {
        super.onResume();
        myChannelList.clear();
        // Reloading on every resume drops any unsaved in-memory order, so the grids always show
        // what the database holds.
        myChannelList.addAll(channelFavoriteDao.getSubscribeList(config.userId().get()));
        myChannelAdapter.notifyDataSetChanged();

        otherChannelList.clear();
        otherChannelList.addAll(channelFavoriteDao.getOtherList(config.userId().get()));
        // The placeholder carries only a name and must stay the last element; the other grid's
        // click handler and every subList trim depend on that.
        Channel channel = new Channel();
        channel.setName("更多频道");
        otherChannelList.add(channel);
        otherChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        myChannelGv.setAdapter(myChannelAdapter);
        otherChannelGv.setAdapter(otherChannelAdapter);
    }

    @Override
    protected void initListener() {
        myChannelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (myChannelAdapter.isEditing()) {
                    // The channel at position 0 can never be moved out, and taps are ignored while
                    // an animation is running.
                    if (isMove || (position == 0)) {
                        return;
                    }
                    final ImageView moveImageView = getViewSnapshot(view);
                    if (null != moveImageView) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLoc = new int[2];
                        newTextView.getLocationInWindow(startLoc);
                        final Channel channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                        isMove = true;
                        // The channel is added to the target hidden first, so its cell already
                        // exists when the delayed runnable measures where the snapshot should
                        // land.
                        otherChannelAdapter.setVisible(false);
                        otherChannelAdapter.addItem(channel);
                        // The 50 ms delay gives the grid time to lay out the newly added cell
                        // before its window position is read.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLoc = new int[2];
                                    // The animation ends on the visible cell just before the last
                                    // one, because the other list ends with the placeholder. The
                                    // reverse move below ends on my grid's last visible cell.
                                    otherChannelGv.getChildAt(otherChannelGv.getLastVisiblePosition() - 1).getLocationInWindow(endLoc);
                                    moveAnim(moveImageView, startLoc, endLoc, myChannelGv);
                                    // setRemove only marks the position; the actual removal
                                    // happens through remove() when the animation ends.
                                    myChannelAdapter.setRemove(position);
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);
                    }
                } else {
                    // Outside edit mode a tap picks the channel and saves at once, which in the
                    // end closes the screen.
                    selectedChannel = myChannelAdapter.getItem(position);
                    saveData();
                }
            }
        });

        otherChannelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (isMove) {
                    return;
                }
                // The last position is the placeholder, so a tap there saves the current order and
                // opens the channel list instead of moving anything.
                if (position == otherChannelList.size() - 1){
                    openChannelListActivity();
                    return;
                }
                final ImageView moveImageView = getViewSnapshot(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLoc = new int[2];
                    newTextView.getLocationInWindow(startLoc);
                    final Channel channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    isMove = true;
                    myChannelAdapter.setVisible(false);
                    myChannelAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLoc = new int[2];
                                myChannelGv.getChildAt(myChannelGv.getLastVisiblePosition()).getLocationInWindow(endLoc);
                                moveAnim(moveImageView, startLoc, endLoc, otherChannelGv);
                                otherChannelAdapter.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
            }
        });
    }

    @Click(R.id.cancel_btn)
    protected void onCancelBtnClick() {
        // Cancel does not discard the moves; it only clears the selection, so the current order is
        // still saved.
        this.selectedChannel = null;
        saveData();
    }

    @Click(R.id.submit_btn)
    protected void onSubmitBtnClick() {
        // Toggles edit mode, and the button label switches between "编辑" and "完成" to match.
        if (myChannelAdapter.isEditing()) {
            finishMyChannelEditing();
        } else {
            startMyChannelEditing();
        }
    }

    private void finishMyChannelEditing() {
        this.myChannelAdapter.setEditing(false);
        this.myChannelAdapter.notifyDataSetChanged();
        this.submitBtn.setText("编辑");
    }

    private void startMyChannelEditing() {
        this.myChannelAdapter.setEditing(true);
        this.myChannelAdapter.notifyDataSetChanged();
        this.submitBtn.setText("完成");
    }

    /** 获取点击的Item的对应View的图像副本 */
    private ImageView getViewSnapshot(View view) {
        // Clearing any old cache first makes getDrawingCache render the view as it looks right
        // now; the bitmap is taken before the cache is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cache);
        return iv;
    }


    private void moveAnim(final View moveView, final int[] startLocation, final int[] endLocation, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final View mMoveView = getMoveView(moveViewContainer, moveView, initLocation);
        // At a density of 2, for example, this is 50 px, and it is subtracted from the target's y
        // position.
        int viewHeight = DpPxHelper.dip2px(getActivity(), 25);
        // The TranslateAnimation arguments are fromX, toX, fromY and toY in pixels, relative to
        // where getMoveView placed the snapshot.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1] - viewHeight);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fillAfter off, the snapshot does not stay at its end position; onAnimationEnd
        // removes it anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                moveViewContainer.removeView(mMoveView);
                // A DragGrid as the clicked grid means the channel moved from my grid to the other
                // grid, so the other adapter is revealed and my adapter drops the marked item.
                if (clickGridView instanceof DragGrid) {
                    otherChannelAdapter.setVisible(true);
                    otherChannelAdapter.notifyDataSetChanged();
                    myChannelAdapter.remove();
                } else {
                    myChannelAdapter.setVisible(true);
                    myChannelAdapter.notifyDataSetChanged();
                    otherChannelAdapter.remove();
                }
                // The flag is cleared only after both adapters are updated, so no new tap can
                // start on a half-updated list.
                isMove = false;
            }
        });
        mMoveView.startAnimation(moveAnimationSet);
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins place the snapshot at initLocation inside the LinearLayout container.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private void saveData() {
        // The placeholder is cut off here so it is never saved or sent.
        realOther = otherChannelList.subList(0, otherChannelList.size() - 1);
        if (config.isLogin().get()){
            submitToNet();
        }else {
            saveToDB();
            updateNewsHomeFragment();
        }
    }

    private void saveToDB() {
        // Taken afresh: a channel moved while the order was on its way has changed the list
        // under realOther.
        channelFavoriteDao.updateSubscribeList(config.userId().get(), myChannelList);
        channelFavoriteDao.updateOtherList(config.userId().get(), otherChannelList.subList(0, otherChannelList.size() - 1));
    }

    private void submitToNet() {
        String json = ChannelActionImpl.getSortChannelJson(myChannelList, realOther);
        // Saving locally and closing the screen happen only in onSuccess.
        channelAction.sortChannel(json, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler jsonResponseHandler) {
                saveToDB();
                updateNewsHomeFragment();
            }
        });
    }

    private void updateNewsHomeFragment() {
        // A null selection, as after cancel, is replaced by an empty Channel so that an event is
        // still posted.
        if (selectedChannel == null) {
            selectedChannel = new Channel();
        }
        EventBus.getDefault().post(selectedChannel, "UPDATE_NEWS_HOME_FRAGMENT");
        // Finishes the hosting activity, which closes this screen after the news home has been
        // told to refresh.
        getActivity().finish();
    }

    /**
     * The current order is saved before the channel list screen opens, so that screen and the
     * reload in onResume both see it. When logged in, the screen opens only after the server
     * accepts the order.
     */
    private void openChannelListActivity(){
        realOther = otherChannelList.subList(0, otherChannelList.size() - 1);
        if (config.isLogin().get()){
            String json = ChannelActionImpl.getSortChannelJson(myChannelList, realOther);
            channelAction.sortChannel(json, new LoginCallBackListener<SimpleJsonResponseHandler>() {
                @Override
                public void onSuccess(SimpleJsonResponseHandler jsonResponseHandler) {
                    saveToDB();
                    ChannelListActivity_.intent(ChannelManagerFragment.this).start();
                }
            });
        }else {
            saveToDB();
            ChannelListActivity_.intent(this).start();
        }
    }
}
