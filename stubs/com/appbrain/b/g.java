// Stand-in for the ad client's serializable message: what an RPC call sends.
package com.appbrain.b;

public interface g {
	/** The message as bytes. */
	byte[] b();
}
