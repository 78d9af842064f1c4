package app.database.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.AppUtils;

public abstract class AbstractDbTable {

	/**
	 * Each subclass fills this in its constructor and passes the same array to query. A name's
	 * position here is therefore also its cursor column index. Lookups go by name, so reordering
	 * entries does not change which value is read.
	 */
	protected String[] columns = null;

	/** 
	 * Gets the record id from an SQLite query using the rowid.
	 * @param db the database connection
	 * @param tableName the table name
	 * @param rowId the rowid of the record
	 * @return the id, or -1 if no record was found
	 */
	protected int queryIdByRowId(SQLiteDatabase db, String tableName, long rowId) {
		// Stays -1 when the cursor is null or has no rows.
		int ret = -1;
		final String[] columns = { "_id" };
		final String filter = "rowid = " + rowId;
		Cursor c = db.query(false, tableName, columns, filter, null, null, null, null, null);
		if(c != null) {
			if(c.moveToFirst()) {
				ret = c.getInt(0);
			}
			c.close();
		}
		return ret;
	}
    
	/**
	 * Linear, exact-match search by name. Returns -1 when columns is still null or the name is
	 * absent.
	 */
	protected int indexOfColumn(final String column) {
		if(columns != null) {
			for(int i = 0; i < columns.length; i++) {
				if(columns[i].equals(column)) {
					return i;
				}
			}
		}
		return -1;
	}

	protected String intCondition(String column, int value) {
		// Any negative value yields an empty condition, so -1 means no filter on this column.
		if(value > -1) {
		    return column + " = " + value;
		} else {
			return "";
		}
	}

	protected String stringCondition(String column, String value) {
		// A null value yields an empty condition, which the loaders use to select every row.
		if(value != null) {
		    return column + " = " + AppUtils.quote(value);
		} else {
			return "";
		}
	}

	protected String joinConditions(String condition1, String condition2,
			String joinString) {
		String ret = "";
		// Empty conditions are dropped rather than joined. For example, ("a = 1", "", "AND") gives
		// "a = 1", and two empty inputs give "".
		if(!AppUtils.isEmpty(condition1) && !AppUtils.isEmpty(condition2)) {
			ret = condition1 + " " + joinString + " " + condition2;
		} else if(!AppUtils.isEmpty(condition1) && AppUtils.isEmpty(condition2)) {
			ret = condition1;
		} else if(AppUtils.isEmpty(condition1) && !AppUtils.isEmpty(condition2)) {
			ret = condition2;
		}
		return ret;
	}

	protected String andConditions(String condition1, String condition2) {
		return joinConditions(condition1, condition2, "AND");
	}
}
