// Stand-in for the pelnelor tina library's content provider (com.pelnelor.tina.android.db.api.provider), which no registry serves.
// A SQLite database with the tables customsTable adds; content://<authority>/<table> reads and writes a table
// (an insert replaces a row that clashes with a unique column).
package com.pelnelor.tina.android.db.api.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

public abstract class BaseProvider extends ContentProvider {
	private final ProviderConfig config = new ProviderConfig();
	private SQLiteOpenHelper helper;

	protected abstract void customsTable(ProviderConfig config) throws IllegalAccessException, InstantiationException;

	protected abstract String getAuthority(Context context);

	@Override
	public boolean onCreate() {
		try {
			customsTable(config);
		} catch (IllegalAccessException | InstantiationException e) {
			return false;
		}
		helper = new SQLiteOpenHelper(getContext(), config.getDatabaseName(), null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (BaseTable t : config.getTables()) {
					db.execSQL("create table if not exists " + t.getName() + " (_id integer primary key autoincrement, "
							+ TextUtils.join(", ", t.getColumns()) + ")");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private String table(Uri uri) {
		if (uri.getAuthority().equals(getAuthority(getContext())) && uri.getPathSegments().size() > 0) {
			for (BaseTable t : config.getTables()) {
				if (t.getName().equals(uri.getPathSegments().get(0))) {
					return t.getName();
				}
			}
		}
		throw new IllegalArgumentException("unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}
}
