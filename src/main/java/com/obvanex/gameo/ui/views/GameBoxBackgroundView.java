/*
 * A background layout carrying a "Rate Us" button. When debug level 3 logging is enabled,
 * construction logs the button's label and slides the layout in. The button bounces into place and
 * begins wobbling, with GameBoxBackgroundViewListener attached to each wobble. Otherwise the
 * button is hidden. Each time the view becomes visible, it reports whether more than 5 seconds
 * have passed since lastShownTime, if that was set.
 */
package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.widgets.ViewAnimations;
import com.obvanex.gameo.utils.DebugLog;
import com.obvanex.gameo.utils.DimensionUtils;

import java.text.MessageFormat;

public class GameBoxBackgroundView extends LinearLayout {
    /**
     * 150 dp converted to pixels once, when the class loads. It is the start offset of both
     * slide-in animations.
     */
    private static final float slideDistance = DimensionUtils.dpToPx(150);

    //region View properties

    private View rateUsLayout;
    /**
     * Package-private so the listeners in this package can reach the button.
     */
    View rateUsButton;

    //endregion
    //region Bookkeeping properties

    Long lastShownTime;
    /**
     * Built once with MessageFormat as "rate us - button". It is used both for the event log and
     * for the display-duration report.
     */
    private String rateUsLabel;

    //endregion

    public GameBoxBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_game_box_background, this);

        // Prepare the "Rate Us" view
        if (!this.isInEditMode()) {
            this.rateUsLayout = this.findViewById(R.id.gameBoxBG_rateUsLayout);
            this.rateUsButton = this.findViewById(R.id.gameBoxBG_rateUsButton);
            this.rateUsLabel = MessageFormat.format("rate us - {0}", "button");
            this.setupRateUs();
        }
    }

    //region Visibility changed

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Fires for changes to this view or to any ancestor, so becoming visible through a parent
        // also reports.
        if (visibility == VISIBLE) {
            this.reportDisplayTime();
        }
    }
    //endregion
    //region Setup RateUs

    private void setupRateUs() {
        // Show the rate us button only when enabled
        if (DebugLog.isEnabled(3)) {
            // Show rate us button
            DebugLog.logEvent(this.rateUsLabel);

            // Add press animation to the button
            ViewAnimations.attachPressAnimation(this.rateUsButton, this.rateUsButton);

            // The button slides up from slideDistance, overshoots to -20, 8 and -4 pixels, and
            // settles at 0 over 1.5 seconds.
            AnimatorSet rateUsButtonBounce = new AnimatorSet();

            // Create animation for rate us button
            rateUsButtonBounce.playTogether(
                    ObjectAnimator.ofFloat(this.rateUsButton,
                            "translationY",
                            slideDistance,
                            -20,
                            8,
                            -4,
                            0f)
            );

            rateUsButtonBounce.setDuration(1500).start();

            // Create animation for rate us layout
            AnimatorSet rateUsLayoutSlideCommand = new AnimatorSet();

            rateUsLayoutSlideCommand.playTogether(
                    ObjectAnimator.ofFloat(this.rateUsLayout,
                            "translationY",
                            slideDistance,
                            0f)
            );

            // The layout slides in over 500 ms while the button's longer bounce is still running.
            rateUsLayoutSlideCommand.setDuration(500).start();

            // The first wobble starts 3 seconds after setup.
            this.wobbleButton();

            // Set button clicks
            this.rateUsButton.setOnClickListener(new RateUsClickListener(this));
        }
        else {
            // Only the button is hidden. The layout stays in place.
            this.rateUsButton.setVisibility(View.GONE);
        }
    }

    //endregion
    //region Track display of Rate Us button

    private void reportDisplayTime() {
        // Does nothing unless lastShownTime was set. It is not assigned in this class.
        if (this.lastShownTime != null) {
            long timeDiff = System.currentTimeMillis() - this.lastShownTime;

            // For example, a time set at 10,000 ms and shown at 17,000 ms gives 7,000, which is
            // over the 5,000 ms mark, so the flag is true.
            DebugLog.logDisplayDuration(timeDiff > 5 * 1000, this.rateUsLabel);

            // Cleared so each recorded time is reported only once.
            this.lastShownTime = null;
        }
    }

    //endregion
    //region Wobble rate us

    final void wobbleButton() {
        // No wobble runs while the button is hidden.
        if (this.rateUsButton.getVisibility() == VISIBLE) {

            AnimatorSet rateUsButtonWobble = new AnimatorSet();

            rateUsButtonWobble.playTogether(ObjectAnimator.ofFloat(this.rateUsButton,
                    "rotation",
                    0f, 30f, -20f, 10f, 0f));

            rateUsButtonWobble.addListener(new GameBoxBackgroundViewListener(this));

            int wobbleDuration = 700;

            // Delay before each wobble
            int wobbleDelay = 3000;

            rateUsButtonWobble.setStartDelay(wobbleDelay);
            rateUsButtonWobble
                    .setDuration(wobbleDuration)
                    .start();
        }
    }

    //endregion
}
