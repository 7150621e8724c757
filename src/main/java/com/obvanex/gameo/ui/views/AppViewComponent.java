/*
 * A tappable app tile with an icon and a state badge, reusable across list rows. The constructor
 * inflates the layout, fixes the icon to a square of the given size and attaches the click and
 * press animation. bindWithParams points the tile at an app: it stores the id and analytics data
 * for the click listener, loads an icon URL built for the same size, and chooses a badge. recycle
 * releases the images and the id when the tile is detached.
 */
package com.obvanex.gameo.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.widgets.ViewAnimations;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.DimensionUtils;
import com.obvanex.gameo.utils.PackageUtils;
import com.ironsource.hoolappapis.objects.AppObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class AppViewComponent extends RelativeLayout  {

    private ImageView iconView;
    private ImageView badgeView;

    /**
     * Used both for the icon's layout size and for the requested image dimensions, so the
     * downloaded image matches the view.
     */
    private int iconSize;

    // Package-private so the click listener can access them
    String appId;
    AnalyticsParams analyticsParams;

    public AppViewComponent(Activity context, int iconSize) {
        super(context);

        this.iconSize = iconSize;

        // Create reference to the activity
        WeakReference<Activity> currentActivity = new WeakReference<Activity>(context);

        // Inflate the layout of this component
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_app_item, this);

        // Keep references to layout views
        this.iconView = (ImageView) this.findViewById(R.id.appItemComponent_iconIV);
        this.badgeView = (ImageView) this.findViewById(R.id.appItemComponent_badgeIV);

        ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
        layoutParams.width = this.iconSize;
        layoutParams.height = this.iconSize;
        // Overrides the inflated icon size with a square of iconSize pixels.
        this.iconView.setLayoutParams(layoutParams);
        this.iconView.setAdjustViewBounds(true);
        // Shown until a bind loads the real icon.
        this.iconView.setImageResource(R.drawable.place_holder_app);

        this.setOnClickListener(new AppViewClickListener(this, currentActivity));
        ViewAnimations.attachPressAnimation(this, this.iconView);
    }


    public void bind(AppObject item, DisplayImageOptions displayOptions) {
        // Binds with no analytics data, so analyticsParams becomes null.
        this.bindWithParams(item, displayOptions, null);
    }

    @SuppressWarnings("ConstantConditions")
    public void bindWithParams(AppObject item, DisplayImageOptions displayOptions, AnalyticsParams analyticsParams) {
        // Overwritten on every bind, so a reused tile always opens the app it currently shows.
        this.appId = item.getAppId();
        this.analyticsParams = analyticsParams;

        // Get the image of the app
        String path = item.getIconUrl();
        String formattedPath = DimensionUtils.buildImageUrl(path, this.iconSize, this.iconSize);

        // Update component data
        ImageLoader.getInstance().displayImage(formattedPath,
                this.iconView,
                displayOptions,
                null);

        // Display badge according to app state
        if (PackageUtils.isPackageInstalled(this.getContext(), this.appId)) {
            this.badgeView.setImageResource(R.drawable.badge_app_installed);
            this.badgeView.setVisibility(VISIBLE);
        }
        else if (!item.isFree()) {
            this.badgeView.setImageResource(R.drawable.badge_app_paid);
            this.badgeView.setVisibility(VISIBLE);
        }
        else {
            this.badgeView.setImageDrawable(null);
            // GONE, so no space is reserved for a badge on free, uninstalled apps.
            this.badgeView.setVisibility(GONE);
        }

        // Restores scale 1 so a reused tile does not keep a scale left by an earlier animation.
        this.resetAnimation();
    }

    public void recycle() {
        this.iconView.setImageBitmap(null);

        this.badgeView.setImageDrawable(null);

        // Cleared so the tile no longer refers to the app it last showed.
        this.appId = null;
    }

    private void resetAnimation() {
        this.clearAnimation();
        ViewHelper.setScaleX(this, 1);
        ViewHelper.setScaleY(this, 1);
    }
}
