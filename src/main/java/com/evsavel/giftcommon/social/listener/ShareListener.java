/*
 * ShareHelper calls it once per share with the outcome and the chosen target.
 */
package com.evsavel.giftcommon.social.listener;

import com.evsavel.giftcommon.social.share.ShareHelper;

public interface ShareListener {
    /**
     * Whether an app took the share.
     */
    void onShareResult(boolean success, ShareHelper.ShareTarget target);
}
