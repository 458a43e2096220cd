/*
 * Wraps a row whose layout holds the nested RecyclerView of in-progress items, looked up once and
 * exposed as a public field for the code that binds it.
 */
package com.tellevio.offerquest.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class ProcessingListHolder extends BaseViewHolder {

    public RecyclerView recyclerView = null;

    public ProcessingListHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        recyclerView = findView(R.id.processingquest_recycleview);
    }

}
