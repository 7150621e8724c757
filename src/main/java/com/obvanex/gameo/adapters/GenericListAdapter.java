/*
 * Builds lists of card-styled rows. appendSection adds an optional separator header, then wraps
 * each element in a ContentItem whose background marks it as a lone, top, middle or bottom card.
 * appendRows extends the last card group. BaseViewHolder binds the shared icon, name and developer
 * views and applies that background, while subclasses fill in the content.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.widgets.ViewAnimations;
import com.obvanex.gameo.utils.Navigator;

import java.util.List;

/**
 * An adapter of card-styled content items, optionally preceded by a separator
 */
abstract public class GenericListAdapter<K> extends SubscribedAdapter {

	//----------------------------
	// + Constructors
	//----------------------------

	public GenericListAdapter(Activity activity) {
		super(activity);
	}

	//----------------------------
	// + Protected Methods
	//----------------------------

	protected void appendSection(List<AdapterItem> list, List<K> section, int contentType, int headerType, int headerTitleId) {
		// An empty section adds nothing, not even its header.
		if (section.size() > 0) {
			appendHeader(list, headerType, headerTitleId);
			// Example: a single element gets the full card; three elements get top, middle and
			// bottom.
			if (section.size() == 1) {
				list.add(new ContentItem(section.get(0), R.drawable.background_card, contentType));
			} else {
				for (int i=0; i<section.size(); i++) {
					int background;
					if (i == 0) {
						background = R.drawable.background_card_top;
					} else if (i == section.size() - 1) {
						background = R.drawable.background_card_bottom;
					} else {
						background = R.drawable.background_card_middle;
					}
					K item = section.get(i);
					ContentItem contentItem = new ContentItem(item, background, contentType);
					list.add(contentItem);
				}
			}
		}
	}

	protected void appendRows(List<AdapterItem> list, List<K> rows, int contentType) {
		if (rows.size() > 0) {
			// Precondition: the list must already end with a ContentItem. That former bottom card
			// becomes a middle card so the group stays continuous.
			ContentItem lastItem = (ContentItem) list.get(list.size() - 1);
			lastItem.setBackground(R.drawable.background_card_middle);
			for (int i=0; i<rows.size(); i++) {
				int background;
				// Only the newest row closes the group; adding two rows, for example, gives middle
				// and then bottom.
				if (i == rows.size() - 1) {
					background = R.drawable.background_card_bottom;
				} else {
					background = R.drawable.background_card_middle;
				}
				K item = rows.get(i);
				ContentItem contentItem = new ContentItem(item, background, contentType);
				list.add(list.size(), contentItem);
			}
		}
	}

	protected void appendHeader(List<AdapterItem> list, int separatorType, int textId) {
		// A negative textId means no header; SearchResultsAdapter passes -1 for this.
		if (textId > -1)
			list.add(Separators.createItem(separatorType, MainApplication.getAppContext().getString(textId), true, true));
	}

	protected void showToast(String message) {
		// Nothing is shown once the activity is gone.
		Activity activity = activityRef.get();
		if (activity != null)
			Navigator.showToast(activity, message);
	}

	//----------------------------
	// + Protected Classes
	//----------------------------

	protected class ContentItem extends AdapterItem {

		protected K item;
		/**
		 * Card background drawable; appendRows rewrites it when more rows follow.
		 */
		private int background;

		public ContentItem(K item, int background, int contentType) {
			super(contentType);
			this.item = item;
			this.background = background;
		}

		public K getItem() { return item; }
		public int getBackground() { return background; }
		public void setBackground(int background) { this.background = background; }

	}

	/**
	 * Abstract view-holder for card-styled content items
	 */
	abstract protected class BaseViewHolder extends ViewHolder {

		protected View container;
		protected ImageView iconView;
		protected View textContainer;
		protected TextView nameView, developerView;

		protected ContentItem item;

		public BaseViewHolder() {}

		@Override
		public void bindView(View view) {
			container = view.findViewById(R.id.gameListItem_mainLayout);
			iconView = (ImageView) view.findViewById(R.id.gameListItem_appIconIV);
			textContainer = view.findViewById(R.id.gameListItem_textLayout);
			nameView = (TextView) view.findViewById(R.id.gameListItem_nameTV);
			developerView = (TextView) view.findViewById(R.id.gameListItem_developerTV);
			// Add animations
			ViewAnimations.attachPressAnimation(container, iconView);
		}

		@Override
		public void bindItem(AdapterItem item) {
			// Decorate according to the element's position within the list element
			this.item = (ContentItem) item;
			// This must run before subclasses read this.item, which is why subclass bindItem
			// methods call super first.
			container.setBackgroundResource(this.item.getBackground());
		}

	}

}
