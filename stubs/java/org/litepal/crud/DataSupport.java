// Stand-in for LitePal 1.x (org.litepal), which no registry serves: the base class of stored models.
// Rows live in SQLite (org.litepal.LitePal) by LitePal's conventions: one table per model class, named
// by the class's simple name in lower case, with an "id" primary key and one column per field of the
// model (its own and inherited, not static or transient) of a simple type: numbers and booleans
// (integer or real), String, Date (as milliseconds) and byte[]. A model field named id (int or long)
// gets the row id. Conditions are LitePal's: a where clause with ? and then its arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DataSupport {
	/** the model classes whose tables are made in tablesDb */
	private static final Set<Class<?>> tables = new HashSet<Class<?>>();
	private static SQLiteDatabase tablesDb;

	long baseObjId;

	protected long getBaseObjId() {
		return baseObjId;
	}

	public boolean isSaved() {
		return baseObjId > 0;
	}

	/** Inserts the row, or updates it when this object was saved or read before. */
	public boolean save() {
		synchronized (DataSupport.class) {
			SQLiteDatabase db = db(getClass());
			ContentValues values = values(this, null);
			if (isSaved() && db.update(table(getClass()), values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0) {
				return true;
			}
			long id = db.insert(table(getClass()), null, values);
			if (id < 0) {
				return false;
			}
			setId(this, id);
			return true;
		}
	}

	/** As LitePal: writes the fields that differ from a new object's into row id. */
	public int update(long id) {
		synchronized (DataSupport.class) {
			ContentValues values = values(this, newInstance(getClass()));
			if (values.size() == 0) {
				return 0;
			}
			return db(getClass()).update(table(getClass()), values, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	public int delete() {
		if (!isSaved()) {
			return 0;
		}
		int n = deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
		baseObjId = 0;
		return n;
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static <T> T find(Class<T> modelClass, long id) {
		List<T> list = query(modelClass, new String[] { "id = ?", String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		if (ids.length == 0) {
			return query(modelClass, null);
		}
		StringBuilder in = new StringBuilder();
		String[] conditions = new String[ids.length + 1];
		for (int i = 0; i < ids.length; i++) {
			in.append(i == 0 ? "?" : ",?");
			conditions[i + 1] = String.valueOf(ids[i]);
		}
		conditions[0] = "id in (" + in + ")";
		return query(modelClass, conditions);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		synchronized (DataSupport.class) {
			return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
		}
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		synchronized (DataSupport.class) {
			return db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
		}
	}

	static <T> List<T> query(Class<T> modelClass, String[] conditions) {
		synchronized (DataSupport.class) {
			List<T> result = new ArrayList<T>();
			List<Field> fields = fields(modelClass);
			try (Cursor c = db(modelClass).query(table(modelClass), null, clause(conditions), args(conditions), null, null, "id")) {
				while (c.moveToNext()) {
					T item = newInstance(modelClass);
					for (Field f : fields) {
						int i = c.getColumnIndex(column(f));
						if (i >= 0 && !c.isNull(i)) {
							f.set(item, read(c, i, f.getType()));
						}
					}
					if (item instanceof DataSupport) {
						setId((DataSupport) item, c.getLong(c.getColumnIndex("id")));
					}
					result.add(item);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return result;
		}
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static String table(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase();
	}

	private static String column(Field f) {
		return isIdField(f) ? "id" : f.getName();
	}

	private static boolean isIdField(Field f) {
		return (f.getName().equalsIgnoreCase("id") || f.getName().equals("_id"))
				&& (f.getType() == int.class || f.getType() == long.class || f.getType() == Integer.class || f.getType() == Long.class);
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class || t == Integer.class
				|| t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class || t == Date.class) {
			return "integer";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "real";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "text";
		}
		return t == byte[].class ? "blob" : null;
	}

	private static List<Field> fields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The table, made or widened with the model's columns on the class's first use. */
	private static SQLiteDatabase db(Class<?> modelClass) {
		SQLiteDatabase db = LitePal.getDatabase();
		if (db != tablesDb) {
			tables.clear();
			tablesDb = db;
		}
		if (tables.add(modelClass)) {
			String table = table(modelClass);
			db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
			Set<String> have = new HashSet<String>();
			try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
				while (c.moveToNext()) {
					have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
				}
			}
			for (Field f : fields(modelClass)) {
				if (have.add(column(f).toLowerCase())) {
					db.execSQL("alter table " + table + " add column " + column(f) + " " + sqlType(f.getType()));
				}
			}
		}
		return db;
	}

	/** The model's column values; with a base object, only those that differ from it. */
	private static ContentValues values(Object model, Object base) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(model.getClass())) {
				Object v = f.get(model);
				if (isIdField(f) || (base != null && Objects.equals(v, f.get(base)))) {
					continue;
				}
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Date) {
					values.put(f.getName(), ((Date) v).getTime());
				} else if (v instanceof byte[]) {
					values.put(f.getName(), (byte[]) v);
				} else if (v instanceof Number) {
					if (v instanceof Float || v instanceof Double) {
						values.put(f.getName(), ((Number) v).doubleValue());
					} else {
						values.put(f.getName(), ((Number) v).longValue());
					}
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == double.class || t == Double.class) return c.getDouble(i);
		if (t == Date.class) return new Date(c.getLong(i));
		if (t == byte[].class) return c.getBlob(i);
		if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
		return c.getString(i);
	}

	private static void setId(DataSupport model, long id) {
		model.baseObjId = id;
		try {
			for (Field f : fields(model.getClass())) {
				if (isIdField(f)) {
					f.set(model, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) id : (Object) id);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T newInstance(Class<T> modelClass) {
		try {
			Constructor<T> c = modelClass.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("LitePal needs a no-argument constructor in " + modelClass.getName(), e);
		}
	}
}
