/*
 * Shows a full-screen dialog for a locked map. The map key selects a theme whose resource strings
 * give a rank text, three drawable names and a tip template. The game config adds the bonus rate
 * and the level at which the map unlocks. A delete icon closes the dialog.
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
import gift.wallet.model.StringTriple;
import gift.wallet.modules.theme.ThemeFactory;

public class MapLockedDialog extends BaseDialog {

    /**
     * Passed to ThemeFactory to pick the theme; never shown itself.
     */
    private String mapKey;
    private ImageView spinsImage;
    private ImageView slotImage;
    private ImageView pigImage;
    private TextView rankText;
    private TextView tipText;
    private ImageView deleteButton;
    private Context context;
    private TextView unlockText;
    private TextView rateText;
    private AvailableGameConfig gameConfig;

    public MapLockedDialog(Context context,String mapKey, AvailableGameConfig gameConfig) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.mapKey = mapKey;
        this.gameConfig = gameConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_locked);
        Window window = getWindow();
        if(window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        bindViews();
    }

    private void bindViews() {
        spinsImage = findViewById(R.id.mapdialog_locked_spins_iv);
        slotImage = findViewById(R.id.mapdialog_locked_slot_iv);
        pigImage = findViewById(R.id.mapdialog_locked_pig_iv);
        rankText = findViewById(R.id.mapdialog_locked_rank_rl);
        rateText = findViewById(R.id.rate_tv);
        tipText = findViewById(R.id.mapdialog_locked_tip_tv);
        unlockText = findViewById(R.id.map_dialog_unlock_tv);
        // The close listener is set before the null check below, so the dialog can still be closed
        // when the theme data is skipped.
        deleteButton = findViewById(R.id.map_locked_delete_iv);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no context or config, the images and texts keep their layout defaults.
        if (context == null || gameConfig == null) {
            return;
        }


        // first is the rank text, second the drawable list, and third a format string that takes
        // the rank and then the rate.
        StringTriple strings = ThemeFactory.getInstance().createTheme(mapKey).buildResources(context);
        // comma-separated drawable names: spins, slot, pig
        String[] images = strings.second.split(",");

        // The split must yield at least three names or indexing throws
        // ArrayIndexOutOfBoundsException; each name is looked up as a drawable in this app's
        // package, and getIdentifier returns 0 for a name it cannot find.
        spinsImage.setImageResource(context.getResources().getIdentifier(images[0], "drawable",context.getPackageName()));
        slotImage.setImageResource(context.getResources().getIdentifier(images[1], "drawable", context.getPackageName()));
        pigImage.setImageResource(context.getResources().getIdentifier(images[2], "drawable", context.getPackageName()));
        String rank = strings.first;
        rankText.setText(rank);
        // The rate text and the tip both get bonusRate as a String, so a %d placeholder in either
        // template would throw IllegalFormatConversionException.
        rateText.setText(context.getResources().getString(R.string.rate, String.valueOf(gameConfig.bonusRate)));
        tipText.setText(String.format(strings.third, rank, String.valueOf(gameConfig.bonusRate)));
        // Shows the first element of getLevelRange() as the level needed to unlock.
        unlockText.setText(context.getResources().getString(R.string.upgrade_to_unlock, gameConfig.getLevelRange()[0]));
    }
}
