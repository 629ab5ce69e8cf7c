// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): HTTP plumbing under the project's
// RequestHandler, on Apache HttpClient 4.x: building GET/POST requests, HTTP basic auth, status
// checks, and fetching/refreshing tokens from the credentials' token service.
package com.esri.core.internal.io.handler;

import android.util.Base64;

import com.esri.core.internal.util.JsonParsers;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseRequestHandler {
    protected static final HttpClient httpClient = HttpClients.createSystem();

    public interface ResponseListener {
        /** Returning true makes the request return null instead of its content. */
        boolean onResponseInterception(HttpResponse response);
    }

    static String buildUrl(String url, TokenRequest tokenRequest) {
        return url;
    }

    static UserCredentials getConfig(TokenRequest tokenRequest) {
        return tokenRequest == null ? null : tokenRequest.credentials;
    }

    static HttpUriRequest createRequest(String url, Map<String, String> params, UserCredentials credentials,
            boolean post) throws IOException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        HttpUriRequest request;
        if (post) {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            request = httpPost;
        } else {
            request = new HttpGet(pairs.isEmpty() ? url
                    : url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8"));
        }
        if (credentials != null && credentials.getAuthenticationType() == UserCredentials.AuthenticationType.HTTP) {
            String account = credentials.getUserName() + ":" + credentials.getPassword();
            request.addHeader("Authorization", "Basic " + Base64.encodeToString(account.getBytes("UTF-8"), Base64.NO_WRAP));
        }
        return request;
    }

    /** Any status of 300 and above is thrown with its reason phrase (a 401 reads "Unauthorized"). */
    static void checkResponse(HttpResponse response) throws HttpResponseException {
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300) {
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
    }

    static void validateCredentials(String url, UserCredentials credentials) throws EsriSecurityException {
        if (credentials == null || credentials.getUserName() == null || credentials.getUserName().length() == 0
                || credentials.getPassword() == null) {
            throw new EsriSecurityException(-10001, "Invalid or missing user credentials for " + url);
        }
    }

    /** The credentials' token, fetched first when there is none or it has expired. */
    static String getToken(TokenRequest tokenRequest) throws EsriSecurityException {
        UserCredentials credentials = tokenRequest.credentials;
        if (credentials.getToken() == null || System.currentTimeMillis() >= credentials.getTokenExpiry()) {
            requestToken(tokenRequest, 1);
        }
        return credentials.getToken();
    }

    static boolean canRefreshToken(TokenRequest tokenRequest) {
        if (tokenRequest == null || tokenRequest.credentials == null) {
            return false;
        }
        UserCredentials c = tokenRequest.credentials;
        return c.getAuthenticationType() == UserCredentials.AuthenticationType.TOKEN && c.getUserName() != null
                && c.getUserName().length() > 0 && c.getPassword() != null && c.getTokenServiceUrl() != null;
    }

    /** Asks the token service (up to tries times) and stores the token and its expiry in the credentials. */
    public static void requestToken(TokenRequest tokenRequest, int tries) throws EsriSecurityException {
        if (!canRefreshToken(tokenRequest)) {
            throw new EsriSecurityException(-10001, "Invalid or missing user credentials");
        }
        UserCredentials c = tokenRequest.credentials;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", c.getUserName());
        params.put("password", c.getPassword());
        params.put("client", c.getReferer() == null ? "requestip" : "referer");
        if (c.getReferer() != null) {
            params.put("referer", c.getReferer());
        }
        params.put("f", "json");
        Exception failure = null;
        for (int i = 0; i < Math.max(1, tries); i++) {
            try {
                HttpResponse response = httpClient.execute(createRequest(c.getTokenServiceUrl(), params, null, true));
                checkResponse(response);
                JsonParser parser = JsonParsers.parserForBytes(EntityUtils.toByteArray(response.getEntity()));
                String token = null;
                long expires = 0;
                if (parser.nextToken() == JsonToken.START_OBJECT) {
                    while (parser.nextToken() == JsonToken.FIELD_NAME) {
                        String name = parser.getCurrentName();
                        parser.nextToken();
                        if ("token".equals(name)) {
                            token = parser.getText();
                        } else if ("expires".equals(name)) {
                            expires = parser.getLongValue();
                        } else {
                            parser.skipChildren();
                        }
                    }
                }
                parser.close();
                if (token == null) {
                    throw new EsriSecurityException(-10001, "The token service returned no token");
                }
                c.setUserToken(token, expires, c.getReferer());
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        throw new EsriSecurityException(-10001, "Token request failed", failure);
    }

    /**
     * Reads a JSON reply. An invalid or missing token (498/499) is fetched anew and the url returned
     * for one retry (on the first try); other security errors (401, 403, 498, 499) go to secError[0].
     */
    static String parseResponse(String content, JsonParser parser, String url, EsriSecurityException[] secError,
            int nTry, TokenRequest tokenRequest) throws Exception {
        EsriServiceException error = EsriServiceException.fromJson(parser);
        if (error == null) {
            return null;
        }
        int code = error.getCode();
        if ((code == 498 || code == 499) && nTry < 2 && canRefreshToken(tokenRequest)) {
            requestToken(tokenRequest, 1);
            return url;
        }
        if (code == 401 || code == 403 || code == 498 || code == 499) {
            secError[0] = new EsriSecurityException(code, error.getMessage(), error);
        }
        return null;
    }
}
