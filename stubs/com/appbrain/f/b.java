// Stand-in for the settings that the RPC client's session is made with; it holds none here.
package com.appbrain.f;

public class b {
}
