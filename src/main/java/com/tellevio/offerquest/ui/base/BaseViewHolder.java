/*
 * Holder base that keeps the root view and finds child views by id inside it.
 */
package com.tellevio.offerquest.ui.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 基类ViewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View view = null;
    protected BaseActivity activity = null;

    public BaseViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    /**
     * T is inferred from the call site, so a mismatched type fails with ClassCastException at the
     * assignment.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return view.findViewById(id);
    }
}
