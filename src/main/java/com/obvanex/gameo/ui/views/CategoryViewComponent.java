/*
 * A reusable category card with an image, a title and a subscribe button. bind activates the card,
 * sizes the image to a width and aspect ratio, loads a width-specific image URL and binds the
 * subscribe button to the category's feed. deactivate hides the card and disables it without
 * removing its space. The touch listener receives this view and a weak reference to the activity.
 */
package com.obvanex.gameo.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.DimensionUtils;
import com.ironsource.hoolappapis.objects.CategoryObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

@SuppressLint("ClickableViewAccessibility")
public class CategoryViewComponent extends RelativeLayout {

    private TextView titleView;
    /**
     * Package-private, like category, so the touch listener in this package can reach the image
     * and the bound category.
     */
    ImageView imageView;
    private SubscribeButton subscribeButton;

    CategoryObject category;

    public CategoryViewComponent(Activity context) {
        super(context);

        // Inflate the layout of this component
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_category_item, this);

        // Keep reference to the current activity
        WeakReference<Activity> currentActivity = new WeakReference<Activity>(context);

        // Keep references to layout views
        this.imageView = (ImageView) this.findViewById(R.id.categoryListItem_imageIV);
        this.titleView = (TextView) this.findViewById(R.id.categoryListItem_titleTV);
        this.subscribeButton = (SubscribeButton) this.findViewById(R.id.categoryListItem_subscriptionButton);

        // Setup view click listener
        this.setOnTouchListener(new AppViewTouchListener(this, currentActivity));
    }

    /**
     * Reactivates first, because a recycled card may have been deactivated.
     */
    public void bind(CategoryObject category, DisplayImageOptions displayOptions, int imageWidth, double imageRatio) {
        this.setActive(true);

        // Update view data
        this.category = category;
        this.titleView.setText(this.category.getTitle());

        // Resize image
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(imageWidth / imageRatio));
        this.imageView.setLayoutParams(lp);

        // Update component data
        String formattedPath = DimensionUtils.formatImageUrl(this.category.getImageUrl(), imageWidth);
        ImageLoader.getInstance().displayImage(formattedPath,
                this.imageView,
                displayOptions,
                null);
        // Subscriptions are keyed by the CATEGORY_APPS provider type and the category id.
        this.subscribeButton.bind(EFeedProviderType.CATEGORY_APPS, this.category.getId());
    }

    public void deactivate() {
        this.setActive(false);
    }

    @SuppressWarnings("deprecation")
    private void setActive(boolean active) {
        this.setEnabled(active);
        this.setClickable(active);

        // INVISIBLE rather than GONE, so an inactive card still takes up its place in the layout.
        int visibility = (active) ? VISIBLE : INVISIBLE;
        this.setVisibility(visibility);
    }

}
