/*
 * Wraps a row whose layout contains a nested RecyclerView of offers, looked up once and exposed as
 * a public field for whoever binds the row.
 */
package com.tellevio.offerquest.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class OfferListHolder  extends BaseViewHolder {
    public RecyclerView recyclerView = null;

    public OfferListHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected void bindViews() {
        recyclerView = findView(R.id.offerquest_recycleview);
    }

}
