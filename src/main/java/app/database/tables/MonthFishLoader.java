/*
 * Reads every row of the pesci_mesi table into a Hashtable of MonthFishStats keyed by the pesce
 * value, with one integer per month column. The constructor fills the inherited columns array.
 * loadAll passes that array to the query and resolves column names against it through
 * indexOfColumn, so both must use the same names.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.record.MonthFishStats;
import app.database.base.AbstractDbTable;

import java.util.Hashtable;

/**
 * Load the models from the 'pesci_mesi' table.
 *
 */
public class MonthFishLoader extends AbstractDbTable {

    public MonthFishLoader() {
        // loadAll reads each of these thirteen names back by name, so a name added or renamed here
        // must match the lookups there.
        columns = new String[]{"pesce","genn","febb", "marz","apri","magg","giug", "lugl","agos",
                "sett", "otto","nove", "dice"};
    }

    /**
     * Load all entries within the table.
     */
    public Hashtable loadAll(SQLiteDatabase db) {

        Cursor c = null;
        // This stays null when the query returns no rows, so callers get null rather than an empty
        // table.
        Hashtable table = null;

        String table_name = "pesci_mesi";

        c = db.query(false, table_name, columns, null, null, null, null,
                null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    MonthFishStats row = new MonthFishStats(
                            (c.getString((indexOfColumn("pesce")))),
                            (c.getInt(indexOfColumn("genn"))),
                            (c.getInt(indexOfColumn("febb"))),
                            (c.getInt(indexOfColumn("marz"))),
                            (c.getInt(indexOfColumn("apri"))),
                            (c.getInt(indexOfColumn("magg"))),
                            (c.getInt(indexOfColumn("giug"))),
                            (c.getInt(indexOfColumn("lugl"))),
                            (c.getInt(indexOfColumn("agos"))),
                            (c.getInt(indexOfColumn("sett"))),
                            (c.getInt(indexOfColumn("otto"))),
                            (c.getInt(indexOfColumn("nove"))),
                            (c.getInt(indexOfColumn("dice")))
                    );

                    // Entries are keyed by pesce, so when two rows share a fish name the later row
                    // replaces the earlier one.
                    table.put(c.getString(indexOfColumn("pesce")), row);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
