/*
 * Binds Qa items to the item_qa layout through ViewHolderArrayAdapter: initViewHolder finds the
 * title, source and count views, and fillViewHolder writes the item at the given position into
 * them.
 */
package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.news.Qa;

import java.util.List;

public class QaAdapter extends ViewHolderArrayAdapter<QaAdapter.QaViewHolder
        , Qa> {

    public QaAdapter(Context context, List<Qa> data) {
        super(context, R.layout.item_qa, data);
    }

    @Override
    protected QaViewHolder initViewHolder(View view) {
        QaViewHolder holder = new QaViewHolder();
        holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        holder.sourceTv = (TextView) view.findViewById(R.id.source_tv);
        holder.countTv = (TextView) view.findViewById(R.id.count_tv);

        return holder;
    }

    @Override
    protected void fillViewHolder(QaViewHolder holder, int position) {
        final Qa qa = getItem(position);

        holder.titleTv.setText(qa.getTitle());
        holder.sourceTv.setText(qa.getSource());
        // The answer count is followed by a fixed label, so 7 answers show as "7回答".
        holder.countTv.setText(qa.getAnswerCount() + "回答");
    }

    public class QaViewHolder extends ViewHolder {
        public TextView titleTv;
        public TextView sourceTv;
        public TextView countTv;
    }
}
