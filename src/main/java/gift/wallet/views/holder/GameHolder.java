/*
 * Holds the views of one game list row. The constructor skips every lookup when the view type is
 * 1, so for that type all five fields stay null.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class GameHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public ImageView iconImage;
    public Button statusButton;
    public View containerView;
    public ImageView lastStarImage;

    public GameHolder(View item,int viewType) {
        super(item);
        // Any view type other than 1 binds title, icon, status button, container and the last-star
        // image.
        if(viewType!=1){
            titleText = item.findViewById(R.id.tv_game_title);
            iconImage = item.findViewById(R.id.iv_game_icon );
            statusButton = item.findViewById(R.id.btn_game_status);
            containerView =  item.findViewById(R.id.container_game_wall);
            lastStarImage =  item.findViewById(R.id.game_offer_last_star);
        }
    }
}
