/*
 * Parses the entitlement server's XML answer into a list of Entitlement objects by walking the
 * children of the root entitlements element with a pull parser. Attributes that are missing become
 * null fields, children with other names are skipped, and parse or I/O errors are wrapped in
 * EntitlementParserException.
 */
package de.lanmevel.emag.android.entitlement;

import de.lanmevel.emag.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the entitlements answer:
 * {@code <entitlements><entitlement productId="" type="" subscriberId="" subscriberType=""/>...</entitlements>}
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {

    @Inject
    public EntitlementXmlParser() {
    }

    public List<Entitlement> parseEntitlements(InputStream inputStream) throws EntitlementParserException {
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        try {
            XmlPullParser parser = createParser(inputStream);
            parser.nextTag();
            // Fails unless the first tag is an entitlements start tag with any namespace.
            parser.require(XmlPullParser.START_TAG, null, "entitlements");
            // The loop ends when nextTag reaches the root's end tag. An empty root gives an empty
            // list.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("entitlement")) {
                    Entitlement entitlement = new Entitlement();
                    entitlement.productId = parser.getAttributeValue(null, "productId");
                    entitlement.type = parser.getAttributeValue(null, "type");
                    entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
                    entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
                    entitlements.add(entitlement);
                }
                // Called for each child, entitlement or not, so that the next nextTag starts after
                // that child's end tag.
                skipTag(parser);
            }
        } catch (IOException | XmlPullParserException e) {
            throw new EntitlementParserException(e);
        }
        return entitlements;
    }
}
