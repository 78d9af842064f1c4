/*
 * Reads the whole pesci_correnti table into FishCurrentEntry objects keyed by pesce, each holding
 * the four corrente_0 to corrente_3 values; a null cursor or zero rows gives null instead of an
 * empty table.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FishCurrentEntry;

public class FishCurrentTable extends AbstractDbTable {

	public FishCurrentTable() {
		this.columns = new String[] {
			"pesce",
			"corrente_0",
			"corrente_1",
			"corrente_2",
			"corrente_3"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = null;
		final String orderBy = null;
		// With no filter, order or DISTINCT, each row is read in whatever order SQLite returns it.
		Cursor c = db.query(distinct, "pesci_correnti", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					FishCurrentEntry record = new FishCurrentEntry(
							c.getString(indexOfColumn("pesce")),
							c.getString(indexOfColumn("corrente_0")),
							c.getString(indexOfColumn("corrente_1")),
							c.getString(indexOfColumn("corrente_2")),
							c.getString(indexOfColumn("corrente_3"))
						);
					// The last row with a given pesce wins; a null pesce would make put throw.
					ret.put(c.getString(indexOfColumn("pesce")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
