package com.meldavan.qiguanbang.wdigets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.meldavan.qiguanbang.entity.MemberBanner;
import com.meldavan.qiguanbang.wdigets.adapter.community.RecommendedMemberAdapter;

/**
 * One page of the recommended member banner: its up to four members in a row, each with avatar and
 * name; a tap opens the member's info.
 */
public class MemberBannerViewHolder implements CBPageAdapter.Holder<MemberBanner> {

    private GridView memberGv;

    @Override
    public View createView(Context context) {
        memberGv = new GridView(context);
        memberGv.setNumColumns(4);
        memberGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return memberGv;
    }

    @Override
    public void UpdateUI(Context context, int position, MemberBanner data) {
        memberGv.setAdapter(new RecommendedMemberAdapter(context, data.getMemberList()));
    }
}
