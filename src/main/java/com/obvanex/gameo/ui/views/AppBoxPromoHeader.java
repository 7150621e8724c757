package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.c;
import com.a.a.j;
import com.anim.view.a_2;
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

    private Interpolator bounceInterpolator = new BounceInterpolator(this);

    ArrayList<UserGame> promos;

    public AppBoxPromoHeader(Context context) {
        super(context);
        this.promoEnabled = !PackageUtils.isPackageInstalled(context, "com.obvanex.gameo.gamebox") &&
                                                       AppUtils.isApiAtLeast(
                                                                         Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        if (this.promoEnabled) {
            this.setupPromo();
        }
    }

    private void setupPromo() {
        LayoutInflater inflater = LayoutInflater.from(MainApplication.getAppContext());
        inflater.inflate(R.layout.component_app_box_cross_promo, this);

        this.icon = (ImageView) this.findViewById(R.id.appboxPromo_appInBoxIV);

        this.setOnClickListener(new PromoClickListener(this));

        UserGamesManager userGamesManager = UserGamesManager.getInstance();
        userGamesManager.getDao().loadByStatus(0, true, new PromoLoadCallback(this));
    }

    final void showRandomPromo() {
        if (this.promos.size() > 0) {
            Random random = new Random();
            int promoIndex = random.nextInt(this.promos.size());
            UserGame promo = this.promos.get(promoIndex);
            String packageName = promo.getPackageName();

            AppImageLoader imageLoader = AppImageLoader.getInstance();
            imageLoader.displayAppIcon(packageName, this.icon, R.drawable.place_holder_app);
        }
        else {
            this.icon.setImageResource(R.drawable.app_icon_gameo);
        }
    }

    final void bounceIcon() {
        c bounceIcon = new c();

        float bounceDist = DimensionUtils.dpToPx(6);

        bounceIcon.a(j.a(this.icon, "translationY", 0f, bounceDist));

        bounceIcon.a(new PromoBounceEndListener(this));
        bounceIcon.c(250);
        bounceIcon.b(2000);
        bounceIcon.a();
    }

    final void spinIcon() {
        //Spin icon
        c appSpin = new c();

        long side = Math.round(Math.random());
        int spinDegree = ((side == 1) ? 1 : -1) * 360;

        appSpin.a(j.a(this.icon,
                "rotation",
                0f,
                spinDegree));

        appSpin.a(new LinearInterpolator());
        appSpin.c(1000).a();

        // Slide the icon back in
        c slideInAnimator = new c();

        float slideBeginPosition = a_2.a(this.icon);
        float slideMidPosition = DimensionUtils.dpToPx(-25);
        float slideEndPosition = 0;

        slideInAnimator.a(j.a(this.icon,
                                    "translationY",
                                    slideBeginPosition,
                                    slideMidPosition,
                                    slideEndPosition));

        slideInAnimator.c(1000);
        slideInAnimator.a(this.bounceInterpolator);
        slideInAnimator.a(new PromoSpinEndListener(this));
        slideInAnimator.a();
    }
}
