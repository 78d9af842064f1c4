/*
 * Persists line settings (size, colour and type) in conf_lenza for each configuration id. save
 * fills the values, calls findId (which uses loadByConfig on id_configurazione), and then either
 * updates the found row by _id or inserts a new row. loadByConfig maps the rows to LineConfig
 * objects keyed by _id, and deleteByConfig removes all rows of a configuration.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.LineConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle line configurations.
 *
 */
public class LineConfigDao extends AbstractDbTable {

    public LineConfigDao() {
        columns = new String[]{"_id", "id_configurazione", "filo_misura", "filo_colore",
                "filo_tipo"};
    }

    /**
     * getConfigId() serves as the configuration id. It is both what save writes to
     * id_configurazione and what this searches. Returns -1 when no row is stored.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        LineConfig lc = (LineConfig) model;
        Hashtable table = loadByConfig(db, lc.getConfigId());

        if (table != null && table.size() > 0) {
            // If more than one row shares the configuration id, only the id countFirst returns is
            // used, so save updates only that row.
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    /**
     * Delete all line configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_lenza";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_lenza";
        ContentValues values = new ContentValues();
        LineConfig lc = (LineConfig) model;

        values.put("id_configurazione", lc.getConfigId());
        values.put("filo_misura", lc.getLineSize());
        values.put("filo_colore", lc.getLineColor());
        values.put("filo_tipo", lc.getLineType());

        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        // findId gives -1 when nothing is stored, which sends save to the insert branch; an id of
        // 0 would do the same.
        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            // The insert branch returns right away with the id from queryIdByRowId.
            res = queryIdByRowId(db, table_name, row_id);
            return res;
        }

        // db.update returns the count of changed rows; a count of zero becomes -1.
        return (res > 0) ? record_id : -1;
    }

    public Hashtable loadByConfig(SQLiteDatabase db, int config_index) {

        Cursor c = null;
        // This is null when no rows match, the case findId checks for.
        Hashtable table = null;

        String table_name = "conf_lenza";

        String where_clause = intCondition("id_configurazione", config_index);

        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    LineConfig rec = new LineConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("filo_misura")),
                            c.getString((indexOfColumn("filo_colore"))),
                            c.getInt(indexOfColumn("filo_tipo"))
                    );

                    // Entries are keyed by _id as a string, so rows of the same configuration do
                    // not collide.
                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
