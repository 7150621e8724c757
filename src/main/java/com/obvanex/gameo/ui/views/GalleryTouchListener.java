/*
 * Pauses the gallery's automatic scrolling while a finger is down and restarts it when the touch
 * ends or is cancelled.
 */
package com.obvanex.gameo.ui.views;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener
{
	final TickingGalleryComponent gallery;

	GalleryTouchListener(TickingGalleryComponent gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: gallery.stopScrolling();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: gallery.startScrolling();
				break;
			default:
				break;
		}

		// Returning false leaves the event unconsumed, so the gallery's own touch handling still
		// runs.
		return false;
	}
}
