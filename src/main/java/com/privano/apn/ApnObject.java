/*
 * Holds a proxy host and port, set once in the constructor and never changed afterwards.
 */
package com.privano.apn;

/**
 * Proxy of a mobile access point.
 */
public class ApnObject {
	private String proxy;
	private int port;

	public ApnObject(String proxy, int port) {
		this.proxy = proxy;
		this.port = port;
	}

	public String getProxy() {
		return proxy;
	}

	public int getPort() {
		return port;
	}
}
