/*
 * Reads luoghi_norvano rows into NorvanoPlaceRecord objects keyed by luogo, and labels each one
 * through AppUtils.getLocalizedString on its name message id. loadAll and loadFiltered share one
 * code path, and the filter matches luogo by equality through stringCondition, which quotes the
 * value with AppUtils.quote.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.NorvanoPlaceRecord;
import app.util.AppUtils;

public class LocationTable extends AbstractDbTable {

	public LocationTable() {
		// The cursor index of each name is its position here, because query projects this array
		// and indexOfColumn searches it, so both must be edited together.
		this.columns = new String[] {
			"luogo",
			"nome_msg_id",
			"descr_msg_id",
			"tipo_luogo",
			"geografia",
			"corrente",
			"lentezza",
			"verso_corrente",
			"fondale",
			"acqua",
			"profondita",
			"pendenza",
			"max_metri",
			"sup",
			"tipo_sup",
			"id_presenza_pesci",
			"immagine_tb",
			"immagine",
			"flag_version",
			"flag_onde"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		return loadFiltered(db, null);
	}

	/**
	 * Returns null when nothing matches. A null filterValue loads every row of luoghi_norvano.
	 */
	public Hashtable loadFiltered(SQLiteDatabase db, String filterValue) {
		final String columns[] = this.columns;
		final boolean distinct = false;
		final String filterConditions = stringCondition("luogo", filterValue);
		final String orderBy = "luogo";
		Cursor c = db.query(distinct, "luoghi_norvano", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					// profondita, pendenza and max_metri are read with getInt; every other column,
					// including both flag_ columns, is read as a string.
					NorvanoPlaceRecord record = new NorvanoPlaceRecord(
							c.getString(indexOfColumn("luogo")),
							c.getString(indexOfColumn("nome_msg_id")),
							c.getString(indexOfColumn("descr_msg_id")),
							c.getString(indexOfColumn("tipo_luogo")),
							c.getString(indexOfColumn("geografia")),
							c.getString(indexOfColumn("corrente")),
							c.getString(indexOfColumn("lentezza")),
							c.getString(indexOfColumn("verso_corrente")),
							c.getString(indexOfColumn("fondale")),
							c.getString(indexOfColumn("acqua")),
							c.getInt(indexOfColumn("profondita")),
							c.getInt(indexOfColumn("pendenza")),
							c.getInt(indexOfColumn("max_metri")),
							c.getString(indexOfColumn("sup")),
							c.getString(indexOfColumn("tipo_sup")),
							c.getString(indexOfColumn("id_presenza_pesci")),
							c.getString(indexOfColumn("immagine_tb")),
							c.getString(indexOfColumn("immagine")),
							c.getString(indexOfColumn("flag_version")),
							c.getString(indexOfColumn("flag_onde"))
						);
					// The label is set after construction from the record's own name message id,
					// so it depends on the localized strings AppUtils gives at load time.
					record.setLabel(AppUtils.getLocalizedString(record.getNameMsgId()));
					// A null luogo would make Hashtable throw; a repeated one keeps the later row.
					ret.put(c.getString(indexOfColumn("luogo")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
