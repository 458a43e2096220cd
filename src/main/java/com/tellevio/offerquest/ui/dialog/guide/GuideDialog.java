/*
 * Shows a full-screen guide dialog that displays the configured app name and logo, with a tip
 * string formatted around that name. The back key is ignored, so within this class a tap anywhere
 * on the root container is the way to close it. AppConfig is read once, in onCreate, so later
 * changes to the name or logo do not reach a dialog that is already created.
 */
package com.tellevio.offerquest.ui.dialog.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;

public class GuideDialog  extends Dialog {
	private RelativeLayout container 	= 	null;
	private TextView appNameView = null;
	private ImageView picView = null;
	private TextView tipView = null;

	public GuideDialog(Context context) {
		// The style resource is passed to the Dialog constructor as its theme, so it applies
		// before onCreate inflates the layout.
		super(context, R.style.offer_quest_guide_dialog_style);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_quest_guide_dialog_layout);
		
		// The window size and flags are set after setContentView, and the null check is there
		// because getWindow may return null. MATCH_PARENT in both directions plus FLAG_FULLSCREEN
		// make the dialog cover the whole screen, status bar included.
		Window window = this.getWindow();
		if (window != null) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		container  	= 	findViewById(R.id.new_game_Wall_guide_rl);
		appNameView = findViewById(R.id.guide_dialog_app_name_tv);
		picView = findViewById(R.id.new_game_wall_guide_dialog_pic_iv);
		tipView = findViewById(R.id.guide_dialog_tip_tv);

		String appName = "";
		// When getAppName returns null, the name view keeps its layout text and the tip is still
		// set.
		if (AppConfig.getAppName() != null) {
			appNameView.setText(AppConfig.getAppName());
			appName = AppConfig.getAppName();
		}

		// getString formats the string resource with appName as its argument, filling its
		// placeholder.
		tipView.setText(getContext().getString(R.string.offer_quest_guide_dialog_tip, appName));

		// Without a logo the image view keeps whatever drawable the layout gives it.
		if(AppConfig.getLogo() != null) {
			picView.setImageBitmap(AppConfig.getLogo());
		}

		// The listener sits on the root container, so a tap anywhere it is visible dismisses the
		// dialog.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GuideDialog.this.dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		//Do not respond to back key event
	}
		
	@Override
	public void dismiss() {
		// Only delegates to Dialog.dismiss, adding no behaviour of its own.
		super.dismiss();
	}
}
