/*
 * Tests the RPC client by giving it a server that runs in this process, so each call's request and
 * response are bytes that the test reads or writes itself. The client is handed the server through
 * a(...) and makes a call through b(...) with a request payload and a full method name. The tests
 * expect three things: the request payload comes back as the response payload, error text from the
 * server is raised as a com.appbrain.c.a, and extension ids and payloads are checked pairwise,
 * with a log under the tag "RPC" when their counts differ.
 */
package com.valberen.calorie;

import static org.junit.Assert.*;

import cmn.ab;

import com.appbrain.b.c;
import com.appbrain.g.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RpcTest {
	/** An RPC client whose transport is a server in this process. */
	static class Client extends com.appbrain.f.c {
		Client(ab.a server) {
			super(RuntimeEnvironment.getApplication());
			a(server);
		}

		byte[] call(final byte[] payload) throws Exception {
			// The lambda is the g message, and its b() gives the payload bytes; the echo test
			// expects the server to see only "lookup" from this full name.
			return b(() -> payload, "com.appbrain.Service$lookup");
		}
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void payloadComesBack() throws Exception {
		Client echo = new Client((method, request) -> {
			try {
				a_2 call = a_2.a(request);
				assertEquals("lookup", method);
				// Returns a response whose payload is the request's own, so the client's result
				// should equal its input byte for byte.
				return a_2.H().a(call.i()).a().b();
			} catch (com.appbrain.b.i e) {
				// The transport's a(...) cannot throw the checked parse error, so it is rethrown
				// unchecked and fails the test.
				throw new AssertionError(e);
			}
		});
		assertArrayEquals(bytes("ping"), echo.call(bytes("ping")));
	}

	@Test
	public void serverErrorsAreThrown() throws Exception {
		// Non-empty error text is passed through as the message, while empty text and a null
		// response both give the generic message.
		assertEquals("quota exceeded", error(a_2.H().c("quota exceeded").a().b()));
		assertEquals("There was an error contacting the server.", error(a_2.H().c("").a().b()));
		assertEquals("There was an error contacting the server.", error(null));
	}

	private static String error(byte[] response) throws Exception {
		try {
			new Client((method, request) -> response).call(bytes("ping"));
			// Reached only when the call returned normally, which this helper counts as a failure.
			throw new AssertionError("no error");
		} catch (com.appbrain.c.a e) {
			return e.getMessage();
		}
	}

	@Test
	public void extensionsArePairedOnlyWhenTheCountsMatch() throws Exception {
		// One id (7) and one payload: the counts match.
		byte[] paired = a_2.H().a(c.a(bytes("ok"))).b(7).b(c.a(bytes("seven"))).a().b();
		assertArrayEquals(bytes("ok"), new Client((method, request) -> paired).call(bytes("ping")));
		// Nothing is logged yet, so get(0) below can only be the unpaired call's line.
		assertTrue(ShadowLog.getLogsForTag("RPC").isEmpty());
		// Two ids (7, 8) against one payload give "2 1" below, ids first; the payload is still
		// returned.
		byte[] unpaired = a_2.H().a(c.a(bytes("ok"))).b(7).b(8).b(c.a(bytes("seven"))).a().b();
		assertArrayEquals(bytes("ok"), new Client((method, request) -> unpaired).call(bytes("ping")));
		assertEquals("RPC extension count not matching 2 1", ShadowLog.getLogsForTag("RPC").get(0).msg);
	}
}
