/*
 * Loads galleggianti rows into FloatingRecord objects keyed by galleggiante, either all rows or
 * only the one matching a given galleggiante. A null filter becomes an empty condition and reads
 * every row. Null is returned for a null cursor or no match. No DISTINCT is used, and rows are
 * ordered by the key column.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FloatingRecord;

public class FloatTable extends AbstractDbTable {

	public FloatTable() {
		this.columns = new String[] {
			"galleggiante",
			"nome_msg_id",
			"obj_file",
			"immagine",
			"corrente"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		return loadFiltered(db, null);
	}

	public Hashtable loadFiltered(SQLiteDatabase db, String filterValue) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = stringCondition("galleggiante", filterValue);
		final String orderBy = "galleggiante";
		Cursor c = db.query(distinct, "galleggianti", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					FloatingRecord record = new FloatingRecord(
							c.getString(indexOfColumn("galleggiante")),
							c.getString(indexOfColumn("nome_msg_id")),
							c.getString(indexOfColumn("obj_file")),
							c.getString(indexOfColumn("immagine")),
							c.getString(indexOfColumn("corrente"))
						);
					// Hashtable keeps no order, so the ORDER BY does not survive into the result;
					// a repeated key keeps the later row.
					ret.put(c.getString(indexOfColumn("galleggiante")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
