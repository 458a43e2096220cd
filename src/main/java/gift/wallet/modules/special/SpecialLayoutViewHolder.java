/*
 * Finds the views of the whole special screen inside its root view and, when given an activity,
 * makes that activity the click listener of the back button, survey text and survey background.
 * SpecialActivity reads offerRecycler and pullfishText from it to set up the grid and the survey
 * prompt.
 */
package gift.wallet.modules.special;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.activities.WalletActivity;

public class SpecialLayoutViewHolder extends SpecialViewHolder{
	public TextView headerCoinsText = null;
	public ImageView backButton = null;
	public RecyclerView offerRecycler = null;
	public RelativeLayout actionBar = null;
	public TextView pullfishText = null;
	public ImageView surveyBgImage = null;

	public SpecialLayoutViewHolder(WalletActivity activity, View itemView) {
		super(activity, itemView);
		bindViews();
	}

	private void bindViews(){
		this.headerCoinsText = this.findView(R.id.header_coins_tv);
		this.backButton = this.findView(R.id.header_ib_back);
		this.offerRecycler = this.findView(R.id.special_activity_recycleview);
		this.pullfishText = this.findView(R.id.special_pullfish_tv);
		this.actionBar = this.findView(R.id.action_bar_header);
		this.surveyBgImage = this.findView(R.id.special_activity_survey_bg_iv);
		// With a null activity no listener is set, so taps on these three views do nothing.
		if (this.activity != null) {
			this.backButton.setOnClickListener(this.activity);
			this.pullfishText.setOnClickListener(this.activity);
			this.surveyBgImage.setOnClickListener(this.activity);
		}
	}

}
