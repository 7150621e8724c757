/*
 * Hosts one app-grid fragment supplied by the subclass, sets the action-bar title the subclass
 * returns, and closes the screen when the home/up item is pressed.
 */
package com.obvanex.gameo.ui.activities.base;

import android.os.Bundle;
import android.view.MenuItem;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;

public abstract class GridActivity extends TrackingActionBarActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infinity_app_grid);

        // Added only on a fresh start: after recreation the fragment manager restores the fragment
        // already added under this tag, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.infinity_container, this.createContentFragment(), "com.obvanex.gameo.FRAGMENT_TAG_INFINITY_APPS")
                    .commit();
        }

        setTitle(this.getActionBarTitle());
    }

    protected abstract AppGridFragment createContentFragment();

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            // The home/up item finishes this activity rather than navigating to a parent screen.
            case android.R.id.home: {
                this.finish();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    protected abstract String getActionBarTitle();
}
