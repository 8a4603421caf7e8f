// Stand-in for ActiveAndroid's Delete: removes every row of a model's table.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public class Delete {
	private Class<? extends Model> type;

	public Delete from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	public void execute() {
		ActiveAndroid.getDatabase().delete(Model.tableName(type), null, null);
	}
}
