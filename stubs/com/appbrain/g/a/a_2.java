// Stand-in for the ad client's RPC message, one type for request and response: payload, method
// name, client info, error text and extensions (ids and payloads), encoded to bytes and parsed
// back here.
package com.appbrain.g.a;

import com.appbrain.b.c;
import com.appbrain.b.i;
import com.appbrain.b.m;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class a_2 {
	private c payload;
	private String method;
	private c clientInfo;
	private String error;
	private final List<Integer> extensionIds = new ArrayList<Integer>();
	private final List<c> extensionPayloads = new ArrayList<c>();

	/** Builds a message. */
	public static final class a_3 {
		private final a_2 message = new a_2();

		public a_3 a(c payload) {
			message.payload = payload;
			return this;
		}

		public a_3 a(String method) {
			message.method = method;
			return this;
		}

		public a_3 a(m clientInfo) {
			message.clientInfo = clientInfo.a();
			return this;
		}

		public a_3 b(c extensionPayload) {
			message.extensionPayloads.add(extensionPayload);
			return this;
		}

		public a_3 b(int extensionId) {
			message.extensionIds.add(extensionId);
			return this;
		}

		/** The server's error text. */
		public a_3 c(String error) {
			message.error = error;
			return this;
		}

		public a_2 a() {
			return message;
		}
	}

	public static a_3 H() {
		return new a_3();
	}

	public static a_2 a(byte[] data) throws i {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			a_2 message = new a_2();
			message.payload = read(in);
			message.method = text(read(in));
			message.clientInfo = read(in);
			message.error = text(read(in));
			for (int n = in.readInt(); n > 0; n--) {
				message.extensionIds.add(in.readInt());
			}
			for (int n = in.readInt(); n > 0; n--) {
				message.extensionPayloads.add(read(in));
			}
			return message;
		} catch (IOException e) {
			throw new i("Not an RPC message: " + e);
		}
	}

	public byte[] b() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			write(out, payload);
			write(out, method == null ? null : c.a(method.getBytes(StandardCharsets.UTF_8)));
			write(out, clientInfo);
			write(out, error == null ? null : c.a(error.getBytes(StandardCharsets.UTF_8)));
			out.writeInt(extensionIds.size());
			for (int id : extensionIds) {
				out.writeInt(id);
			}
			out.writeInt(extensionPayloads.size());
			for (c extension : extensionPayloads) {
				write(out, extension);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** A length, -1 for none, then the bytes. */
	private static void write(DataOutputStream out, c value) throws IOException {
		byte[] data = value == null ? null : value.d();
		out.writeInt(data == null ? -1 : data.length);
		if (data != null) {
			out.write(data);
		}
	}

	private static c read(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		if (length > in.available()) {
			throw new IOException("length " + length + " past the end");
		}
		byte[] data = new byte[length];
		in.readFully(data);
		return c.a(data);
	}

	private static String text(c value) {
		return value == null ? null : new String(value.d(), StandardCharsets.UTF_8);
	}

	public c i() {
		return payload;
	}

	/** True when the message has no payload. */
	public boolean u() {
		return payload == null;
	}

	public boolean q() {
		return error != null;
	}

	public String s() {
		return error;
	}

	public int G() {
		return extensionIds.size();
	}

	public int F() {
		return extensionPayloads.size();
	}

	public int a(int index) {
		return extensionIds.get(index);
	}

	public c b(int index) {
		return extensionPayloads.get(index);
	}
}
