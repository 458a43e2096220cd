/*
 * View holder for one offer cell: it looks up the icon and name views once at construction so the
 * adapter's bind step can fill them and set the icon's tag and click listener.
 */
package gift.wallet.modules.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.activities.WalletActivity;

public class SpecialItemViewHolder extends SpecialViewHolder{
	public ImageView iconView = null;
	public TextView nameText;
	public SpecialItemViewHolder(WalletActivity activity, View itemView) {
		super(activity, itemView);
		bindViews();

	}

	private void bindViews(){
		this.iconView = this.findView(R.id.special_recycle_item_iv);
		this.nameText = this.findView(R.id.tv_survey_name);
	}

}
