/*
 * Maps each pesce in pesci_geografia to a FishGeographyEntry holding the seven geografia_0 to
 * geografia_6 values, reading every row without filter or order. Callers must handle a null
 * return, which means a null cursor or no rows.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FishGeographyEntry;

public class FishGeographyTable extends AbstractDbTable {

	public FishGeographyTable() {
		// Cursor positions come from this array through indexOfColumn, so each name must match
		// both the table column and the lookup string exactly.
		this.columns = new String[] {
			"pesce",
			"geografia_0",
			"geografia_1",
			"geografia_2",
			"geografia_3",
			"geografia_4",
			"geografia_5",
			"geografia_6"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = null;
		final String orderBy = null;
		Cursor c = db.query(distinct, "pesci_geografia", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					FishGeographyEntry record = new FishGeographyEntry(
							c.getString(indexOfColumn("pesce")),
							c.getString(indexOfColumn("geografia_0")),
							c.getString(indexOfColumn("geografia_1")),
							c.getString(indexOfColumn("geografia_2")),
							c.getString(indexOfColumn("geografia_3")),
							c.getString(indexOfColumn("geografia_4")),
							c.getString(indexOfColumn("geografia_5")),
							c.getString(indexOfColumn("geografia_6"))
						);
					// Repeated pesce keys overwrite earlier entries.
					ret.put(c.getString(indexOfColumn("pesce")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
