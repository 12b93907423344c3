/*
 * Stand-in for afinal's FinalDb: a table per bean class over Android's SQLite, one column a
 * field (quoted, as some are SQL words) (String, int, long, boolean), keyed by the bean's int field "id".
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	private static FinalDb instance;

	private final Context context;
	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(Context context) {
		this.context = context.getApplicationContext();
		db = this.context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static synchronized FinalDb create(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new FinalDb(context);
		}
		return instance;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || !(t == String.class || t == int.class || t == long.class || t == boolean.class)) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private synchronized void checkTable(Class<?> clazz) {
		String name = table(clazz);
		if (tables.contains(name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(clazz)) {
			if (!f.getName().equals("id")) {
				sql.append(", \"").append(f.getName()).append('"').append(f.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(")").toString());
		tables.add(name);
	}

	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(clazz)) {
				Object v = f.get(entity);
				if (f.getName().equals("id")) {
					idField = f;
				} else if (v instanceof Boolean) {
					values.put('"' + f.getName() + '"', (Boolean) v ? 1 : 0);
				} else if (v != null) {
					values.put('"' + f.getName() + '"', v.toString());
				}
			}
			// This stub writes the new row id back into an int id field. afinal's own save leaves
			// the entity's id unset; its saveBindId is the method that writes the id back.
			long id = db.insert(table(clazz), null, values);
			if (idField != null && idField.getType() == int.class) {
				idField.setInt(entity, (int) id);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		try {
			Field idField = clazz.getDeclaredField("id");
			idField.setAccessible(true);
			db.delete(table(clazz), "id=?", new String[] { String.valueOf(idField.get(entity)) });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, null, null, null, null, "id");
		try {
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					if (f.getType() == String.class) {
						f.set(entity, c.getString(i));
					} else if (f.getType() == int.class) {
						f.setInt(entity, c.getInt(i));
					} else if (f.getType() == long.class) {
						f.setLong(entity, c.getLong(i));
					} else {
						f.setBoolean(entity, c.getInt(i) != 0);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}
}
