/*
 * A holder with no view fields of its own, for rows whose content needs no lookups after
 * inflation.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;

import com.tellevio.offerquest.ui.base.BaseViewHolder;

/**
 * Empty ViewHolder
 *
 */
public class PlainHolder extends BaseViewHolder {

    public PlainHolder(final View itemView) {
        super(itemView);
    }
}
