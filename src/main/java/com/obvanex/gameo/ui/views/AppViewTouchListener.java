package com.obvanex.gameo.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obvanex.gameo.ui.activities.CategoriesInfiniteAppsActivity;
import com.obvanex.gameo.ui.widgets.ViewAnimations;

import java.lang.ref.WeakReference;

/**
 * A tap on a category card opens the grid of that category. A view holds one touch listener, so
 * the press animation listens on the card's image, and this listener hands it the touches that do
 * not reach it on their own.
 */
class AppViewTouchListener implements View.OnTouchListener
{
	final CategoryViewComponent component;
	final WeakReference<Activity> activityRef;

	AppViewTouchListener(CategoryViewComponent component, WeakReference<Activity> activityRef)
	{
		this.component = component;
		this.activityRef = activityRef;
		ViewAnimations.attachPressAnimation(component.imageView, component.imageView);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// a press that starts on the image reaches it by itself; the image takes no gesture, so
		// the rest of that gesture, and a press elsewhere on the card, reach it only from here.
		Rect imageRect = new Rect();
		component.imageView.getHitRect(imageRect);
		boolean isPressOnImage = event.getAction() == MotionEvent.ACTION_DOWN
				&& imageRect.contains((int) event.getX(), (int) event.getY());
		if (!isPressOnImage)
			component.imageView.dispatchTouchEvent(event);

		// a release inside the card is a tap; one that slid off it is not.
		boolean isInside = event.getX() >= 0 && event.getX() < view.getWidth()
				&& event.getY() >= 0 && event.getY() < view.getHeight();
		if (event.getAction() == MotionEvent.ACTION_UP && isInside)
			openCategory();

		// the card takes the whole gesture, so it also gets the release.
		return true;
	}

	private void openCategory() {
		Activity activity = activityRef.get();

		if (activity != null && component.category != null) {
			Intent intent = new Intent(activity, CategoriesInfiniteAppsActivity.class);
			intent.putExtra("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS", new int[]{Integer.parseInt(component.category.getId())});
			intent.putExtra("com.obvanex.gameo.EXTRA_ACTIONBAR_TITLE", component.category.getTitle());
			activity.startActivity(intent);
		}
	}
}
