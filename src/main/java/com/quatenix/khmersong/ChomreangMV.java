package com.quatenix.khmersong;

/**
 * The music video grid: TVhkttrm's screen with the music video feed.
 */
public class ChomreangMV extends TVhkttrm {

	@Override
	String feed() {
		return "https://content.example/s/chomreangmv.xml?dl=1";
	}
}
