/*
 * Cross-promotion header. It is active only when the package "com.obvanex.gameo.gamebox" is not
 * installed and the device runs Ice Cream Sandwich or later. When active, it inflates its layout,
 * installs a click listener and asks the user games DAO for games by status, with
 * PromoLoadCallback as the receiver. Its methods show a random game's icon and run a bounce, then
 * a spin-and-slide animation, each ending in a listener. When inactive, nothing is inflated and
 * icon stays null, so the display and animation methods must not be used.
 */
package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.AppImageLoader;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.DimensionUtils;
import com.obvanex.gameo.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Random;

public class AppBoxPromoHeader extends RelativeLayout {
    private boolean promoEnabled;
    private ImageView icon;

    /**
     * Shared by every slide-in run, and handed this header at construction.
     */
    private Interpolator bounceInterpolator = new BounceInterpolator(this);

    /**
     * Not assigned in this class. It must be filled before showRandomPromo runs.
     */
    ArrayList<UserGame> promos;

    public AppBoxPromoHeader(Context context) {
        super(context);
        this.promoEnabled = !PackageUtils.isPackageInstalled(context, "com.obvanex.gameo.gamebox") &&
                                                       AppUtils.isApiLevelAtLeast(
                                                                         Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        if (this.promoEnabled) {
            this.setupPromo();
        }
    }

    private void setupPromo() {
        // Inflates with the application context rather than the view's own context.
        LayoutInflater inflater = LayoutInflater.from(MainApplication.getAppContext());
        inflater.inflate(R.layout.component_app_box_cross_promo, this);

        this.icon = (ImageView) this.findViewById(R.id.appboxPromo_appInBoxIV);

        this.setOnClickListener(new PromoClickListener(this));

        UserGamesManager userGamesManager = UserGamesManager.getInstance();
        userGamesManager.getDao().loadByStatus(0, true, new PromoLoadCallback(this));
    }

    final void showRandomPromo() {
        // With 3 promos, nextInt(3) picks an index from 0 to 2. With none, the app's own icon is
        // shown.
        if (this.promos.size() > 0) {
            Random random = new Random();
            int promoIndex = random.nextInt(this.promos.size());
            UserGame promo = this.promos.get(promoIndex);
            String packageName = promo.getPackageName();

            AppImageLoader imageLoader = AppImageLoader.getInstance();
            // Loads the chosen game's icon by package name and shows the placeholder until it
            // arrives.
            imageLoader.displayAppIcon(packageName, this.icon, R.drawable.place_holder_app);
        }
        else {
            this.icon.setImageResource(R.drawable.app_icon_gameo);
        }
    }

    final void bounceIcon() {
        AnimatorSet bounceIcon = new AnimatorSet();

        float bounceDist = DimensionUtils.dpToPx(6);

        // After a 2 second delay, moves the icon down by 6 dp over 250 ms.
        bounceIcon.playTogether(ObjectAnimator.ofFloat(this.icon, "translationY", 0f, bounceDist));

        bounceIcon.addListener(new PromoBounceEndListener(this));
        bounceIcon.setDuration(250);
        bounceIcon.setStartDelay(2000);
        bounceIcon.start();
    }

    final void spinIcon() {
        //Spin icon
        AnimatorSet appSpin = new AnimatorSet();

        // Math.random() rounds to 0 or 1, so the spin is a full turn clockwise or counterclockwise
        // with equal chance.
        long side = Math.round(Math.random());
        int spinDegree = ((side == 1) ? 1 : -1) * 360;

        appSpin.playTogether(ObjectAnimator.ofFloat(this.icon,
                "rotation",
                0f,
                spinDegree));

        appSpin.setInterpolator(new LinearInterpolator());
        appSpin.setDuration(1000).start();

        // Slide the icon back in
        AnimatorSet slideInAnimator = new AnimatorSet();

        // Starts from wherever the icon currently sits, such as 6 dp down after a bounce, so there
        // is no jump. It rises to -25 dp and settles at 0.
        float slideBeginPosition = ViewHelper.getTranslationY(this.icon);
        float slideMidPosition = DimensionUtils.dpToPx(-25);
        float slideEndPosition = 0;

        slideInAnimator.playTogether(ObjectAnimator.ofFloat(this.icon,
                                    "translationY",
                                    slideBeginPosition,
                                    slideMidPosition,
                                    slideEndPosition));

        slideInAnimator.setDuration(1000);
        slideInAnimator.setInterpolator(this.bounceInterpolator);
        slideInAnimator.addListener(new PromoSpinEndListener(this));
        // Runs at the same time as the 1 second spin, so rotation and slide finish together.
        slideInAnimator.start();
    }
}
