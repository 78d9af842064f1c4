/*
 * Loads all rows of pesci_fondali into FishBottomEntry objects keyed by pesce, each with the five
 * fondale_0 to fondale_4 values, returning null when the cursor is null or empty.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FishBottomEntry;

public class FishBottomTable extends AbstractDbTable {

	public FishBottomTable() {
		// indexOfColumn looks names up in this array, and query uses it as the projection, so the
		// two stay aligned.
		this.columns = new String[] {
			"pesce",
			"fondale_0",
			"fondale_1",
			"fondale_2",
			"fondale_3",
			"fondale_4"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = null;
		final String orderBy = null;
		Cursor c = db.query(distinct, "pesci_fondali", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					FishBottomEntry record = new FishBottomEntry(
							c.getString(indexOfColumn("pesce")),
							c.getString(indexOfColumn("fondale_0")),
							c.getString(indexOfColumn("fondale_1")),
							c.getString(indexOfColumn("fondale_2")),
							c.getString(indexOfColumn("fondale_3")),
							c.getString(indexOfColumn("fondale_4"))
						);
					// When pesce values repeat, only the last row read is kept, and a null pesce
					// would make put throw.
					ret.put(c.getString(indexOfColumn("pesce")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
