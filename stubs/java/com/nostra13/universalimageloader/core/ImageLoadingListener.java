// Small working replacement for the image loader's listener (the served 1.9.5 has another API).
package com.nostra13.universalimageloader.core;

public interface ImageLoadingListener {

	void onLoadingStarted();

	void onLoadingFailed();

	void onLoadingComplete();
}
