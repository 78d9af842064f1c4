/*
 * Reads the pesci table into FishEntry objects keyed by pesce, either all rows or only the row
 * whose pesce equals a given value. loadAll passes a null filter, and stringCondition turns that
 * into an empty condition, so no WHERE clause is added. The result is null when the cursor is null
 * or no rows match.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.FishEntry;

public class FishTable extends AbstractDbTable {

	public FishTable() {
		// Array positions are the cursor indexes: query projects exactly these names in this
		// order, and indexOfColumn searches this same array.
		this.columns = new String[] {
			"pesce",
			"nome_msg_id",
			"dim_min",
			"dim_max",
			"peso_al_cm",
			"peso_min_gr",
			"val_increm",
			"val_moltip",
			"acqua",
			"profondita",
			"profondita_min",
			"amo_min",
			"amo_max",
			"filo_min",
			"filo_max",
			"immagine"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		return loadFiltered(db, null);
	}

	public Hashtable loadFiltered(SQLiteDatabase db, String filterValue) {
		final String columns[] = this.columns;
		final boolean distinct = true;
		final String filterConditions = stringCondition("pesce", filterValue);
		final String orderBy = "nome_msg_id";
		Cursor c = db.query(distinct, "pesci", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					// peso_min_gr, val_increm and val_moltip are read with getFloat, the other
					// numeric columns with getInt, and the rest as strings.
					FishEntry record = new FishEntry(
							c.getString(indexOfColumn("pesce")),
							c.getString(indexOfColumn("nome_msg_id")),
							c.getInt(indexOfColumn("dim_min")),
							c.getInt(indexOfColumn("dim_max")),
							c.getInt(indexOfColumn("peso_al_cm")),
							c.getFloat(indexOfColumn("peso_min_gr")),
							c.getFloat(indexOfColumn("val_increm")),
							c.getFloat(indexOfColumn("val_moltip")),
							c.getString(indexOfColumn("acqua")),
							c.getInt(indexOfColumn("profondita")),
							c.getInt(indexOfColumn("profondita_min")),
							c.getInt(indexOfColumn("amo_min")),
							c.getInt(indexOfColumn("amo_max")),
							c.getInt(indexOfColumn("filo_min")),
							c.getInt(indexOfColumn("filo_max")),
							c.getString(indexOfColumn("immagine"))
						);
					// With DISTINCT and ORDER BY nome_msg_id, two differing rows that share a
					// pesce leave only the one read last.
					ret.put(c.getString(indexOfColumn("pesce")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
