package com.obvanex.gameo.ui.views;

class GalleryScrollRunnable implements Runnable
{
	final TickingGalleryComponent gallery;

	GalleryScrollRunnable(TickingGalleryComponent gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void run() {
		// a detached gallery ends the loop, since startScrolling is only called inside this check.
		if (gallery.getParent() != null) {
			if(gallery.direction == TickingGalleryComponent.Direction.RIGHT) {
				// null events are passed; only the distance argument moves the gallery.
				gallery.onScroll(null, null, gallery.rightSpeed, 0);
			}
			else {
				gallery.onScroll(null, null, gallery.leftSpeed, 0);
			}

			// change direction when reached end or beginning of gallery
			if(gallery.canScrollRight()) {
				gallery.direction = TickingGalleryComponent.Direction.RIGHT;
			}
			else if(gallery.canScrollLeft()) {
				gallery.direction = TickingGalleryComponent.Direction.LEFT;
			}

			// move the selection one step in the current direction
			gallery.onKeyDown(gallery.direction.getKeyCode(), null);
			// called again every tick; without it the gallery moves only once.
			gallery.startScrolling();
		}
	}
}
