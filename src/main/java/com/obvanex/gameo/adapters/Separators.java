/*
 * Separator rows for the card lists. createItem builds a SeparatorItem that holds a title and top
 * and bottom spacing flags, and SeparatorViewHolder shows the title and turns the flags into
 * margins.
 */
package com.obvanex.gameo.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.gameo.gamebox.R;

/**
 * Namespace for separator ViewHolder and entity classes
 */
public class Separators {
	public static SeparatorViewHolder create() {
		return new SeparatorViewHolder();
	}

	public static SeparatorItem createItem(int typeId, String title, boolean topSpaced, boolean bottomSpaced) {
		return new SeparatorItem(typeId, title, topSpaced, bottomSpaced);
	}

	public static class SeparatorItem extends AdapterItem {
		private String title;
		private boolean topSpaced;
		private boolean bottomSpaced;

		public SeparatorItem(int typeId, String title, boolean topSpaced, boolean bottomSpaced) {
			super(typeId);
			this.title = title;
			this.topSpaced = topSpaced;
			this.bottomSpaced = bottomSpaced;
		}
		public String getTitle() { return title; }
		public boolean isTopSpaced() { return topSpaced; }
		public boolean isBottomSpaced() { return bottomSpaced; }
	}

	/**
	 * View-holder for items of type ETypes.SEPARATOR
	 */
	public static class SeparatorViewHolder extends ViewHolder {
		protected TextView nameView;

		public SeparatorViewHolder() {}

		@Override
		public void bindView(View view) {
			nameView = (TextView)view.findViewById(R.id.separatorListItem_nameTV);
		}

		@Override
		public void bindItem(AdapterItem item) {
			// Get value
			SeparatorItem separator = (SeparatorItem) item;
			nameView.setText(separator.getTitle());
			// Update layout params based on position
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nameView.getLayoutParams());
			int areaPadding = (int)nameView.getContext().getResources().getDimension(R.dimen.content_areaPadding);
			if (separator.isTopSpaced()) {
				// Each set flag adds content_areaPadding as a margin, and a cleared flag gives 0;
				// appendHeader sets both flags.
				params.topMargin = areaPadding;
			} else {
				params.topMargin = 0;
			}
			if (separator.isBottomSpaced()) {
				params.bottomMargin = areaPadding;
			} else {
				params.bottomMargin = 0;
			}
			nameView.setLayoutParams(params);
		}
	}

}
