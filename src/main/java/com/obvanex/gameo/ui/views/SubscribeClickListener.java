/*
 * Flips the button's subscribed state on every click, then updates its display and reports the
 * click.
 */
package com.obvanex.gameo.ui.views;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener
{
	final SubscribeButton button;

	SubscribeClickListener(SubscribeButton button)
	{
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		SubscribeButton.setSubscribedState(button, !button.subscribed, true);
		button.updateDisplay();
		button.reportClick();
	}
}
