/*
 * Reads the esche table into EscheRecord objects keyed by the esca column, either every row or
 * only the one matching a given esca, and gives each record a localized label from its message id.
 * loadAll passes no filter to loadFiltered. A null result means the cursor was null or held no
 * rows.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

import app.database.base.AbstractDbTable;
import app.model.record.EscheRecord;
import app.util.AppUtils;

public class BaitTable extends AbstractDbTable {

	public BaitTable() {
		// Order matters: indexOfColumn returns positions in this array, and these match the
		// cursor's columns only because the same array is passed to query as the projection.
		this.columns = new String[] {
			"esca",
			"nome_msg_id",
			"tipo",
			"colore_amo",
			"curva_amo",
			"tipo_luogo",
			"peso",
			"max_prof",
			"immagine"
		};
	}

	public Hashtable loadAll(SQLiteDatabase db) {
		return loadFiltered(db, null);
	}

	public Hashtable loadFiltered(SQLiteDatabase db, String filterValue) {
		final String columns[] = this.columns;
		final boolean distinct = true;
		final String filterConditions = stringCondition("esca", filterValue);
		final String orderBy = "nome_msg_id";
		Cursor c = db.query(distinct, "esche", columns, filterConditions, null, null, null, orderBy, null);
		Hashtable ret = null;
		if(c != null) {
			if(c.moveToFirst()) {
				ret = new Hashtable();
				do {
					EscheRecord record = new EscheRecord(
							c.getString(indexOfColumn("esca")),
							c.getString(indexOfColumn("nome_msg_id")),
							c.getString(indexOfColumn("tipo")),
							c.getString(indexOfColumn("colore_amo")),
							c.getString(indexOfColumn("curva_amo")),
							c.getString(indexOfColumn("tipo_luogo")),
							c.getInt(indexOfColumn("peso")),
							c.getInt(indexOfColumn("max_prof")),
							c.getString(indexOfColumn("immagine"))
						);
					record.setLabel(AppUtils.getLocalizedString(record.getNameMsgId()));
					// Hashtable rejects null keys, so each row needs a non-null esca; a repeated
					// esca overwrites the earlier record.
					ret.put(c.getString(indexOfColumn("esca")), record);
				} while(c.moveToNext());
			}
			c.close();
		}
		return ret;
	}

}
