/*
 * View holder for the grid's full-width banner row; it finds the banner image so the adapter can
 * attach a click handler to it.
 */
package gift.wallet.modules.special;

import android.view.View;

import gift.wallet.R;
import gift.wallet.activities.WalletActivity;
import gift.wallet.views.WrapImageView;

public class SpecialHeaderViewHolder extends SpecialViewHolder {
	public WrapImageView headerImage;

	public SpecialHeaderViewHolder(WalletActivity activity, View itemView) {
		super(activity, itemView);
		bindViews();
	}

	private void bindViews() {
		this.headerImage = this.findView(R.id.special_recycle_item_header_iv);
	}

}
