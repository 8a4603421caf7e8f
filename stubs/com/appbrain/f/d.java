// Stand-in for the RPC client's session: it builds each request; a response carries nothing
// that it keeps here.
package com.appbrain.f;

import com.appbrain.g.a.a_2;

public class d {
	public d(b settings) {
	}

	public a_2 a(a_2.a_3 request) {
		return request.a();
	}

	public void a(a_2 response) {
	}
}
