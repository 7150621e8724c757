/*
 * Base for a single app tile. The constructor inflates the shared item layout into this view,
 * sizes the square icon and routes clicks through ComponentClickListener to onItemClick. bind
 * stores the wrapper and fills the title and icon. Subclasses read appDataWrapper in onItemClick,
 * so a tile must be bound before it can act on a click.
 */
package com.obvanex.gameo.appbox.ui.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder;
import com.obvanex.gameo.naming.Named;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.widgets.ViewAnimations;

public abstract class BaseAppBoxViewComponent<K extends Named> extends LinearLayout {
    protected AppBoxFeedBuilder.AppDataWrapper<K> appDataWrapper;
    protected int iconSize;

    protected View mainLayout;
    protected TextView titleView;
    protected ImageView iconView;
    protected TextView ribbonView;

    public BaseAppBoxViewComponent(Activity activity, int thumbnailSize) {
        super(activity);
        inflate(activity, R.layout.component_app_box_app_item, this);

        mainLayout = findViewById(R.id.appBoxApp_mainLayout);
        titleView = (TextView) findViewById(R.id.appBoxApp_titleTV);
        iconView = (ImageView) findViewById(R.id.appBoxApp_iconIV);
        ribbonView = (TextView) findViewById(R.id.appBoxApp_ribbonTV);

        // exclude the main layout's horizontal padding when calculating the icon size
        iconSize = thumbnailSize - (mainLayout.getPaddingLeft() + mainLayout.getPaddingRight());
        // Example: a thumbnailSize of 120 with 10 px of padding on each side of the main layout
        // gives a 100 x 100 icon.
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));

        ViewAnimations.applyFixedWidth(this, mainLayout);

        setOnClickListener(new ComponentClickListener(this, activity));
    }

    /**
     * Keeps the wrapper for later clicks, then sets the title from the item's name before the
     * subclass sets the icon.
     */
    public void bind(AppBoxFeedBuilder.AppDataWrapper<K> itemWrapper) {
        appDataWrapper = itemWrapper;
        K item = appDataWrapper.getData();

        setTitle(item.getName());
        setIconIV(item);
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the icon of the given item.
     */
    public abstract void setIconIV(K item);

    protected abstract void onItemClick(Activity activity);

    /**
     * Subclasses use this drawable as the placeholder while icons load.
     */
    protected Integer getPlaceHolderResId() {
        return R.drawable.place_holder_app;
    }
}
