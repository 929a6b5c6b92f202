/*
 * Binds a list of Member entries to rows built from the fans item layout, with one avatar and one
 * name per row. initViewHolder looks up a row's two views and stores them in a FansViewHolder.
 * fillViewHolder then uses that holder to load the member's avatar through ImageLoaderHelper and
 * show their real name.
 */
package com.meldavan.qiguanbang.activity.member.account.fans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class FansAdapter extends ViewHolderArrayAdapter<FansAdapter.FansViewHolder, Member> {

    /**
     * The list is raw-typed, but fillViewHolder reads its items back as Member, so it must hold
     * only Member objects.
     */
    public FansAdapter(Context context, List data) {
        super(context, R.layout.item_fans, data);
    }

    @Override
    protected FansViewHolder initViewHolder(View view) {
        FansViewHolder holder = new FansViewHolder();
        holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);

        return holder;
    }

    @Override
    protected void fillViewHolder(FansViewHolder holder, int position) {
        Member member = getItem(position);
        ImageLoaderHelper.loadAvatar(member.getAvatar(), holder.avatarImg);
        holder.nameTv.setText(member.getRealName());
    }

    public class FansViewHolder extends ViewHolderArrayAdapter.ViewHolder{

        public ImageView avatarImg;
        public TextView nameTv;
    }
}
