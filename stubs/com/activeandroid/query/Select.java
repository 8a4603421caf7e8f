// Stand-in for ActiveAndroid's Select: builds a query on a model's table, its clauses in SQL
// order whatever the order of the calls, its values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {
	private Class<? extends Model> type;
	private String where = "";
	private String groupBy = "";
	private String orderBy = "";
	private String limit = "";
	private String[] args = new String[0];

	public Select from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	public Select where(String clause, Object... values) {
		where = " WHERE " + clause;
		args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return this;
	}

	public Select groupBy(String columns) {
		groupBy = " GROUP BY " + columns;
		return this;
	}

	public Select orderBy(String columns) {
		orderBy = " ORDER BY " + columns;
		return this;
	}

	public Select limit(int count) {
		limit = " LIMIT " + count;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		List<T> items = new ArrayList<T>();
		Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + Model.tableName(type)
				+ where + groupBy + orderBy + limit, args);
		try {
			while (cursor.moveToNext()) {
				items.add((T) Model.fromCursor(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/** The first row, or null when none matches. */
	public <T extends Model> T executeSingle() {
		List<T> items = limit(1).execute();
		return items.isEmpty() ? null : items.get(0);
	}
}
