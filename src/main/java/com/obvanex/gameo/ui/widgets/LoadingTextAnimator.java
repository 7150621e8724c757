/*
 * Animates a loading label by showing one frame from the loading_screen string array followed by a
 * three-character dot group. The dot group cycles from zero to three dots, and the frame changes
 * every sixth tick. start shows the first text and schedules tickRunnable on the Handler after 300
 * ms, and stop removes pending ticks.
 */
package com.obvanex.gameo.ui.widgets;

import android.os.Handler;
import android.widget.TextView;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;

@SuppressWarnings("StringBufferReplaceableByString")
public class LoadingTextAnimator {

	private TextView textView;
	private String[] frames;
	private Runnable tickRunnable = new LoadingTickRunnable(this);
	private Handler handler;

	private int dotCount;
	private int frameIndex;
	private int tickCount;

	public LoadingTextAnimator(TextView textView) {
		// new Handler() binds to the Looper of the constructing thread, so the constructor should
		// run on the UI thread that owns the TextView.
		this.handler = new Handler();
		this.textView = textView;
		this.frames = MainApplication.getAppContext().getResources().getStringArray(R.array.loading_screen);
		this.dotCount = 0;
		this.frameIndex = 0;
		this.tickCount = 0;
	}

	public void start() {
		String firstText = nextText();
		textView.setText(firstText);

		// Removing pending ticks first keeps a repeated start from queuing a second tick chain.
		this.handler.removeCallbacks(tickRunnable);
		this.handler.postDelayed(tickRunnable, 300L);
	}

	private String nextText() {
		// tickCount runs 1,2,3,4,5,0,1..., so the frame first advances on the fifth call and then
		// on every sixth call after it.
		tickCount = (tickCount + 1) % 6;

		if (tickCount == 5) {
			frameIndex = (frameIndex + 1) % frames.length;
		}

		StringBuilder animatedText = new StringBuilder(frames[frameIndex]);

		// Hidden dots become spaces, so the text always ends in three characters and its width
		// stays steady.
		for (int i = 0; i < 3; ++i) {
			boolean isVisible = (i < dotCount);
			String currentDot = isVisible ? "." : " ";
			animatedText.append(currentDot);
		}

		// dotCount runs 0,1,2,3,0, which gives "X   ", "X.  ", "X.. ", "X..." for a frame X.
		dotCount = (dotCount + 1) % 4;
		return animatedText.toString();
	}

	public void stop() {
		this.handler.removeCallbacks(tickRunnable);
	}
}
