// Stand-in for ActiveAndroid's Model: a row of the table that the subclass's @Table names, with
// an "Id" primary key and a column for each @Column field (text or integer).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
	private Long id;

	public final Long getId() {
		return id;
	}

	/** Inserts the row, or updates it once it has an id. */
	public final void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				// Every value is stored as its toString() text here, while ActiveAndroid puts each
				// field by its Java type.
				values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		if (id == null) {
			id = db.insertOrThrow(tableName(getClass()), null, values);
		} else {
			db.update(tableName(getClass()), values, "Id=?", new String[]{id.toString()});
		}
	}

	public static <T extends Model> T load(Class<T> type, long id) {
		return new Select().from(type).where("Id=?", id).executeSingle();
	}

	public static void delete(Class<? extends Model> type, long id) {
		ActiveAndroid.getDatabase().delete(tableName(type), "Id=?", new String[]{String.valueOf(id)});
	}

	public static String tableName(Class<? extends Model> type) {
		return type.getAnnotation(Table.class).name();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	static String createSql(Class<? extends Model> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(field.getAnnotation(Column.class).name())
					.append(field.getType() == String.class ? " TEXT" : " INTEGER");
		}
		return sql.append(')').toString();
	}

	/** A new model filled from the cursor's current row. */
	public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
		try {
			T item = type.newInstance();
			((Model) item).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field field : columns(type)) {
				int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
				if (field.getType() == String.class) {
					field.set(item, cursor.getString(index));
				} else {
					field.setLong(item, cursor.getLong(index));
				}
			}
			return item;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
