/*
 * Lets the user move channels between two grids, the draggable "my channels" grid and the "other
 * channels" grid, both loaded from ChannelFavoriteDao in initData. In edit mode a tap on my
 * channels, or any tap on other channels, takes a bitmap snapshot of the cell and appends the
 * channel to the target adapter while that adapter is switched to not visible. After 50 ms
 * moveAnim flies the snapshot to the target grid's last visible cell, and its end handler makes
 * the target visible and removes the item the source adapter marked. The shared isMove flag drops
 * taps from the start of a move until it ends. Outside edit mode a tap on my channels goes to
 * OnMyChannelClickListener.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.wdigets.DragGrid;
import com.meldavan.qiguanbang.wdigets.OnMeasureGridView;
import com.meldavan.qiguanbang.wdigets.adapter.news.DragAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.news.OtherAdapter;

import java.util.List;

public class ChannelManagerWindow extends BasePopupWindow {

	private Button submitBtn;
	private ImageButton cancelBtn;
	/** 我的频道Grid控件 **/
	private DragGrid myChannelGv;
	/** 其他频道Grid控件 **/
	private OnMeasureGridView otherChannelGv;
	/** 其他频道的适配器 **/
	private OtherAdapter otherChannelAdapter;
	/** 我的频道数据 **/
	private List<Channel> myChannelList;
	/** 我的频道的适配器 **/
	private DragAdapter myChannelAdapter;
	/** 其他频道的数据 **/
	private List<Channel> otherChannelList;
	/** 移动view的容器 **/
	private LinearLayout moveViewContainer;
	/** 是否正在移动 **/
	boolean isMove = false;
	/** 我的频道点击回调 **/
	private ChannelManagerWindow.OnMyChannelClickListener onMyChannelClickListener;
	/**
	 * 频道数据，配置等数据访问
	 */
	private ChannelFavoriteDao channelFavoriteDao;
	/**
	 * 配置参数
	 */
	private Config_ config;

	public ChannelManagerWindow(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.popup_window_channel_manager;
	}

	@Override
	protected void initComponent() {
		// Builds the data helpers that initData uses, so this hook has to run before initData.
		channelFavoriteDao = new ChannelFavoriteDao(context);
		config = new Config_(context);
	}

	@Override
	protected void initView() {
		cancelBtn = (ImageButton) windowView.findViewById(R.id.cancel_btn);
		submitBtn = (Button) windowView.findViewById(R.id.submit_btn);
		myChannelGv = (DragGrid) windowView.findViewById(R.id.my_channel_gv);
		otherChannelGv = (OnMeasureGridView) windowView
				.findViewById(R.id.other_channel_gv);
		moveViewContainer = (LinearLayout) windowView
				.findViewById(R.id.move_view_container);
	}

	@Override
	protected void initData() {

		// 获得数据库我的频道缓存数据
		myChannelList = channelFavoriteDao.getSubscribeList("0");
		myChannelAdapter = new DragAdapter(context, myChannelList);
		myChannelGv.setAdapter(myChannelAdapter);

		// 获得数据库其他频道缓存数据
		otherChannelList = channelFavoriteDao.getOtherList("0");
		otherChannelAdapter = new OtherAdapter(context, otherChannelList);
		otherChannelGv.setAdapter(otherChannelAdapter);
	}

	@Override
	protected void initListener() {
		// 关闭按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves first and dismisses afterwards, so the save still sees the final state of
				// both lists.
				saveData();
				ChannelManagerWindow.this.dismiss();
			}
		});

		// 频道编辑按钮
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button switches edit mode on and off, and its label changes with the mode.
				if (myChannelAdapter.isEditing()) {
					finishMyChannelEditing();
				} else {
					startMyChannelEditing();
				}
			}
		});

		// 点击我的频道GridView项后事件
		myChannelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				// 判断是否编辑中
				if (myChannelAdapter.isEditing()) {
					/** 正在移动时不响应点击 **/
					if (isMove) {
						return;
					}
					// 第一个频道不可移除
					if (position == 0) {
						return;
					}
					/** 用点击项的截图做移动动画 **/
					final ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view
								.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						// The start point is the window position of the cell's text view, not of
						// the cell itself.
						newTextView.getLocationInWindow(startLocation);
						final Channel channel = ((DragAdapter) parent
								.getAdapter()).getItem(position);// 获取点击频道内容
						isMove = true;
						// The target adapter stays not visible from here until onAnimationEnd or
						// the catch block below switches it back.
						otherChannelAdapter.setVisible(false);
						// 添加到最后一个
						otherChannelAdapter.addItem(channel);
						// The 50 ms wait gives the grid time to lay out the appended item before
						// the end point is read from its last visible child.
						new Handler().postDelayed(new Runnable() {
							/**
							 * 功能：移动点击的Channel至结束区域
							 */
							public void run() {
								try {
									int[] endLocation = new int[2];
									//获取终点的坐标
									otherChannelGv.getChildAt(
											otherChannelGv.getLastVisiblePosition())
											.getLocationInWindow(endLocation);
									// 面向已点击的ImageView做动画
									ChannelManagerWindow.this.moveAnim(moveImageView, startLocation,
											endLocation, myChannelGv);
									// Only marks the position; the removal itself happens in
									// onAnimationEnd, which fires after this line because the
									// animation has only just started.
									myChannelAdapter.setRemove(position);
								} catch (Exception e) {
									// No end cell to fly to: the channel moves without the animation.
									otherChannelAdapter.setVisible(true);
									otherChannelAdapter.notifyDataSetChanged();
									myChannelAdapter.setRemove(position);
									myChannelAdapter.remove();
									isMove = false;
								}
							}
						}, 50L);
					}

				} else {
					// No null check here, so setOnMyChannelClickListener must be called before the
					// user taps a channel outside edit mode.
					Channel channel = myChannelAdapter.getItem(position);
					onMyChannelClickListener.onMyChannelClick(
							ChannelManagerWindow.this, channel, position);
				}
			}
		});

		// 点击其他频道GridView后的事件
		otherChannelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// isMove is true from a tap until its move ends, so taps meanwhile are dropped.
				if (isMove) {
					return;
				}
				// Unlike my channels, this grid moves items without edit mode and allows position
				// 0.
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view
							.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final Channel channel = ((OtherAdapter) parent
							.getAdapter()).getItem(position);
					isMove = true;
					myChannelAdapter.setVisible(false);
					// 添加到最后一个
					myChannelAdapter.addItem(channel);
					new Handler().postDelayed(new Runnable() {
						/**
						 * 移动指定channel进我的栏目
						 */
						public void run() {
							try {
								int[] endLocation = new int[2];
								// 获取终点的坐标
								myChannelGv.getChildAt(
										myChannelGv.getLastVisiblePosition())
										.getLocationInWindow(endLocation);
								ChannelManagerWindow.this.moveAnim(moveImageView, startLocation, endLocation, otherChannelGv);
								otherChannelAdapter.setRemove(position);
							} catch (Exception e) {
								// No end cell to fly to: the channel moves without the animation.
								myChannelAdapter.setVisible(true);
								myChannelAdapter.notifyDataSetChanged();
								otherChannelAdapter.setRemove(position);
								otherChannelAdapter.remove();
								isMove = false;
							}
						}
					}, 50L);
				}
			}
		});

	}

	/**
	 * 完成我的频道编辑
	 */
	private void finishMyChannelEditing() {
		// The adapter is refreshed so every cell redraws in the new mode.
		myChannelAdapter.setEditing(false);
		myChannelAdapter.notifyDataSetChanged();
		submitBtn.setText("编辑");
	}

	/**
	 * 开始编辑我的频道
	 */
	private void startMyChannelEditing() {
		myChannelAdapter.setEditing(true);
		myChannelAdapter.notifyDataSetChanged();
		submitBtn.setText("完成");
	}

	/**
	 * Turns a cell into a detached ImageView: the drawing cache is rebuilt, then copied with
	 * createBitmap so the snapshot stays valid after the cache is switched off.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 功能：移动频道item的动画
	 * 
	 * @param moveView
	 *            要移动的view
	 * @param startLocation
	 *            开始点的坐标
	 * @param endLocation
	 *            结束点的坐标
	 * @param clickGridView
	 *            被点击的GridView
	 */
	private void moveAnim(View moveView, int[] startLocation,
			int[] endLocation, final GridView clickGridView) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);

		// 得到要移动的view
		final View mMoveView = getMoveView(moveViewContainer, moveView,
				initLocation);

		// 移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// The snapshot does not keep its end position; onAnimationEnd removes it from the
		// container.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewContainer.removeView(mMoveView);
				// 判断点击的是DragGrid还是其他频道的GridView
				if (clickGridView instanceof DragGrid) {
					otherChannelAdapter.setVisible(true);
					otherChannelAdapter.notifyDataSetChanged();
					myChannelAdapter.remove();
				} else {
					myChannelAdapter.setVisible(true);
					myChannelAdapter.notifyDataSetChanged();
					otherChannelAdapter.remove();
				}
				// Cleared only after both adapters are updated, so a new tap cannot start while
				// the lists are changing.
				isMove = false;
			}
		});

		mMoveView.startAnimation(moveAnimationSet);
	}

	/**
	 * Adds the snapshot to the container and places it with margins equal to initLocation.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	private void saveData() {
		saveToDB();
		submitToNet();
	}
	
	/**
	 * 保存数据到本地数据库
	 */
	private void saveToDB() {
		
	}
	
	/**
	 * 提交数据到网络服务器
	 */
	private void submitToNet() {
		
	}

	public void setOnMyChannelClickListener(
			OnMyChannelClickListener listener) {
		this.onMyChannelClickListener = listener;
	}

	public List<Channel> getMyChannelList() {
		return myChannelList;
	}

	/**
	 * Receives the window, the tapped channel and its position in my channels.
	 */
	public interface OnMyChannelClickListener {
		void onMyChannelClick(ChannelManagerWindow channelManagerWindow,
							  Channel channel, int position);
	}

}
