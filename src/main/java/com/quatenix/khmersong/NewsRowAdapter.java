/*
 * Extends the list row adapter so that a grid cell shows its item's title and loads the cover from
 * the item's ref address through the shared image loader, with the ichanson drawable shown while
 * loading and for an empty address.
 */
package com.quatenix.khmersong;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Grid cell of a feed item: its cover (the ref address) and its title.
 */
public class NewsRowAdapter extends NewsRowAdapter1 {

	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ichanson)
			.showImageForEmptyUrl(R.drawable.ichanson).cacheInMemory()
			.cacheOnDisc().build();

	public NewsRowAdapter(Context context, int row, List<Item> items) {
		super(context, row, items);
		// Each new adapter hands the single shared loader a default configuration, which names the
		// disc cache folder under the app's cache dir; displayImage reads that folder for every
		// non-empty address.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	void bind(View view, Item item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		imageLoader.displayImage(item.getRef(), (ImageView) view.findViewById(R.id.cover), options, null);
	}
}
