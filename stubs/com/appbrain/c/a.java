// Stand-in for the ad client's error that carries the server's error text.
package com.appbrain.c;

public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
