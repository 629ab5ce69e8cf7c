/*
 * Static HTTP helpers that fetch a URL either into a byte array or as a stream. Each first adds a
 * token or checks HTTP credentials taken from an optional TokenRequest, then runs the request
 * through the shared httpClient. When an image was asked for (f=image) but text came back, the
 * body is parsed as an error; if the token can be refreshed, a new token is requested and the call
 * is retried once. openStream also buffers small or non-streamed JSON so parseResponse can
 * redirect it or report a security error. Failures mentioning Unauthorized or code 401 become
 * EsriSecurityException -10001.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonParsers;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class RequestHandler extends BaseRequestHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes no TokenRequest and no listener, so no authentication step runs.
	 */
	static public byte[] fetchBytes(final String urlstring,
			final Map<String, String> params) throws Exception {
		return RequestHandler.fetchBytes(urlstring, params, null);
	}

	static public byte[] fetchBytes(final String urlstring,
			final Map<String, String> params, final TokenRequest tokenRequest)
					throws Exception {
		return RequestHandler
				.fetchBytes(urlstring, params, tokenRequest, null);
	}

	static public byte[] fetchBytes(final String urlstring,
			Map<String, String> params, final TokenRequest tokenRequest,
			final ResponseListener reponseListener) throws Exception {
		byte[] results = null;
		HttpUriRequest request = null;
		HttpUriRequest oldRequest = null;
		String builtUrl = buildUrl(urlstring, tokenRequest);
		AuthenticationType authType = null;
		// With no TokenRequest or credentials, authType stays null and neither branch runs.
		if (tokenRequest != null && tokenRequest.credentials != null)
			authType = tokenRequest.credentials.getAuthenticationType();

		try {
			if (authType == AuthenticationType.TOKEN) {
				String token = getToken(tokenRequest);
				if (token != null) {
					// A null params gets a new map; otherwise the token is written into the
					// caller's own map.
					if (params == null)
						params = new HashMap<String, String>();
					params.put("token", token);
				}
			} else if (authType == AuthenticationType.HTTP) {
				// tokenRequest is non-null here, because authType is only set when both it and its
				// credentials exist.
				validateCredentials(urlstring, tokenRequest.credentials);
			}

			request = createRequest(builtUrl, params, getConfig(tokenRequest),
					false);

			request.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS,
					true);
			HttpResponse response = httpClient.execute(request);
			checkResponse(response);

			HttpEntity entity = response.getEntity();
			try {
				results = EntityUtils.toByteArray(entity);

				// An image request answered with a non-empty text content type is treated as a
				// possible JSON error body.
				if (params != null
						&& params.containsKey("f")
						&& params.get("f").equals("image")
						&& entity.getContentType() != null
						&& !entity.getContentType().getValue().equals("")
						&& entity.getContentType().getValue().contains("text")) {
					EsriServiceException exception = null;
					JsonParser jParser = null;
					try {
						// A body that is not JSON leaves exception null, and the bytes are
						// returned as received.
						jParser = JsonParsers.parserForBytes(results);
						jParser.nextToken();
						exception = EsriServiceException.fromJson(jParser);
					} catch (JsonParseException ex) {
						// ignore
					} finally {
						if (jParser != null) {
							jParser.close();
						}
					}
					if (exception != null) {
						if (!canRefreshToken(tokenRequest)) {
							throw new EsriServiceException(
									"Requested an image but received content type text. Either "
											+ "the token used to access this server has expired or the parameters of this request are invalid.");
						} else {
							// The first request is aborted before the retry, and an interrupt is
							// honoured before asking for a new token.
							request.abort();
							oldRequest = null;
							if (Thread.currentThread().isInterrupted()) {
								throw new InterruptedIOException();
							}
							requestToken(tokenRequest, 1);
							// params is non-null here because the enclosing condition required it.
							params.put("token", getToken(tokenRequest));
							oldRequest = request;
							request = createRequest(builtUrl, params,
									getConfig(tokenRequest), false);
							HttpResponse retryResponse = httpClient.execute(request);
							checkResponse(retryResponse);
							entity = retryResponse.getEntity();

							// On the retry, an empty content type also counts as failure, which
							// the first check let through.
							if (params.containsKey("f")
									&& params.get("f").equals("image")
									&& entity.getContentType() != null
									&& (entity.getContentType().getValue()
											.equals("") || entity
											.getContentType().getValue()
											.contains("text"))) {
								throw new EsriServiceException(
										"Requested an image but received content type text. Either "
												+ "the token used to access this server has expired or the parameters of this request are invalid.");
							}
							// A listener that returns true takes over the response, and the method
							// returns null.
							if (reponseListener != null
									&& reponseListener
											.onResponseInterception(retryResponse))
								return null;
							// Returns the retry body; the finally block then consumes the retry
							// entity, because entity now points to it.
							return EntityUtils.toByteArray(entity);
						}
					}
				}

				if (reponseListener != null
						&& reponseListener.onResponseInterception(response))
					return null;

			} finally {
				if (entity != null) {
					try {
						// A SocketException while releasing the entity is only printed; other
						// exceptions propagate to the catch below.
						entity.consumeContent();
					} catch (SocketException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception ex) {
			// Both the current and any earlier request are aborted before the exception is mapped.
			if (request != null) {
				request.abort();
			}
			if (oldRequest != null) {
				oldRequest.abort();
			}
			if (ex instanceof HttpResponseException) {
				String message = ((HttpResponseException) ex).getMessage();
				if (message.contains("Unauthorized"))
					throw new EsriSecurityException(-10001,
							"Invalid or missing user credentials", ex);
				throw ex;
			} else if (ex instanceof EsriServiceException) {
				EsriServiceException e = ((EsriServiceException) ex);
				if ((e.getMessage().trim().contains("Unauthorized") || e
						.getCode() == 401)) {
					throw new EsriSecurityException(-10001,
							"Invalid or missing user credentials", ex);
				} else if (e.getCode() == 302 || e.getCode() == 301) {
					// the message holds the new location as scheme:rest
					String message = e.getMessage();
					int urlindex = message.indexOf(':');

					URI uri = new URI(message.substring(0, urlindex), message
							.substring(urlindex + 1), null);

					return fetchBytes(uri.toString(), params, tokenRequest);
				} else {
					throw ex;
				}
			} else {
				throw ex;
			}
		}

		return results;
	}

	static public InputStream openStream(final String urlstring,
			final Map<String, String> params, final TokenRequest tokenRequest)
					throws Exception {
		// An offset of -1 means no Range header is sent; the try count starts at 1.
		return RequestHandler.openStream(urlstring, params, -1, 1,
				tokenRequest, null);
	}

	static public InputStream openStream(final String urlstring,
			final Map<String, String> params, long offset,
			final TokenRequest tokenRequest,
			final ResponseListener responseListener) throws Exception {
		return RequestHandler.openStream(urlstring, params, offset, 1,
				tokenRequest, responseListener);
	}

	private static InputStream openStream(final String urlstring,
			Map<String, String> params, long offset, final int nTry,
			final TokenRequest tokenRequest,
			final ResponseListener reponseListener) throws Exception {
		InputStream stream = null;
		HttpUriRequest request = null;
		HttpUriRequest oldRequest = null;

		String builtUrl = buildUrl(urlstring, tokenRequest);
		AuthenticationType authType = tokenRequest != null
				&& tokenRequest.credentials != null ? tokenRequest.credentials
				.getAuthenticationType() : null;

		try {
			// No token is added when the URL already carries one in its query text.
			if (authType == AuthenticationType.TOKEN && !urlstring.contains("token=")) {
				String token = getToken(tokenRequest);
				if (token != null) {
					if (params == null)
						params = new HashMap<String, String>();
					params.put("token", token);
				}
			} else if (authType == AuthenticationType.HTTP) {
				validateCredentials(urlstring, tokenRequest.credentials);
			}

			request = createRequest(builtUrl, params, getConfig(tokenRequest),
					false);

			request.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS,
					true);

			// An offset of 500 sends "bytes=500-", asking for everything from byte 500 on.
			if (offset > -1)
				request.addHeader("Range", "bytes=" + offset + "-");

			HttpResponse response = httpClient.execute(request);
			checkResponse(response);
			HttpEntity entity = response.getEntity();
			stream = entity.getContent();

			if (params != null
					&& params.containsKey("f")
					&& params.get("f").equals("image")
					&& entity.getContentType() != null
					&& !entity.getContentType().getValue().equals("")
					&& entity.getContentType().getValue().contains("text")) {
				EsriServiceException exception = null;
				JsonParser jParser = null;
				try {
					jParser = JsonParsers.parserForStream(stream);
					jParser.nextToken();
					exception = EsriServiceException.fromJson(jParser);
				} catch (JsonParseException ex) {
					// ignore
				} finally {
					if (jParser != null) {
						jParser.close();
					}
				}
				if (exception != null) {
					if (!canRefreshToken(tokenRequest)) {
						throw new EsriServiceException(
								"Requested an image but received content type text. Either "
										+ "the token used to access this server has expired or the parameters of this request are invalid.");
					} else {
						request.abort();
						oldRequest = null;
						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedIOException();
						}
						requestToken(tokenRequest, 1);
						params.put("token", getToken(tokenRequest));
						oldRequest = request;
						request = createRequest(builtUrl, params,
								getConfig(tokenRequest), false);
						response = httpClient.execute(request);
						checkResponse(response);
						entity = response.getEntity();

						// Unlike fetchBytes, the listener here is asked before the retry's content
						// type is checked.
						if (reponseListener != null
								&& reponseListener
										.onResponseInterception(response))
							return null;

						if (params.containsKey("f")
								&& params.get("f").equals("image")
								&& entity.getContentType() != null
								&& (entity.getContentType().getValue()
										.equals("") || entity.getContentType()
										.getValue().contains("text"))) {
							throw new EsriServiceException(
									"Requested an image but received content type text. Either "
											+ "the token used to access this server has expired or the parameters of this request are invalid.");
						}

						// Returns the retry's live stream without buffering it.
						return entity.getContent();
					}
				}
			}

			// buffer the input stream into memory in one go
			if (params != null && params.containsKey("f")
					&& params.get("f").equals("json")
					&& (params.get("jsonStream") == null || entity.getContentLength() < 1024)
					&& entity.getContentType() != null
					&& entity.getContentType().getValue().startsWith("text")) {
				// keep a copy of the content so it can be reparsed
				ByteArrayOutputStream temp = new ByteArrayOutputStream();
				// Reads one byte at a time until -1, holding the whole body in memory.
				int b;
				while ((b = stream.read()) != -1) {
					temp.write(b);
				}
				temp.flush();
				final byte[] bytes = temp.toByteArray();
				// Decoded with the platform default charset for parseResponse.
				final String content = new String(bytes);
				// The caller gets a fresh stream over the buffered bytes, because the original
				// stream has been consumed.
				stream = new ByteArrayInputStream(bytes);
				try {
					JsonParser jParser = JsonParsers.jsonFactory
							.createJsonParser(new ByteArrayInputStream(bytes));
					jParser.nextToken();
					// A one-element array lets parseResponse hand back a security error along with
					// its URL result.
					final EsriSecurityException[] secError = new EsriSecurityException[1];

					String newurlstring = parseResponse(content, jParser,
							builtUrl, secError, nTry, tokenRequest);

					// A new URL means the server pointed elsewhere, so this request is aborted and
					// the call recurses with nTry raised by one.
					if (newurlstring != null) {
						request.abort();
						return openStream(newurlstring, params, offset,
								nTry + 1, tokenRequest, reponseListener);
					} else {
						if (secError[0] != null)
							throw secError[0];
					}
				} catch (JsonParseException e) {
					// ignore the exception
				}
			}

			if (reponseListener != null
					&& reponseListener.onResponseInterception(response))
				return null;

		} catch (Exception ex) {
			if (request != null) {
				request.abort();
			}
			if (oldRequest != null) {
				oldRequest.abort();
			}
			if (ex instanceof HttpResponseException) {
				String message = ((HttpResponseException) ex).getMessage();
				if (message.contains("Unauthorized"))
					throw new EsriSecurityException(-10001,
							"Invalid or missing user credentials", ex);
				throw ex;
			} else if (ex instanceof EsriServiceException) {
				EsriServiceException e = ((EsriServiceException) ex);
				// Anything that is neither Unauthorized nor 401 is rethrown unchanged; unlike
				// fetchBytes, no 301 or 302 redirect is followed here.
				if (!(e.getMessage().trim().contains("Unauthorized") || e
						.getCode() == 401)) {
					throw ex;
				} else {
					throw new EsriSecurityException(-10001,
							"Invalid or missing user credentials", ex);
				}
			} else {
				throw ex;
			}
		}

		// May be the live entity stream or the in-memory copy made above.
		return stream;
	}
}
