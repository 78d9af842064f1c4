/*
 * Fetches the presenza_pesci rows for one group id, ordered by pesce. It returns them as
 * FishPresenceRecord objects keyed by fish name, each with its integer percentuale.
 */
package app.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.record.FishPresenceRecord;
import app.database.base.AbstractDbTable;

import java.util.Hashtable;

/**
 * Load the models from the 'presenza_pesci' table.
 *
 */
public class PresenceFishLoader extends AbstractDbTable {

    public PresenceFishLoader() {
        columns = new String[]{"_id", "pesce", "percentuale"};
    }

    /**
     * Load all entries of this table whose _id column matches the
     * passed identifier, keyed by the pesce column.
     */
    public Hashtable loadByGroup(SQLiteDatabase db, String group_id) {

        Cursor c = null;
        // Left null when the group has no rows, and returned that way.
        Hashtable table = null;

        String table_name = "presenza_pesci";

        // The group id is compared as a string against _id; the inherited stringCondition helper
        // builds the clause.
        String where_clause = stringCondition("_id", group_id);

        // The "pesce" argument is the orderBy clause, but the rows go into a Hashtable, so the
        // returned map does not keep that order.
        c = db.query(false, table_name, columns,
                where_clause, null, null, null, "pesce", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    FishPresenceRecord rec = new FishPresenceRecord(
                            (c.getString((indexOfColumn("_id")))),
                            (c.getString(indexOfColumn("pesce"))),
                            (c.getInt(indexOfColumn("percentuale")))
                    );

                    table.put(c.getString(indexOfColumn("pesce")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
