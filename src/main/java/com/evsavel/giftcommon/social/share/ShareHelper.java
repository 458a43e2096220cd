/*
 * share builds the invite text through activity.getString, picks an intent for the target and
 * starts it. The outcome, true unless no app accepts the intent, goes to the listener when one is
 * given. copyToClipboard stands apart and uses the clipboard service directly.
 */
package com.evsavel.giftcommon.social.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evsavel.giftcommon.session.UserSession;
import com.evsavel.giftcommon.social.listener.ShareListener;

import gift.wallet.R;

/**
 * Invites friends: copies text to the clipboard, or hands the invite (the user's invite code and
 * the app's store link) to the SMS, e-mail or Facebook app.
 */
public class ShareHelper {

    public enum ShareTarget {
        SHARE_TO_MESSAGE,
        SHARE_TO_EMAIL,
        SHARE_TO_FACEBOOK
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void share(Activity activity, ShareTarget target, ShareListener listener) {
        String link = activity.getString(R.string.share_invite_link);
        String text = activity.getString(R.string.share_invite_text,
                UserSession.getInstance().getUser().inviteCode, link);
        Intent intent;
        switch (target) {
            case SHARE_TO_MESSAGE:
                // ACTION_SENDTO with an smsto: URI limits the choice to messaging apps, and the
                // text travels in the sms_body extra.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                break;
            case SHARE_TO_EMAIL:
                // A mailto: URI with ACTION_SENDTO reaches only e-mail apps, which read the
                // subject and text from the standard extras.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_invite_subject));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            // Every target other than the two above, which today is only SHARE_TO_FACEBOOK, lands
            // here. Uri.encode percent-encodes the link so it can be appended to the share page's
            // string.
            default:
                // Facebook's share page takes a link only.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        activity.getString(R.string.share_facebook_sharer) + Uri.encode(link)));
                break;
        }
        boolean success = true;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startActivity throws when no installed app accepts the intent; catching it means the
            // listener hears false and the app does not crash.
            success = false;
        }
        // The listener is optional; when it is null, the result is not reported.
        if (listener != null) {
            listener.onShareResult(success, target);
        }
    }
}
