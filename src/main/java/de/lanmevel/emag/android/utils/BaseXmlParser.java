package de.lanmevel.emag.android.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class BaseXmlParser {
	/**
	 * Returns a parser on the stream, still before its first tag.
	 */
	protected XmlPullParser createParser(InputStream inputStream) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(inputStream, null);
		return parser;
	}

	/**
	 * Reads the text of the element the parser is on and leaves it on the element's end tag. An
	 * element without text gives "".
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) throws IOException, XmlPullParserException {
		String text = "";
		if (parser.next() == XmlPullParser.TEXT) {
			text = parser.getText();
			parser.nextTag();
		}
		return text;
	}

	/**
	 * Skips the element the parser is on, with all its children.
	 */
	protected void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}
}
