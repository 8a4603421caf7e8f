// Stand-in for the ad client's RPC channel: it sends each call through the transport that it
// is made with. No server is contacted unless that transport does so.
package cmn;

public class ab {
	/** Sends a call's bytes and gives back the response's bytes, or null when none came. */
	public interface a {
		byte[] a(String method, byte[] request);
	}

	private final a transport;

	public ab(a transport) {
		this.transport = transport;
	}

	public byte[] a(String method, byte[] request) {
		return transport.a(method, request);
	}
}
