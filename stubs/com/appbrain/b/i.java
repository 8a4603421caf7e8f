// Stand-in for the ad client's error on bytes that are no valid message.
package com.appbrain.b;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
