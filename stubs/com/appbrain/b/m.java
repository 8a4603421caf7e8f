// Stand-in for the ad client's message that goes into a request as a byte string.
package com.appbrain.b;

public interface m {
	c a();
}
