/*
 * Robolectric tests for signing in and loading entitlements against a local stub entitlement
 * server. Each test registers an account whose token is `T1` and gets the service from the app's
 * graph, and the server is stopped after every test. The tests check how the token and the list of
 * entitlements are read, how credentials are sent for direct-entitlement versions 2 and 1, and
 * that bad answers or no server at all end in `EntitlementException`.
 */
package de.lanmevel.emag.android.entitlement;

import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.entitlement.exceptions.EntitlementException;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.HttpUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class EntitlementTest {
    private static final String EMAIL = "reader@example.com";
    /**
     * The password holds `<` and `&` so that the XML escaping and URL encoding checks below have
     * characters to encode.
     */
    private static final String PASSWORD = "p<&ss";

    private EntitlementServer server;
    private EntitlementService service;

    @Before
    public void setUp() throws Exception {
        server = new EntitlementServer();
        server.registerAccount(EMAIL, PASSWORD, "T1");
        service = fromGraph(EntitlementService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInAndGetsTheEntitlementsOfItsToken() throws Exception {
        server.registerEntitlement("T1", "p1", "subscription", "s1", "print");
        // An entitlement with no token is not tied to this account, so only `p1` is expected back.
        server.registerEntitlement(null, "p2", "integrator", "d", "device");
        assertEquals("T1", service.signIn(EMAIL, PASSWORD).token);

        Entitlement expected = new Entitlement();
        expected.productId = "p1";
        expected.type = "subscription";
        expected.subscriberId = "s1";
        expected.subscriberType = "print";
        assertEquals(List.of(expected), service.getEntitlements());
    }

    @Test
    public void missingOrWrongCredentialsGiveNoToken() throws Exception {
        // An empty password is refused on the client: the response code is -1 and the server never
        // sees a request.
        DirectEntitlementResponse response = service.signIn(EMAIL, "");
        assertEquals(-1, response.httpResponseCode);
        assertNull(response.token);
        assertNull(server.lastRequest);

        response = service.signIn(EMAIL, "wrong");
        assertEquals(401, response.httpResponseCode);
        assertNull(response.token);
    }

    @Test
    public void version2PostsTheCredentialsAsXmlAndVersion1AsParameters() throws Exception {
        assertEquals("T1", fromGraph(DirectEntitlementService.class).getToken(EMAIL, PASSWORD).token);
        assertTrue(server.lastRequest.startsWith("POST "));
        // Version 2 sends the credentials as an XML body after the headers, with the password
        // escaped as `p&lt;&amp;ss`.
        assertTrue(server.lastRequest.endsWith("\n<credentials><emailAddress>" + EMAIL
                + "</emailAddress><password>p&lt;&amp;ss</password></credentials>"));

        // Only the direct-entitlement version setting is overridden to 1; every other key falls
        // through to the real settings.
        SettingsService version1 = new SettingsService(RuntimeEnvironment.getApplication()) {
            @Override
            public int getInteger(String key) {
                return "Endpoints/DirectEntitlementVersion".equals(key) ? 1 : super.getInteger(key);
            }
        };
        // The service is built by hand so it uses the overridden settings while keeping the
        // graph's other collaborators.
        DirectEntitlementService direct = new DirectEntitlementService(fromGraph(SignalFactory.class),
                fromGraph(HttpUtils.class), version1, fromGraph(DeviceUtils.class), fromGraph(DirectEntitlementParser.class));
        assertEquals("T1", direct.getToken(EMAIL, PASSWORD).token);
        // Version 1 sends the credentials URL-encoded as GET parameters: `@` becomes `%40`, `<`
        // becomes `%3C` and `&` becomes `%26`.
        assertTrue(server.lastRequest, server.lastRequest.startsWith("GET emailAddress=reader%40example.com&password=p%3C%26ss&"));
    }

    @Test
    public void aBadAnswerOrNoServerGivesAnEntitlementException() throws Exception {
        // Each `answerNextWith` sets only the next response: first a body that is not XML, then a
        // server error.
        server.answerNextWith(200, "not xml");
        assertThrows(EntitlementException.class, service::getEntitlements);
        server.answerNextWith(500, "");
        assertThrows(EntitlementException.class, service::getEntitlements);
        // With the server stopped, a failed connection must also surface as
        // `EntitlementException`.
        server.stop();
        assertThrows(EntitlementException.class, service::getEntitlements);
    }
}
