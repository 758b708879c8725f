// Small working replacement for the image loader's display options (the served 1.9.5 has another
// API): the images shown while loading and for an empty address, and where results are cached.
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {

	final int stubImage, imageForEmptyUrl;
	final boolean cacheInMemory, cacheOnDisc;

	private DisplayImageOptions(Builder builder) {
		stubImage = builder.stubImage;
		imageForEmptyUrl = builder.imageForEmptyUrl;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
	}

	public static class Builder {

		private int stubImage, imageForEmptyUrl;
		private boolean cacheInMemory, cacheOnDisc;

		public Builder showStubImage(int resId) {
			stubImage = resId;
			return this;
		}

		public Builder showImageForEmptyUrl(int resId) {
			imageForEmptyUrl = resId;
			return this;
		}

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
