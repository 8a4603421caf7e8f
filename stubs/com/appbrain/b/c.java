// Stand-in for the ad client's immutable byte string.
package com.appbrain.b;

import java.util.Arrays;

public final class c {
	private final byte[] bytes;

	private c(byte[] bytes) {
		this.bytes = bytes;
	}

	/** A copy of the bytes. */
	public static c a(byte[] bytes) {
		return new c(Arrays.copyOf(bytes, bytes.length));
	}

	public byte[] d() {
		return Arrays.copyOf(bytes, bytes.length);
	}
}
