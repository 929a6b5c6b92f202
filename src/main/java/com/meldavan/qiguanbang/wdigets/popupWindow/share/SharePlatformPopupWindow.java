/*
 * Builds a share grid of six fixed platforms followed by a favourite entry, and reports each tap
 * to one listener by the tapped entry's name. The favourite entry is kept in a field as well as in
 * the list. That lets switchToAddFavorite and switchToRemoveFavorite relabel it in place and lets
 * removeFavoritePlatform drop it, each then notifying the adapter to redraw. The adapter is built
 * in initComponent and must exist before initView hands it to the grid.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow.share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.SharePlatForm;
import com.meldavan.qiguanbang.wdigets.popupWindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Share menu: the share platforms plus a favourite entry, which reads "收藏" or "取消收藏". A tap
 * reports the entry's name to the listener; closing is left to the listener.
 */
public class SharePlatformPopupWindow extends BasePopupWindow {

    private List<SharePlatForm> platformList;
    /**
     * Same object as the last list element. After removeFavoritePlatform it is no longer shown, so
     * later switches change nothing visible.
     */
    private SharePlatForm favoritePlatform;
    private SharePlatformAdapter adapter;
    private GridView platformGv;
    private SharePlatformAdapter.OnSharePlatformClickListener onSharePlatformClickListener;

    public SharePlatformPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_window_share_platform;
    }

    @Override
    protected void initComponent() {
        platformList = new ArrayList<>();
        platformList.add(new SharePlatForm(1, SharePlatForm.WECHAT, android.R.drawable.sym_action_chat));
        platformList.add(new SharePlatForm(2, SharePlatForm.CIRCLE, android.R.drawable.ic_menu_gallery));
        platformList.add(new SharePlatForm(3, SharePlatForm.SINA, android.R.drawable.ic_menu_share));
        platformList.add(new SharePlatForm(4, SharePlatForm.QQ, android.R.drawable.ic_menu_myplaces));
        platformList.add(new SharePlatForm(5, SharePlatForm.MESSAGE, android.R.drawable.sym_action_email));
        platformList.add(new SharePlatForm(6, SharePlatForm.LINK, android.R.drawable.ic_menu_edit));
        favoritePlatform = new SharePlatForm(7, SharePlatForm.ADD_FAVORITE, android.R.drawable.btn_star_big_off);
        // Added last, so it sits at the end of the grid, after ids 1 to 6.
        platformList.add(favoritePlatform);
        adapter = new SharePlatformAdapter(context, platformList);
    }

    @Override
    protected void initView() {
        platformGv = (GridView) windowView.findViewById(R.id.platform_gv);
        platformGv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        setExternalViewCanDismiss(windowView.findViewById(R.id.external_view));
        setExternalViewCanDismiss(windowView.findViewById(R.id.cancel_tv));
        platformGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSharePlatformClickListener != null) {
                    // For the favourite entry the name sent is ADD_FAVORITE or REMOVE_FAVORITE,
                    // whichever switch ran last, so the listener can tell which action is meant.
                    // With no listener set, taps do nothing.
                    onSharePlatformClickListener.onSharePlatformClick(adapter.getItem(position).getName());
                }
            }
        });
    }

    public void setOnSharePlatformClickListener(SharePlatformAdapter.OnSharePlatformClickListener listener) {
        this.onSharePlatformClickListener = listener;
    }

    public void switchToAddFavorite() {
        setFavoritePlatform(SharePlatForm.ADD_FAVORITE, android.R.drawable.btn_star_big_off);
    }

    public void switchToRemoveFavorite() {
        setFavoritePlatform(SharePlatForm.REMOVE_FAVORITE, android.R.drawable.btn_star_big_on);
    }

    /**
     * Changes the shared entry rather than replacing it, so the grid item at the same position
     * changes its label and icon.
     */
    private void setFavoritePlatform(String name, int imgRes) {
        favoritePlatform.setName(name);
        favoritePlatform.setImgRes(imgRes);
        adapter.notifyDataSetChanged();
    }

    public void removeFavoritePlatform() {
        platformList.remove(favoritePlatform);
        adapter.notifyDataSetChanged();
    }
}
