// Stand-in for ActiveAndroid (an ORM that no registry serves): opens the app's SQLite database
// and makes a table for each model class that the manifest's AA_MODELS meta-data lists.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
	private static SQLiteDatabase database;

	public static void initialize(Context context) {
		database = new SQLiteOpenHelper(context, "Application.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		try {
			// Without AA_MODELS this stub throws, whereas ActiveAndroid scans the app for models.
			String models = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("AA_MODELS");
			for (String name : models.split(",")) {
				database.execSQL(Model.createSql(Class.forName(name.trim()).asSubclass(Model.class)));
			}
		} catch (Exception e) {
			throw new IllegalStateException("AA_MODELS names no model class", e);
		}
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}
}
