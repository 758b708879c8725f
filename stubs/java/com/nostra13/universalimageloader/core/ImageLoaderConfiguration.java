// Small working replacement for the image loader's configuration (the served 1.9.5 has another
// API): it names the folder of the disc cache.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import java.io.File;

public class ImageLoaderConfiguration {

	final File discCache;

	private ImageLoaderConfiguration(File discCache) {
		this.discCache = discCache;
	}

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration(new File(context.getCacheDir(), "images"));
	}
}
