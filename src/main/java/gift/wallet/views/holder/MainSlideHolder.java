/*
 * Holds the views of one slide, whose layout depends on the page number passed in. Page 1 binds
 * the game title, icon and chance text; page 2 binds the ad title, icon, choices container and
 * call-to-action button.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;

public class MainSlideHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView chanceText;
    public ImageView iconImage;
    public LinearLayout choicesContainer;
    public Button ctaButton;

    public MainSlideHolder(View item, int page) {
        super(item);
        // Fields not listed for the given page stay null, and any page other than 1 or 2 leaves
        // every field null.
        if (page == 1) {
            titleText = item.findViewById(R.id.main_slide_view_item_game_tv);
            iconImage = item.findViewById(R.id.main_slide_view_item_game_iv);
            chanceText = item.findViewById(R.id.main_slide_view_item_game_chance_tv);
        } else if (page == 2) {
            titleText = item.findViewById(R.id.main_slide_view_item_ad_tv);
            iconImage = item.findViewById(R.id.main_slide_view_item_ad_iv);
            choicesContainer =  item.findViewById(R.id.ad_choices_container);
            ctaButton = item.findViewById(R.id.main_slide_view_item_ad_cta);
        }
    }
}
