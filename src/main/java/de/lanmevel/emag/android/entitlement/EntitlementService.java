/*
 * Signs the reader in with direct entitlement, keeps the returned token, and uses it to fetch the
 * entitlement list over HTTP. signIn stores a token only when the answer carries one, and logout
 * drops it. getEntitlements sends the token, when there is one, together with the application and
 * device ids. The answer must have a success code and is parsed by EntitlementXmlParser; any
 * exception while fetching or parsing reaches the caller as EntitlementException.
 */
package de.lanmevel.emag.android.entitlement;

import com.google.common.base.Strings;

import de.lanmevel.emag.android.auth.AuthenticationProvider;
import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.entitlement.exceptions.EntitlementException;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.HttpUtils;
import de.lanmevel.emag.android.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs the reader in with direct entitlement and asks the entitlement server what the reader, or
 * the device when no one is signed in, is entitled to.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

    private final DirectEntitlementService _directEntitlementService;
    private final EntitlementXmlParser _xmlParser;
    private final HttpUtils _httpUtils;
    private final SettingsService _settingsService;
    private final DeviceUtils _deviceUtils;
    /**
     * Volatile so that a token written by signIn or logout on one thread is seen by
     * getEntitlements on another.
     */
    private volatile String _authToken;

    @Inject
    public EntitlementService(DirectEntitlementService directEntitlementService, EntitlementXmlParser xmlParser,
            HttpUtils httpUtils, SettingsService settingsService, DeviceUtils deviceUtils) {
        _directEntitlementService = directEntitlementService;
        _xmlParser = xmlParser;
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
    }

    /**
     * Keeps the token of a successful sign-in.
     */
    public DirectEntitlementResponse signIn(String username, String password) throws Exception {
        DirectEntitlementResponse response = _directEntitlementService.getToken(username, password);
        // A null or empty token leaves any earlier token in place; the response is still returned
        // so the caller can read why sign-in failed.
        if (!Strings.isNullOrEmpty(response.token)) {
            _authToken = response.token;
        }
        return response;
    }

    @Override
    public void logout() {
        _authToken = null;
    }

    public List<Entitlement> getEntitlements() throws EntitlementException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // When no one is signed in, the request has only appId and uuid, so the server answers for
        // the device.
        if (_authToken != null) {
            params.add(new BasicNameValuePair("authToken", _authToken));
        }
        params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
        params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

        // The base address comes from the "Endpoints/DirectEntitlement" setting, with
        // "/entitlements" joined onto its path.
        String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/DirectEntitlement"), "/entitlements");
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/xml"));
        HttpURLConnection connection = null;
        try {
            connection = _httpUtils.createConnection(url, params, null, headers, null, "GET", 0L);
            int responseCode = connection.getResponseCode();
            // A non-success code is turned into an error without reading the body; the code is
            // kept in the message.
            if (!HttpUtils.isHttpSuccessful(responseCode)) {
                throw new EntitlementException("Entitlement server answered " + responseCode, null);
            }
            return _xmlParser.parseEntitlements(connection.getInputStream());
        } catch (EntitlementException e) {
            throw e;
        } catch (Exception e) {
            throw new EntitlementException("Cannot get the entitlements", e);
        } finally {
            // connection stays null if createConnection threw, so disconnect runs only for a
            // connection that was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
