/*
 * Signs a user in against the direct entitlement server and returns the server's auth token or
 * error details. getToken reads the endpoint host and protocol version from SettingsService. It
 * attaches credentials either as key-value pairs or as an XML body built by
 * DirectEntitlementParser, and adds application and device identifiers from DeviceUtils. It then
 * opens the connection through HttpUtils and hands a successful response body to the parser.
 * Failures handled inside return a default or partly filled DirectEntitlementResponse rather than
 * null.
 */
package de.lanmevel.emag.android.entitlement;

import com.google.common.base.Strings;

import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.signal.SignalFactory;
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

@Singleton
public class DirectEntitlementService {
    
    private HttpUtils _httpUtils;
    private SettingsService _settingsService;
    private DeviceUtils _deviceUtils;
    private DirectEntitlementParser _xmlParser;

    @Inject
    public DirectEntitlementService(SignalFactory signalFactory, 
            HttpUtils httpUtils, 
            SettingsService settingsService, 
            DeviceUtils deviceUtils, 
            DirectEntitlementParser xmlParser) {      
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    public DirectEntitlementResponse getToken(String username, String password) throws Exception {
        DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();
        HttpURLConnection connection = null;

        // Missing credentials end the call before any setting or network access, returning the
        // defaults (code -1, no token).
        if ( Strings.isNullOrEmpty(username) || 
                Strings.isNullOrEmpty(password) ) {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
            return directEntitlementResponse;
        }

        List<NameValuePair> httpKeyValues = new ArrayList<NameValuePair>();
        String httpVerb = "GET";
        String httpPayload = null;

        // Version 1 sends credentials with GET as key-value pairs, and version 2 sends them with
        // POST in an XML body. Any other value adds no credentials and keeps GET.
        int directEntitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");

        // build credentials
        if ( directEntitlementVersion == 1 ) {
            httpVerb = "GET";
            httpKeyValues.add(new BasicNameValuePair("emailAddress", username));
            httpKeyValues.add(new BasicNameValuePair("password", password));
        } else if ( directEntitlementVersion == 2) {
            httpVerb = "POST";
            httpPayload = _xmlParser.createCredentialsPayload(username, password);
        }

        // add application specific data
        httpKeyValues.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
        // These identifier pairs go out with every protocol version, alongside any credential
        // pairs.
        httpKeyValues.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
        httpKeyValues.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

        try {
            // connect to direct entitlement
            String directEntitlementHost = _settingsService.getString("Endpoints/DirectEntitlement");

            // With no host configured, nothing is sent and the default response is returned.
            if ( Strings.isNullOrEmpty(directEntitlementHost) == false ) {                
                String directEntitlementUrl = UriUtils.combinePathParts(directEntitlementHost, "/SignInWithCredentials");

                // build headers
                List<Header> httpHeaders = new ArrayList<Header>();
                // The server is asked for XML, the format parseSignInResponse reads.
                httpHeaders.add(new BasicHeader("Accept", "application/xml"));

                // create connection
                connection = _httpUtils.createConnection(   directEntitlementUrl, 
                        httpKeyValues, 
                        httpPayload, 
                        httpHeaders, 
                        "application/xml", 
                        httpVerb, 
                        0L);

                // createConnection may return null, in which case the failure is logged and the
                // default response is kept.
                if ( connection != null ) {               
                    // connect to the server
                    connection.connect();

                    // handle the response
                    int responseCode = connection.getResponseCode();

                    // Only a successful code leads to parsing; otherwise the returned response
                    // carries just the code, e.g. 401 with a null token and errorCode.
                    if ( HttpUtils.isHttpSuccessful(responseCode) ) {
                        // parse the response
                        directEntitlementResponse = _xmlParser.parseSignInResponse(connection.getInputStream());
                    } else {
                        directEntitlementResponse.httpResponseCode = responseCode;
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
                    }
                } else {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", directEntitlementHost);
                }
            } else {
                DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
            }
        } finally {
            // The connection is released on every path, including when connect, getResponseCode or
            // parsing throws; those exceptions still propagate to the caller.
            if ( connection != null ) {
                connection.disconnect();
            }
        }

        // Guarantees a non-null result for callers, even if the parser returned null.
        if ( directEntitlementResponse == null ) {
            directEntitlementResponse = new DirectEntitlementResponse();
        } 

        return directEntitlementResponse;
    }

}
