package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.AppImageLoader;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.Navigator;

import java.util.ArrayList;

/**
 * Adapter which keeps a synchronized list of the user's games
 */
public class UserGamesAdapter extends ChangeNotifyingAdapter<UserGame> {
	public enum ETypes {GAME, SEPARATOR}

	/**
	 * Loads the first list at once; each change of the user's games reloads it
	 */
	public UserGamesAdapter(Activity activity) {
		super(activity);
		loadGames();
	}

	/**
	 * Runs the task that reloads the user's games
	 */
	private void loadGames() {
		// Each call starts a new GameListLoader task.
		AppUtils.executeTask(new GameListLoader(this));
	}

	/**
	 * Creates the UI for a single cell within the list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the holder in its tag, so only new views are inflated.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		AdapterItem item = items.get(position);
		if (holder == null) {
			if (item.getViewType() == ETypes.GAME.ordinal()) {
				holder = new UserGameViewHolder();
				convertView = inflater.inflate(R.layout.list_item_user_game, parent, false);
			} else if (item.getViewType() == ETypes.SEPARATOR.ordinal()) {
				holder = Separators.create();
				convertView = inflater.inflate(R.layout.list_item_separator, parent, false);
			}
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		holder.bindItem(item);
		// Return cell
		return convertView;
	}

	@Override
	public int getCount() { return items.size(); }
	@Override
	public Object getItem(int position) { return items.get(position); }
	@Override
	public long getItemId(int position) { return 0; }
	@Override
	public int getViewTypeCount() {
		return ETypes.values().length;
	}
	@Override
	public int getItemViewType(int position) {
		return ((AdapterItem)getItem(position)).getViewType();
	}

	/**
	 * Replaces the whole list, telling the change listener before the list view refreshes.
	 */
	void setItems(ArrayList<AdapterItem> items) {
		this.items = items;
		notifyListener();
		notifyDataSetChanged();
	}

	/**
	 * Opens the game, reporting the press as one on an installed game
	 */
	void openGame(String packageName) {
		Activity activity = activityRef.get();
		if (activity != null)
			Navigator.openPackage(activity, packageName, new AnalyticsParams().setInstalled(true).setSource("user games"));
	}

	/**
	 * View-holder for items of type ETypes.GAME
	 */
	class UserGameViewHolder extends GenericListAdapter<UserGame>.BaseViewHolder {

		private View optionsButton;
		final UserGamesAdapter adapter = UserGamesAdapter.this;

		public UserGameViewHolder() {}

		@Override
		public void bindView(View view) {
			super.bindView(view);
			optionsButton = view.findViewById(R.id.userGameListItem_optionsButton);
			container.setOnClickListener(new GameClickListener(this));
			optionsButton.setOnClickListener(new OverflowMenuListener(this));
			// Increase touch area
			View parent = (View) optionsButton.getParent();
			Rect r = new Rect();
			optionsButton.getHitRect(r);
			int addToRect = 7;
			r.top -= addToRect;
			r.bottom += addToRect;
			r.left -= addToRect;
			r.right += addToRect;
			parent.setTouchDelegate(new TouchDelegate(r, optionsButton));
		}

		@Override
		public void bindItem(AdapterItem item) {
			// Decorate according to the element's position within the list element
			super.bindItem(item);
			UserGame game = this.item.getItem();
			// Icon
			AppImageLoader.getInstance().displayAppIcon(game.getPackageName(), iconView, R.drawable.place_holder_app);
			// Name
			nameView.setText(game.getName());
			// Developer
			developerView.setText(game.getDeveloperName());
		}

	}

	@Override
	public void onChanged() {
		loadGames();
	}

}
