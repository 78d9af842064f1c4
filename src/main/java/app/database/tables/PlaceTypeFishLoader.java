/*
 * Reads the pesci_tipi_luoghi table into a Hashtable of PlaceTypeFishStats keyed by pesce, each
 * holding three place strings from luogo_0 to luogo_2. The query and the indexOfColumn lookups
 * both rely on the columns array set in the constructor.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.record.PlaceTypeFishStats;
import app.database.base.AbstractDbTable;

import java.util.Hashtable;

/**
 * Load the models from the 'pesci_tipi_luoghi' table.
 *
 */
public class PlaceTypeFishLoader extends AbstractDbTable {

    public PlaceTypeFishLoader() {

        columns = new String[]{"pesce", "luogo_0", "luogo_1", "luogo_2"};
    }

    /**
     * Load the correspondence between the fishes and the places
     * in which they're caught.
     */
    public Hashtable loadAll(SQLiteDatabase db) {

        Cursor c = null;
        // The method returns null, not an empty table, when the table has no rows.
        Hashtable table = null;

        String table_name = "pesci_tipi_luoghi";

        c = db.query(false, table_name, columns, null, null, null, null,
                null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    PlaceTypeFishStats row = new PlaceTypeFishStats(
                            (c.getString((indexOfColumn("pesce")))),
                            (c.getString(indexOfColumn("luogo_0"))),
                            (c.getString(indexOfColumn("luogo_1"))),
                            (c.getString(indexOfColumn("luogo_2")))
                    );

                    // A repeated pesce value overwrites the earlier entry, so at most one record
                    // per fish is kept.
                    table.put(c.getString(indexOfColumn("pesce")), row);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
