package com.quatenix.khmersong;

/**
 * The album grid: TVhkttrm's screen with the album feed.
 */
public class Albummusic extends TVhkttrm {

	@Override
	String feed() {
		return "https://content.example/s/albummusic.xml?dl=1";
	}
}
