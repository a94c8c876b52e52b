package com.norradex.winkcamera;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

@SuppressLint("NewApi")
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

	/** Different types of page transformations. */
	public enum TransformType {

		/**
		 * FLOW only sets rotation. The other three set alpha, translation and scale.
		 */
		FLOW,

		DEPTH,

		ZOOM,

		SLIDE_OVER,

	}

	private final TransformType transformType;

	public ReaderViewPagerTransformer(
			TransformType transformType) {
		this.transformType = transformType;
	}

	@Override
	public void transformPage(View view, float position) {
		// Every case that reaches the setters assigns alpha. FLOW and unknown types return early
		// and leave alpha, translation and scale as they were.
		float alpha = 0, scale = 1, translationX = 0;

		switch (this.transformType) {

		case FLOW: {
			// Rotation only. For example, position 1 turns the page -40 degrees about Y.
			view.setRotationY(position * -40f);
			return;
		}

		case SLIDE_OVER: {

			// Example: position -0.5 gives scale 0.925 and alpha 0.5. Alpha never drops below
			// 0.35.
			if (position < 0 && position > -1) // (-1,0)
			{
				// Modify the default slide transition to
				// shrink the page as well
				scale = (0.85f + (Math.abs(Math.abs(position) - 1) * (1 - 0.85f)));

				// Calculate alpha. Position is decimal in (-1,0)
				// to keep calculating the
				// alpha value properly we need to reverse
				// this
				alpha = Math.max(0.35f, (1 - Math.abs(position)));

				// Counteract the default slide transition
				float xPosition = view.getWidth() * -position;
				translationX = xPosition > -view.getWidth() ? xPosition : 0;
			} else {
				alpha = 1;
			}
			break;
		}

		case DEPTH: {
			// Only positive positions fade and shrink. For example, position 0.5 gives alpha 0.5
			// and scale 0.875.
			if (position > 0 && position < 1) // (0,1)
			{
				// Fade the page out.
				alpha = 1 - position;

				// Counteract the default slide transition
				translationX = view.getWidth() * -position;

				// Scale the page down (between 0.75 and 1)
				scale = 0.75f + (1 - Math.abs(position)) * 0.25f;

			} else {
				alpha = 1;
			}
			break;
		}

		case ZOOM: {

			// Scale bottoms out at 0.85 once |position| >= 0.15, so alpha falls from 1 to 0.5
			// there. For example, position 0.1 gives scale 0.9 and alpha about 0.67.
			if (position >= -1 && position <= 1) // [-1,1]
			{
				// Modify the default slide transition to shrink
				// the page as well
				scale = Math.max(0.85f, 1 - Math.abs(position));
				float vertMargin = view.getHeight() * (1 - scale) / 2;
				float horzMargin = view.getWidth() * (1 - scale) / 2;

				if (position < 0) {
					translationX = horzMargin - vertMargin / 2;
				} else {
					translationX = -horzMargin + vertMargin / 2;
				}
				
				alpha = 0.5f + (scale - 0.85f) / (1 - 0.85f) * 0.5f;
			} else {
				alpha = 1;
			}

			break;
		}

		default:
			return;
		}

		view.setAlpha(alpha);
		view.setTranslationX(translationX);
		view.setScaleX(scale);
		view.setScaleY(scale);
	}

}
