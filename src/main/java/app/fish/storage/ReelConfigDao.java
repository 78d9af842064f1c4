package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.ReelConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle reel configurations.
 *
 */
public class ReelConfigDao extends AbstractDbTable {

    public ReelConfigDao() {
        columns = new String[]{"_id", "id_configurazione", "rapporto"
        };
    }

    /**
     * getConfigId() is used as the configuration id, while getRatio() goes into rapporto. findId
     * and save must use the same getter for the key.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        ReelConfig cc = (ReelConfig) model;
        Hashtable table = loadByConfig(db, cc.getConfigId());

        if (table != null && table.size() > 0) {
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    /**
     * Delete all reel configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_mulinello";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_mulinello";
        ContentValues values = new ContentValues();
        ReelConfig cc = (ReelConfig) model;

        // Same key findId searches by, so a second save updates rather than duplicates.
        values.put("id_configurazione", cc.getConfigId());
        values.put("rapporto", cc.getRatio());

        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        // Updates when a row for this configuration exists and inserts otherwise.
        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            res = queryIdByRowId(db, table_name, row_id);
            // The insert path returns the queried id without further checks.
            return res;
        }

        // Returns the existing _id when the update changed a row, otherwise -1.
        return (res > 0) ? record_id : -1;
    }

    public Hashtable loadByConfig(SQLiteDatabase db, int config_index) {

        Cursor c = null;
        Hashtable table = null;

        String table_name = "conf_mulinello";

        String where_clause = intCondition("id_configurazione", config_index);

        // Sorted by _id and keyed by _id as a string. The result is null when nothing matches.
        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    ReelConfig rec = new ReelConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("rapporto"))
                    );

                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
