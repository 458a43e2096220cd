/*
 * Full-screen dialog that announces a map unlock, filling three icons and two texts from a theme
 * built for the config key and from the game config's bonus rate. The icon must be set before the
 * dialog is first shown, because onCreate reads it once while binding views, while the level is
 * read only when the button is tapped. Tapping the button dismisses the dialog and, if the icon is
 * the words drawable, first asks the reward dialog manager to show an unlock dialog for that
 * level.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.AvailableGameConfig;

import gift.wallet.R;
import gift.wallet.modules.dialog.RewardDialogManager;
import gift.wallet.modules.theme.ThemeFactory;
import gift.wallet.model.StringTriple;

public class MapUnlockDialog extends BaseDialog {
    private Context context;
    private AvailableGameConfig gameConfig;
    private String configKey;
    /**
     * -1 means no icon was set, so the words view keeps the image the layout gives it.
     */
    private int iconRes = -1;
    /**
     * Level passed to the unlock dialog; stays 1 when setLevel is never called.
     */
    private int level = 1;

    public MapUnlockDialog(Context context, String configKey, AvailableGameConfig gameConfig) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.configKey = configKey;
        this.gameConfig = gameConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_map_unlock);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        bindViews();
    }

    private void bindViews() {
        ImageView spinsImg = findViewById(R.id.mapdialog_spins_iv);
        ImageView slotImg = findViewById(R.id.mapdialog_slot_iv);
        ImageView pigImg = findViewById(R.id.mapdialog_pig_iv);
        TextView rateTv = findViewById(R.id.bonus_rate_tv);
        TextView tipTv = findViewById(R.id.mapdialog_tip_tv);

        // The button listener is attached before the null check below, so the dialog can still be
        // closed when the context or the config is missing.
        findViewById(R.id.mapdialog_cool_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconRes == R.drawable.mapdialog_words) {
                    RewardDialogManager.getInstance().showUnlockDialog(context, level);
                }

                dismiss();
            }
        });

        // Without a context or a config the icons and texts are left as the layout defines them.
        if (context == null || gameConfig == null) {
            return;
        }
        if (iconRes != -1) {
            ((ImageView) findViewById(R.id.mapdialog_words_iv)).setImageResource(iconRes);
        }

        StringTriple triple = ThemeFactory.getInstance().createTheme(configKey).buildResources(context);
        // triple.second holds comma-separated drawable names for the spins, slot and pig icons in
        // that order; fewer than three entries makes the indexing below throw. Each name is
        // resolved to a drawable id by name within this package.
        String[] iconIds = triple.second.split(",");
        spinsImg.setImageResource(context.getResources().getIdentifier(iconIds[0], "drawable", context.getPackageName()));
        slotImg.setImageResource(context.getResources().getIdentifier(iconIds[1], "drawable", context.getPackageName()));
        pigImg.setImageResource(context.getResources().getIdentifier(iconIds[2], "drawable", context.getPackageName()));

        rateTv.setText(context.getResources().getString(R.string.rate, String.valueOf(gameConfig.bonusRate)));
        // triple.third is the format pattern, filled with triple.first and the bonus rate as text,
        // in that order.
        String tips = String.format(triple.third, triple.first, String.valueOf(gameConfig.bonusRate));
        tipTv.setText(tips);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
