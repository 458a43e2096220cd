/*
 * Builds the two dialogs of the card collection. showAchievementDialog shows a fragment whose card
 * belongs to the user's current level. showCollectionDialog lays every card in one row and dims
 * those past the map reached. Both take icons from CollectionManager, use
 * LevelConfigManager.getLevelByFilter to turn a user level into a map level, and size their cards
 * through cardView.
 */
package gift.wallet.modules.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gift.wallet.R;
import gift.wallet.game.config.LevelConfigManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.UiUtils;
import gift.wallet.views.dialogs.SafeDialogFragment;

/**
 * The collection's dialogs: the card just earned, and all cards with those not yet earned dimmed.
 */
public class CollectionDialogs {

    /** Shows the card of the user's map; its listener hears when the user closes it. */
    public static SafeDialogFragment showAchievementDialog(AppCompatActivity activity) {
        AchievementDialog dialog = new AchievementDialog();
        // Not cancelable, so the back key and taps outside do not dismiss it; only the OK button
        // closes it.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "achievement");
        return dialog;
    }

    public static void showCollectionDialog(Activity activity) {
        // reached is a map level. Cards up to it show fully and later ones at 30% alpha, so with
        // reached 3 and five cards, cards 4 and 5 are dimmed.
        int reached = LevelConfigManager.getInstance()
                .getLevelByFilter(UserDataStore.getInstance().getUserInfo().level);
        LinearLayout cards = new LinearLayout(activity);
        // Card levels run from 1, matching getCardIcon.
        for (int level = 1; level <= CollectionManager.getInstance().getCardCount(); level++) {
            ImageView card = cardView(activity, CollectionManager.getInstance().getCardIcon(level));
            card.setAlpha(level <= reached ? 1f : 0.3f);
            cards.addView(card);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.collection_title)
                .setView(cards)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Each card is a 40dp square with a margin of one eighth of its side on every edge; at 120px
     * the margin is 15px.
     */
    private static ImageView cardView(Activity activity, int icon) {
        ImageView card = new ImageView(activity);
        int size = UiUtils.dpToPx(activity, 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        card.setLayoutParams(params);
        card.setImageResource(icon);
        return card;
    }

    /**
     * The level is read when the dialog is created, so a recreated fragment shows the card for the
     * level at that moment.
     */
    public static class AchievementDialog extends SafeDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int level = UserDataStore.getInstance().getUserInfo().level;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.collection_new_card)
                    .setView(cardView(getActivity(), CollectionManager.getInstance().getIconForLevel(level)))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    })
                    .create();
        }
    }
}
