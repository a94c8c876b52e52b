package com.norradex.winkcamera.android;

/** Different types of page transformations. */
public enum ReaderViewPagerTransformer$TransformType {

	/**
	 * FLOW only sets rotation. The other three set alpha, translation and scale.
	 */
	FLOW,

	DEPTH,

	ZOOM,

	SLIDE_OVER,
	
}
