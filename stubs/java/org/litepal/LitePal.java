// Stand-in for LitePal 1.x (org.litepal), which no registry serves: its set-up and database.
// The database is named by assets/litepal.xml's <dbname value="..."/> when there is one, else "litepal".
// Tables are made when a model class is first used (see DataSupport).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
	private static Context context;
	private static SQLiteOpenHelper helper;

	public static void initialize(Context ctx) {
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		synchronized (LitePal.class) {
			if (app != context) {
				context = app;
				if (helper != null) {
					helper.close();
				}
				helper = null;
			}
		}
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			if (context == null) {
				throw new IllegalStateException("LitePal.initialize(Context) was not called");
			}
			String name = "litepal";
			try (InputStream in = context.getAssets().open("litepal.xml")) {
				Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				if (m.find()) {
					name = m.group(1);
				}
			} catch (Exception e) {
				// no litepal.xml: the default name
			}
			helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}
}
