/*
 * A bare holder that only passes its item view to the base class.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;

import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class SimpleHolder extends BaseViewHolder {
    public SimpleHolder(View itemView) {
        super(itemView);
    }
}
