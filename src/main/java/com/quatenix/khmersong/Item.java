package com.quatenix.khmersong;

/**
 * One <item> of a feed. For a song or a station, pubdate holds the stream address; for a grid
 * item, the address of its track feed. ref is the cover image address.
 */
public class Item {

	private final String title, desc, link, pubdate, ref;

	public Item(String title, String desc, String link, String pubdate, String ref) {
		this.title = title;
		this.desc = desc;
		this.link = link;
		this.pubdate = pubdate;
		this.ref = ref;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getRef() {
		return ref;
	}
}
