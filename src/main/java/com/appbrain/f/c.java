/*
 * Builds an RPC request from a serializable message and a method name, sends it over a channel and
 * turns the reply into either the response bytes or a thrown com.appbrain.c.a. b(g, String) trims
 * the method name, builds the request through a(g, String), passes it through the session, and
 * sends its bytes over the channel. It then hands the parsed reply back to the session and
 * converts it with b.a. The channel is only created by a(ab.a), so that call must come before any
 * b(g, String). The extensions list is shared by request building, which adds each extension's
 * payload, and by reply handling, which keys reply data by each extension's b() value.
 */
package com.appbrain.f;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import cmn.ab;
import cmn.j;

import com.appbrain.b.g;
import com.appbrain.b.i;
import com.appbrain.b.m;

import java.util.ArrayList;
import java.util.List;

/**
 * RPC Client
 *
 */
public class c {

  /**
   * Allows to extend information in the RPC call.
   */
  public interface a {

    m a();

    int b();

  }

  /**
   * Result of one call. A is the response payload and b is the error message; b is null when the
   * call succeeded.
   */
  public static final class b {
    public final byte[] a;
    public final String b;

    private b(byte[] data, String error) {
      this.a = data;
      this.b = error;
    }

    /**
     * Data is read only when u() is false, and an error is set only when q() is true. An empty s()
     * is replaced by the generic message, so a failed reply never carries an empty error text.
     */
    public static b a(com.appbrain.g.a.a_2 response) {
      byte[] data = null;
      if (!response.u()) {
        data = response.i().d();
      }
      String error = null;
      if (response.q()) {
        error = response.s().length() > 0 ? response.s()
            : "There was an error contacting the server.";
      }
      return new b(data, error);
    }
  }

  private final d session;

  /**
   * Each entry adds its payload to every request built by a(g, String) while its a() returns
   * non-null.
   */
  private final List<a> extensions = new ArrayList<a>();

  protected Context context;

  private ab channel;

  /**
   * Keeps the application context rather than the given one, so the client does not hold on to a
   * shorter-lived context such as an activity.
   */
  protected c(Context context) {
    this.session = new d(new com.appbrain.f.b());
    this.context = context.getApplicationContext();
  }

  /**
   * Builds the request without passing it to the underlying client.
   */
  protected com.appbrain.g.a.a_2.a_3 a(g serializable, String method) {
    com.appbrain.g.a.a_2.a_3 rpcRequest = com.appbrain.g.a.a_2.H();
    rpcRequest.a(com.appbrain.b.c.a(serializable.b()));
    rpcRequest.a(method);
    j clientInfo = j.a(context);
    rpcRequest.a(clientInfo.f());

    // An extension whose a() returns null adds nothing. Otherwise its payload and its b() key are
    // added together, so the request's two lists stay the same length and in the same order.
    for (a extension : extensions) {
      m message = extension.a();
      if (message != null) {
        rpcRequest.b(message.a());
        rpcRequest.b(extension.b());
      }
    }

    return rpcRequest;
  }

  /**
   * Initializes the underlying client.
   */
  protected final void a(ab.a transport) {
    this.channel = new ab(transport);
  }

  protected byte[] b(g serializable, String method) throws i, com.appbrain.c.a {
    // If method is fully qualified, get the part after the last $ sign
    if (method.indexOf('$') != -1) {
      // Keeps only the text after the last '$', so "Outer$call" is sent as "call".
      method = method.substring(method.lastIndexOf('$') + 1);
    }

    com.appbrain.g.a.a_2.a_3 rpcRequest = a(serializable, method);

    // Throws a NullPointerException if a(ab.a) has not set the channel yet.
    byte[] responseData = channel.a(method, session.a(rpcRequest).b());

    b resp;

    // When the transport returns null, the generic error is thrown below.
    if (responseData == null) {
      resp = new b(null, "There was an error contacting the server.");
    } else {
      com.appbrain.g.a.a_2 rpcResponse = com.appbrain.g.a.a_2.a(responseData);
      // The session sees every parsed reply before it is converted, including replies that carry
      // an error.
      this.session.a(rpcResponse);
      resp = b.a(rpcResponse);

      // Extensions
      if (rpcResponse.G() != 0) {
        // The reply's two extension counts must be equal; otherwise the mismatch is only logged
        // and the extension data is skipped, while the main result is still returned.
        if (rpcResponse.G() != rpcResponse.F()) {
          Log.e("RPC",
              "RPC extension count not matching " + rpcResponse.G()
                  + " " + rpcResponse.F());
        } else {
          // Maps each key a(i) to its payload b(i); a repeated key keeps the last payload.
          SparseArray extensionBytes = new SparseArray(
              rpcResponse.G());
          for (int i = 0; i < rpcResponse.G(); i++) {
            extensionBytes.put(rpcResponse.a(i),
                rpcResponse.b(i));
          }
          // Look up the response data of each registered extension
          for (a extension : extensions) {
            extensionBytes.get(extension.b());
          }
        }
      }
    }

    // An error wins over any data, so a reply with both still throws.
    if (resp.b != null) {
      throw new com.appbrain.c.a(resp.b);
    }
    return resp.a;
  }
}
