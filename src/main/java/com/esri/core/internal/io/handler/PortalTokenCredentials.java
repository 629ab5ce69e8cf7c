/*
 * Holds token credentials for one portal user, derived from the portal's own credentials. The
 * constructor copies the parent's account, picks a token service URL and can fetch a token at once
 * through BaseRequestHandler. renewTokenIfExpired is synchronized, so concurrent callers renew one
 * at a time; once expiry has passed it re-checks the portal and fetches again. Equality, hashing
 * and serialization use the user name, referer, parent credentials and portal URL, and
 * deserialization rebuilds the Portal from the URL and parent credentials.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class PortalTokenCredentials extends UserCredentials {
	private static final long serialVersionUID = -2557709773935397308L;
	private String userName;
	private String referer;
	private UserCredentials parentCredentials;
	/**
	 * Must be non-null: the constructor, hashCode, equals and writeObject all call methods on it
	 * without a check.
	 */
	Portal portal;

	public PortalTokenCredentials(final String userName, final Portal portal,
			final String referer) throws EsriSecurityException {
		// Passes fetchToken as true, so this constructor makes a token request before it returns.
		this(userName, portal, referer, true);
	}

	public PortalTokenCredentials(final String userName, final Portal portal,
			final String referer, final boolean fetchToken)
			throws EsriSecurityException {
		this.portal = portal;
		this.userName = userName;
		this.parentCredentials = portal.getCredentials();
		this.referer = referer;

		setAuthenticationType(AuthenticationType.TOKEN);

		if (parentCredentials != null) {
			// The parent's account is copied only when its name is not blank and its password is
			// not empty; a name of "   " is skipped.
			if (parentCredentials.getUserName() != null
					&& parentCredentials.getUserName().trim().length() > 0
					&& parentCredentials.getPassword() != null
					&& parentCredentials.getPassword().length() > 0)
				this.setUserAccount(parentCredentials.getUserName(),
						parentCredentials.getPassword());
		}

		if (parentCredentials != null) {
			// For ServerCredentials the service URL is the server URL plus "/generateToken", so S
			// becomes S/generateToken; any other parent lends its own token service URL.
			if (parentCredentials instanceof ServerCredentials) {
				final ServerCredentials serverCredentials = (ServerCredentials) parentCredentials;
                if(serverCredentials.getServerUrl()!=null)
				    setTokenServiceUrl(serverCredentials.getServerUrl() + "/generateToken");
			} else {
                if(parentCredentials.getTokenServiceUrl()!=null)
                    setTokenServiceUrl(parentCredentials.getTokenServiceUrl());
			}
		}

		// This must follow the account and service URL setup, because fetchToken sends a copy of
		// this object as it stands now.
		if (fetchToken)
			fetchToken();

		// If the token response left no usable user name, the parent's name is used instead.
		if (parentCredentials != null
				&& (getUserName() == null || getUserName().trim().length() == 0))
			setUserName(parentCredentials.getUserName());
	}

	/**
	 * Copies references only, so the copy shares the same parent credentials and Portal; a null
	 * original sets no fields here.
	 */
	public PortalTokenCredentials(final PortalTokenCredentials original) {
		super(original);
		if (original != null) {
			this.userName = original.userName;
			this.referer = original.referer;
			this.parentCredentials = original.parentCredentials;
			this.portal = original.portal;
		}
	}

	UserCredentials getParentCredentials() {
		return parentCredentials;
	}

	String getPortalReferer() {
		return referer;
	}

	@Override
	public UserCredentials getCopy() {
		return new PortalTokenCredentials(this);
	}

	/**
	 * Asks for a token against the portal URL with the parent credentials and discards the result,
	 * so only a thrown exception has any effect.
	 */
	private void verifyPortal() throws EsriSecurityException {
		TokenRequest tokenrequest = TokenRequest.create(portal.getUrl(),
				parentCredentials);
		BaseRequestHandler.requestToken(tokenrequest, 1);
	}

	/**
	 * Sends a copy of this object, then applies the token, expiry, referer and service URL found
	 * in the request's credentials. Returns null when no TokenRequest is created.
	 */
	private String fetchToken() throws EsriSecurityException {
		final TokenRequest tokenrequest = TokenRequest.create(portal.getUrl(),
				getCopy());

		String token = null;
		if (tokenrequest != null) {
			BaseRequestHandler.requestToken(tokenrequest, 2);
			UserCredentials updatedCredentials = tokenrequest.credentials;
			token = updatedCredentials.getToken();
			setUserToken(token, updatedCredentials.getTokenExpiry(),
					updatedCredentials.getReferer());
			setTokenServiceUrl(updatedCredentials.getTokenServiceUrl());
		}
		return token;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		result = prime * result + ((referer == null) ? 0 : referer.hashCode());

		result = prime
				* result
				+ ((parentCredentials == null) ? 0 : parentCredentials
						.hashCode());
		// Hashes the portal's URL rather than the Portal object, which keeps it consistent with
		// equals.
		result = prime * result + ((portal.getUrl() != null) ? portal.getUrl().hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		final PortalTokenCredentials other = (PortalTokenCredentials) obj;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;

		if (referer == null) {
			if (other.referer != null)
				return false;
		} else if (!referer.equals(other.referer))
			return false;

		if (parentCredentials == null) {
			if (other.parentCredentials != null)
				return false;
		} else if (!parentCredentials.equals(other.parentCredentials))
			return false;
		if (portal.getUrl() == null) {
			if (other.portal.getUrl() != null)
				return false;
		} else if (!portal.getUrl().equals(other.portal.getUrl())) {
			return false;
		}
		return true;
	}

	/**
	 * Renews only when the current time in milliseconds has reached getTokenExpiry(). It returns
	 * null while the token is still valid. A failed portal check throws before any fetch.
	 */
	synchronized String renewTokenIfExpired() throws EsriSecurityException {
		String token = null;
		if (System.currentTimeMillis() >= getTokenExpiry()) {
			verifyPortal();
			token = fetchToken();
		}
		return token;
	}

	/**
	 * Writes four objects in this order, and readObject must read them back in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(userName);
		out.writeObject(referer);
		out.writeObject(parentCredentials);
		out.writeObject(portal.getUrl());
	}

	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException {
		// When the shared flag is set, fields are read by default serialization instead of the
		// manual order.
		if (UserCredentials.isDefaultReadObject()) {
			in.defaultReadObject();
		} else {
			userName = (String) in.readObject();
			referer = (String) in.readObject();
			parentCredentials = (UserCredentials) in.readObject();
			String url = (String) in.readObject();

			// The portal is rebuilt from the stored URL and the parent credentials.
			portal = new Portal(url, parentCredentials);
		}
	}
}
