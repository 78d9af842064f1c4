/*
 * Loads every pesci_orari row into a Hashtable of FishScheduleRecord keyed by fish name. Each
 * record holds five integers: alba, mattino, pomeriggio, tramonto and notte. The query and the
 * indexOfColumn lookups both depend on the columns array set in the constructor.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.record.FishScheduleRecord;
import app.database.base.AbstractDbTable;

import java.util.Hashtable;

/**
 * Load the models from the 'pesci_orari' table.
 *
 */
public class TimeFishLoader extends AbstractDbTable {

    public TimeFishLoader() {

        columns = new String[]{"pesce", "alba","mattino","pomeriggio", "tramonto","notte"};
    }

    /**
     * Load the correspondence between the fishes and the moments
     * of the day in which they're caught during the day.
     */
    public Hashtable loadAll(SQLiteDatabase db) {

        Cursor c = null;
        // With no rows the method returns null, so callers must check before iterating.
        Hashtable table = null;

        String table_name = "pesci_orari";

        c = db.query(false, table_name, columns, null, null, null, null,
                null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    FishScheduleRecord row = new FishScheduleRecord(
                            (c.getString((indexOfColumn("pesce")))),
                            (c.getInt(indexOfColumn("alba"))),
                            (c.getInt(indexOfColumn("mattino"))),
                            (c.getInt(indexOfColumn("pomeriggio"))),
                            (c.getInt(indexOfColumn("tramonto"))),
                            (c.getInt(indexOfColumn("notte")))
                    );

                    // A second row with the same pesce replaces the first one in the table.
                    table.put(c.getString(indexOfColumn("pesce")), row);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
