/*
 * Builds the XML credentials body for a sign-in request and reads the server's XML sign-in reply
 * into a DirectEntitlementResponse. DirectEntitlementService calls createCredentialsPayload when
 * it posts credentials, and calls parseSignInResponse on the body of a successful response. The
 * parser is an injected singleton with no fields of its own; pull-parser creation and the tag
 * helpers come from BaseXmlParser.
 */
package de.lanmevel.emag.android.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import de.lanmevel.emag.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {

    @Inject
    DirectEntitlementParser() {

    }

    /**
     * Both values pass through Guava's XML content escaper, so a username a<b&c becomes
     * a&lt;b&amp;c and cannot break the element structure.
     */
    public String createCredentialsPayload(String username, String password) throws DirectEntitlementParserException {
        Escaper xmlEscaper = XmlEscapers.xmlContentEscaper();

        // Null becomes an empty string, giving an empty element rather than the text null.
        username = ( username == null ) ? "" : username;
        password = ( password == null ) ? "" : password;

        // The null locale makes String.format apply no localization to the template.
        return String.format((Locale) null, 
                "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", 
                xmlEscaper.escape(username), 
                xmlEscaper.escape(password));
    }

    public DirectEntitlementResponse parseSignInResponse(InputStream inputStream) throws DirectEntitlementParserException {
        DirectEntitlementResponse directResponse = new DirectEntitlementResponse();

        if ( inputStream != null ) {
            try {
                XmlPullParser parser = createParser(inputStream);

                // Reads events until the next END_TAG; only START_TAG events are handled, and
                // every other event is passed over by the continue.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    String name = parser.getName();
                    
                    if ( name.equals("result") ) {                        
                        // parse out attributes             
                        directResponse.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
                        directResponse.errorCode = parser.getAttributeValue(null, "errorCode");
                    } else if ( name.equals("authToken") ) {
                        directResponse.token = readXmlTextNoFail(parser);
                    } else {
                        skipTag(parser);
                    }
                }
            } catch ( IOException e ) {
                throw new DirectEntitlementParserException(e);
            } catch ( XmlPullParserException e ) {
                throw new DirectEntitlementParserException(e);
            } catch( NumberFormatException e ) {
                throw new DirectEntitlementParserException(e);
            } finally {
                // The stream is closed whether parsing succeeded or failed; a failure to close is
                // ignored so it cannot replace the parse exception.
                if ( inputStream != null ) {
                    try {
                        inputStream.close();
                    } catch( Exception ex ) { 
                        // NO OP
                    }
                }
            }
        }

        // A null stream returns the defaults: code -1 with a null token and errorCode.
        return directResponse;
    }
}
