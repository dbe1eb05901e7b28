/*
 * Loads a pay agent's items from an XML asset once, at construction, and finds an item only when
 * its id and price both match.
 */
package com.lanreLio;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The items a pay agent sells, read from its fee data file in assets:
 * &lt;item id="1" price="600" name="..." desc="..."/&gt;
 */
public class FeeInfo {
	private List<FeeItem> items = new ArrayList<FeeItem>();

	public FeeInfo(Context context, String fileName) {
		try(InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// Walks every parse event until the end of the document; only item start tags are
			// read, at any nesting depth.
			for(int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if(type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					FeeItem item = new FeeItem();
					// A missing or non-numeric id or price throws here, which stops parsing and is
					// only logged; items added before it are kept.
					item.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
					item.price = Integer.parseInt(parser.getAttributeValue(null, "price"));
					item.name = parser.getAttributeValue(null, "name");
					item.desc = parser.getAttributeValue(null, "desc");
					items.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("FeeInfo", "cannot read " + fileName, e);
		}
	}

	/**
	 * Returns the first item in file order that matches both values, or null, which is also the
	 * result when the file could not be read.
	 */
	public FeeItem getFeeItem(int id, int price) {
		for(FeeItem item : items) {
			if(item.id == id && item.price == price) {
				return item;
			}
		}
		return null;
	}

	public static class FeeItem {
		int id;
		int price;
		String name;
		String desc;

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}
	}
}
