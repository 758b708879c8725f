package com.quatenix.khmersong;

import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a feed: each <item> element becomes an Item from its children title, desc, link, pubdate
 * and ref.
 */
public class NamesParser {

	/** Fetches and parses the feed at url; null when the fetch or the parse fails. */
	public List<Item> getData(String url) {
		try (InputStream in = new URL(url).openStream()) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("item");
			List<Item> items = new ArrayList<Item>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				items.add(new Item(text(e, "title"), text(e, "desc"), text(e, "link"),
						text(e, "pubdate"), text(e, "ref")));
			}
			return items;
		} catch (Exception e) {
			Log.e("NamesParser", "Feed not read: " + url, e);
			return null;
		}
	}

	/** The text of the element's first child of that name; empty when there is none. */
	private static String text(Element e, String name) {
		NodeList nodes = e.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
