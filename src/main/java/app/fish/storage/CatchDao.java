/*
 * Stores and reads catches in the catture table. loadAll and keepLargest both query every row
 * sorted by dimensione, then peso, both descending. keepLargest walks that order and hands each
 * row past the limit to delete, which removes a row by _id. save inserts a new row on each call
 * without checking for an existing one, and returns the id that queryIdByRowId derives from the
 * insert's rowid.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.tables.CatchRecord;
import app.database.base.AbstractDbTable;
import app.model2.Entity;

import java.util.Hashtable;

public class CatchDao extends AbstractDbTable {

    public CatchDao() {
        // _id is read back but never written by save; the database supplies it on insert.
        columns = new String[]{"_id", "pesce", "dimensione", "peso", "luogo", "orario", "tipo_luogo"};
    }

    public Hashtable loadAll(SQLiteDatabase db) {

        Cursor c = null;
        Hashtable table = null;

        String table_name = "catture";

        // The sort order does not survive into the returned map, because the Hashtable does not
        // keep insertion order.
        c = db.query(false, table_name, columns, null, null, null, null,
                "dimensione DESC, peso DESC", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    Entity rec = new CatchRecord(
                            c.getInt(indexOfColumn("_id")),
                            c.getString((indexOfColumn("pesce"))),
                            c.getInt(indexOfColumn("dimensione")),
                            c.getFloat(indexOfColumn("peso")),
                            c.getString(indexOfColumn("luogo")),
                            c.getString(indexOfColumn("orario")),
                            c.getString(indexOfColumn("tipo_luogo"))
                    );

                    // Entries are keyed by _id as a string, so each catch gets its own entry.
                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }

    /**
     * Delete every catch beyond the first max ones, ordered by size and weight.
     */
    public void keepLargest(SQLiteDatabase db, final int max) {
        Cursor c = null;
        String table_name = "catture";

        // This counts the rows seen so far, and the first max rows are kept. For example, with
        // five catches and max 3, the fourth and fifth rows are deleted. With max 0 or below,
        // every row is deleted.
        int count = 0;

        c = db.query(false, table_name, columns, null, null, null, null,
                "dimensione DESC, peso DESC", null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    count++;

                    if (count > max) {
                        Entity rec = new CatchRecord(
                                c.getInt(indexOfColumn("_id")),
                                c.getString((indexOfColumn("pesce"))),
                                c.getInt(indexOfColumn("dimensione")),
                                c.getFloat(indexOfColumn("peso")),
                                c.getString(indexOfColumn("luogo")),
                                c.getString(indexOfColumn("orario")),
                                c.getString(indexOfColumn("tipo_luogo"))
                        );

                        delete(db, rec);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
    }

    public boolean delete(SQLiteDatabase db, Entity model) {
        String table_name = "catture";
        // The row removed is the one whose _id equals the value count() returns on the record.
        int id = ((CatchRecord) model).count();
        String where_clause = intCondition("_id", id);

        int num = db.delete(table_name, where_clause, null);
        // Returns true only when at least one row matched.
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "catture";
        ContentValues values = new ContentValues();
        CatchRecord vals = (CatchRecord) model;

        values.put("pesce", vals.getName());
        values.put("dimensione", vals.getSize());
        values.put("peso", vals.getWeight());
        values.put("luogo", vals.getPlace());
        values.put("orario", vals.getTime());
        values.put("tipo_luogo", vals.getPlaceType());

        long row_id = db.insert(table_name, null, values);

        return queryIdByRowId(db, table_name, row_id);
    }
}
