/*
 * Loads every row of pesci_esche into FishBaitEntry objects keyed by the pesce column, each
 * carrying the fourteen esca_0 to esca_13 values in column order. No filter, ordering or DISTINCT
 * is applied, and the method returns null rather than an empty table when the cursor is null or
 * holds no rows.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FishBaitEntry;

public class FishBaitTable extends AbstractDbTable {

	public FishBaitTable() {
		// Positions here double as cursor column indexes because this array is the projection
		// passed to query, so adding or reordering a name shifts both together.
		this.columns = new String[] {
			"pesce",
			"esca_0",
			"esca_1",
			"esca_2",
			"esca_3",
			"esca_4",
			"esca_5",
			"esca_6",
			"esca_7",
			"esca_8",
			"esca_9",
			"esca_10",
			"esca_11",
			"esca_12",
			"esca_13"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = null;
		final String orderBy = null;
		Cursor c = db.query(distinct, "pesci_esche", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					FishBaitEntry record = new FishBaitEntry(
							c.getString(indexOfColumn("pesce")),
							c.getString(indexOfColumn("esca_0")),
							c.getString(indexOfColumn("esca_1")),
							c.getString(indexOfColumn("esca_2")),
							c.getString(indexOfColumn("esca_3")),
							c.getString(indexOfColumn("esca_4")),
							c.getString(indexOfColumn("esca_5")),
							c.getString(indexOfColumn("esca_6")),
							c.getString(indexOfColumn("esca_7")),
							c.getString(indexOfColumn("esca_8")),
							c.getString(indexOfColumn("esca_9")),
							c.getString(indexOfColumn("esca_10")),
							c.getString(indexOfColumn("esca_11")),
							c.getString(indexOfColumn("esca_12")),
							c.getString(indexOfColumn("esca_13"))
						);
					// A later row with the same pesce replaces the earlier entry; a null pesce
					// would make Hashtable throw.
					ret.put(c.getString(indexOfColumn("pesce")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
