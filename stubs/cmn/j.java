// Stand-in for the ad client's client info: which app makes the calls (its package name).
package cmn;

import android.content.Context;

import com.appbrain.b.c;
import com.appbrain.b.m;

import java.nio.charset.StandardCharsets;

public class j {
	private final String packageName;

	private j(String packageName) {
		this.packageName = packageName;
	}

	public static j a(Context context) {
		return new j(context.getPackageName());
	}

	public m f() {
		return new m() {
			@Override
			public c a() {
				return c.a(packageName.getBytes(StandardCharsets.UTF_8));
			}
		};
	}
}
