/*
 * Shows a six-slot daily check-in streak. Slots before the current day get a check mark and the
 * past style, and the current slot gets a check mark that can fade in. Later slots stay unchecked
 * in the future style. Callers set the day and the animation flag through the chained setters and
 * then show the dialog. onCreate loads the optional bonus amounts from the stored remote config
 * once, and updateDayViews restyles every slot on each show.
 */
package gift.wallet.modules.checkin;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.modules.preferences.UserDataStore;

import java.util.List;

public class CheckInDialog extends Dialog {
    /**
     * The six check-mark views set the slot count and the cap used in setCurrentDay; the other
     * per-slot arrays are read with the same slot index.
     */
    private static final int[] dayCheckIds = new int[]{R.id.whetherCheckedDay1, R.id.whetherCheckedDay2,
            R.id.whetherCheckedDay3, R.id.whetherCheckedDay4,
            R.id.whetherCheckedDay5, R.id.whetherCheckedDay6};

    /**
     * Text colors by slot state: index 0 for past days, 1 for the current day and 2 for later
     * days.
     */
    private static final int[] dayColors = new int[]{R.color.daily_bonus_pre_day_color,
            R.color.daily_bonus_current_day_color, R.color.daily_bonus_future_day_color};

    private static final int[] dayTextIds = new int[]{R.id.tv_day1, R.id.tv_day2,
            R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6};

    /**
     * Only five amount views exist, so the sixth slot never gets a configured amount and keeps
     * what the layout shows.
     */
    private static final int[] bonusAmountIds = new int[]{R.id.tvBonusAmountDay1, R.id.tvBonusAmountDay2,
            R.id.tvBonusAmountDay3, R.id.tvBonusAmountDay4, R.id.tvBonusAmountDay5};

    private static final int[] dayBackgroundIds = new int[]{R.id.bgDay1, R.id.bgDay2,
            R.id.bgDay3, R.id.bgDay4,
            R.id.bgDay5, R.id.bgDay6};

    private int currentDay;

    private boolean skipAnimation;

    private List<Integer> bonusList;

    public CheckInDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * Turns a one-based streak count into a slot index and caps it at the last slot, so 3 gives 2
     * while 6 or 10 both give 5. A day of 0 gives -1, which leaves every slot unchecked in the
     * future style.
     */
    public CheckInDialog setCurrentDay(int day) {
        if(day >= dayCheckIds.length) {
            currentDay = dayCheckIds.length - 1;
        } else {
            currentDay = day - 1;
        }

        return this;
    }

    public CheckInDialog setSkipAnimation(boolean skip) {
        skipAnimation = skip;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_bonus);

        RemoteConfig remoteConfig = UserDataStore.getInstance().getRemoteConfig();

        // bonusList stays null when the config lacks a bonus or check-in section, and the amount
        // texts then keep their layout values.
        if(remoteConfig.bonusConfig != null
                && remoteConfig.bonusConfig.checkInConfig != null) {
            bonusList = remoteConfig.bonusConfig.checkInConfig.bonusList;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each show of the reused dialog styles the slots for the day and flag set before it.
        updateDayViews();
    }

    private void updateDayViews() {
        findViewById(R.id.ok_btn_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        for(int i = 0; i < dayCheckIds.length; i++) {
            // Amounts are written only when the list has exactly five entries, one per amount
            // view; a list of any other length writes none. Slot 5 is skipped because it has no
            // amount view.
            if(i != dayCheckIds.length - 1 && bonusList != null && bonusList.size() == dayCheckIds.length - 1) {
                int bonus = bonusList.get(i);

                TextView tvBonusAmount = findViewById(bonusAmountIds[i]);

                tvBonusAmount.setText(String.valueOf(bonus));
            }

            View checkView = findViewById(dayCheckIds[i]);
            TextView tvDay = findViewById(dayTextIds[i]);
            View bgDay = findViewById(dayBackgroundIds[i]);

            if(i < currentDay) {
                checkView.setVisibility(View.VISIBLE);

                tvDay.setTextColor(getContext().getResources().getColor(dayColors[0]));
                bgDay.setBackground(GameApplication.getInstance().getResources().getDrawable(R.drawable.daily_reward_pre_day));
            } else if(i == currentDay) {
                checkView.setVisibility(View.VISIBLE);

                if(!skipAnimation) {
                    // Fades the already visible current check mark from transparent to opaque over
                    // 1200 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(checkView, "alpha", 0f, 1f);
                    animator.setDuration(1200);
                    animator.start();
                }

                bgDay.setBackground(GameApplication.getInstance().getResources().getDrawable(R.drawable.daily_reward_current_day));
                tvDay.setTextColor(getContext().getResources().getColor(dayColors[1]));

            } else {
                checkView.setVisibility(View.INVISIBLE);
                bgDay.setBackground(GameApplication.getInstance().getResources().getDrawable(R.drawable.daily_reward_next_day));
                tvDay.setTextColor(getContext().getResources().getColor(dayColors[2]));
            }
        }
    }


}
