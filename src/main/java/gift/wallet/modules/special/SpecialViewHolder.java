/*
 * Base view holder for the special screen: it keeps the row's root view and an optional activity
 * and gives every subclass a typed findView lookup for binding its views.
 */
package gift.wallet.modules.special;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import gift.wallet.activities.WalletActivity;

public class SpecialViewHolder extends RecyclerView.ViewHolder {
	protected View rootView = null;
	protected WalletActivity activity = null;

	public SpecialViewHolder(WalletActivity activity, View itemView) {
		super(itemView);
		this.rootView = itemView;
		this.activity = activity;

	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		// The return type is inferred from the assignment target, so a view of the wrong type
		// fails with ClassCastException where the result is assigned.
		return this.rootView.findViewById(id);
	}

}
