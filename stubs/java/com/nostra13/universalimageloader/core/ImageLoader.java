// Small working replacement for the image loader (the served 1.9.5 has another API): it fetches
// an image address off the main thread, shows the stub image meanwhile and the empty-address
// image for an empty address, caches in memory and on disc as the options ask, and calls the
// listener on the main thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
		Thread thread = new Thread(r, "image loader");
		thread.setDaemon(true);
		return thread;
	});
	private ImageLoaderConfiguration configuration;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// The view remembers the address it waits for, so a recycled cell shows only its own image.
		imageView.setTag(url);
		if (listener != null) {
			listener.onLoadingStarted();
		}
		Bitmap cached = options.cacheInMemory && url != null ? memoryCache.get(url) : null;
		if (url == null || url.isEmpty() || cached != null) {
			if (cached != null) {
				imageView.setImageBitmap(cached);
			} else {
				imageView.setImageResource(options.imageForEmptyUrl);
			}
			if (listener != null) {
				listener.onLoadingComplete();
			}
			return;
		}
		imageView.setImageResource(options.stubImage);
		File discFile = new File(configuration.discCache, Integer.toHexString(url.hashCode()));
		executor.execute(() -> {
			Bitmap bitmap = load(url, options.cacheOnDisc ? discFile : null);
			if (bitmap != null && options.cacheInMemory) {
				memoryCache.put(url, bitmap);
			}
			mainHandler.post(() -> {
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
				if (listener != null && bitmap != null) {
					listener.onLoadingComplete();
				} else if (listener != null) {
					listener.onLoadingFailed();
				}
			});
		});
	}

	/** The decoded image, read from the disc cache when it holds it; null when it can't be had. */
	private static Bitmap load(String url, File discFile) {
		try {
			byte[] bytes;
			if (discFile != null && discFile.exists()) {
				bytes = Files.readAllBytes(discFile.toPath());
			} else {
				try (InputStream in = new URL(url).openStream()) {
					bytes = in.readAllBytes();
				}
				if (discFile != null) {
					discFile.getParentFile().mkdirs();
					Files.write(discFile.toPath(), bytes);
				}
			}
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
