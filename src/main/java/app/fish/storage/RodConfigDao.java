package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.CannaConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle rod configurations.
 *
 */
public class RodConfigDao extends AbstractDbTable {

    public RodConfigDao() {
        columns = new String[]{"_id", "id_configurazione", "lunghezza",
                "colore", "tipo"
        };
    }

    /**
     * The lookup key is getConfigId(), the same value save writes to id_configurazione, so a saved
     * rod config is found again on the next save. Returns -1 when none exists.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        CannaConfig cc = (CannaConfig) model;
        Hashtable table = loadByConfig(db, cc.getConfigId());

        if (table != null && table.size() > 0) {
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    /**
     * Delete all rod configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_canna";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_canna";
        ContentValues values = new ContentValues();
        CannaConfig cc = (CannaConfig) model;

        values.put("id_configurazione", cc.getConfigId());
        values.put("lunghezza", cc.getLength());
        values.put("colore", cc.getColor());
        values.put("tipo", cc.getType());

        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        // An id of 0 or less counts as not found and leads to an insert.
        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            // Updates only the one row findId picked, even if several rows share the configuration
            // id.
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            // On the insert path, the result of queryIdByRowId is returned as is.
            res = queryIdByRowId(db, table_name, row_id);
            return res;
        }

        // On the update path, returns the existing _id on success, or -1 if no row changed.
        return (res > 0) ? record_id : -1;
    }

    public Hashtable loadByConfig(SQLiteDatabase db, int config_index) {

        Cursor c = null;
        Hashtable table = null;

        String table_name = "conf_canna";

        String where_clause = intCondition("id_configurazione", config_index);

        // Keyed by _id as a string. The result is null, not an empty table, when nothing matches.
        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    CannaConfig rec = new CannaConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("lunghezza")),
                            c.getString((indexOfColumn("colore"))),
                            c.getInt(indexOfColumn("tipo"))
                    );

                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
