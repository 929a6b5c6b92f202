/*
 * Shows followed industry names, one per row, with an edit mode. A long press on any row turns
 * edit mode on. While it is on, delete icons show, and tapping a row removes that name from the
 * list given to the constructor. setEditing reports each change to the EditListener and then
 * redraws, so a listener must be set before any long press or setEditing call. getIndustryName
 * joins the remaining names with Strings.listToString.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;

import java.util.List;

public class MyAttentionIndustryAdapter extends ViewHolderArrayAdapter<MyAttentionIndustryAdapter.MyAttentionIndustryViewHolder, String> {

    private boolean isEditing = false;

    private EditListener editListener;

    /**
     * The same list object the constructor received. Deletions act on it directly, and
     * getIndustryName reads it.
     */
    private List<String> industryNameList;

    public MyAttentionIndustryAdapter(Context context, List<String> data) {
        super(context, R.layout.item_my_attention_industry, data);
        this.industryNameList = data;
    }

    @Override
    protected MyAttentionIndustryViewHolder initViewHolder(View view) {
        MyAttentionIndustryViewHolder holder = new MyAttentionIndustryViewHolder();
        holder.rootView = view.findViewById(R.id.root_view);
        holder.industryTv = (TextView) view.findViewById(R.id.industry_tv);
        holder.deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        return holder;
    }

    @Override
    protected void fillViewHolder(MyAttentionIndustryViewHolder holder, int position) {
        final String industryName = getItem(position);
        holder.industryTv.setText(industryName);

        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when edit
        // mode toggles.
        holder.deleteImg.setVisibility(isEditing ? View.VISIBLE : View.INVISIBLE);

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setEditing(true);
                // Returning true consumes the long press, so the same gesture does not also fire
                // the click listener and delete the row.
                return true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    // remove(Object) deletes only the first equal entry. For example, with ["A",
                    // "B", "A"], tapping either "A" row removes the one at index 0.
                    industryNameList.remove(industryName);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setEditing(boolean isEditing) {
        this.isEditing = isEditing;
        if (isEditing) {
            editListener.inEdit();
        } else {
            editListener.outEdit();
        }
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Built from the list as it stands after any deletions.
     */
    public String getIndustryName() {
        return Strings.listToString(industryNameList);
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public interface EditListener {

        void inEdit();

        void outEdit();

    }

    public class MyAttentionIndustryViewHolder extends ViewHolder {
        public View rootView;
        public TextView industryTv;
        public ImageView deleteImg;
    }
}
