/*
 * Persists float settings in conf_galleggiante, keyed by configuration id. save maps the fields
 * and asks findId, through loadByConfig, whether a row already exists. It then updates that row by
 * _id or inserts a new one. loadByConfig turns the matching rows into FloatConfig objects keyed by
 * _id, and deleteByConfig clears them all for one configuration.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.FloatConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle float configurations.
 *
 */
public class FloatConfigDao extends AbstractDbTable {

    public FloatConfigDao() {
        columns =
                new String[]{"_id", "id_configurazione", "distanza_amo", "galleggiante",
                        "peso", "tipo", "stopper"};
    }

    /**
     * getConfigId() acts as the configuration id here. save writes it to id_configurazione and
     * this looks it up there. Returns -1 when no row exists for that configuration.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        FloatConfig gc = (FloatConfig) model;
        Hashtable table = loadByConfig(db, gc.getConfigId());

        if (table != null && table.size() > 0) {
            // countFirst picks one id from the loaded rows. When several rows share the
            // configuration id, save updates only that one.
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    /**
     * Delete all float configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_galleggiante";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_galleggiante";
        ContentValues values = new ContentValues();
        FloatConfig gc = (FloatConfig) model;

        values.put("id_configurazione", gc.getConfigId());
        values.put("distanza_amo", gc.getHookDistance());
        values.put("galleggiante", gc.getFloatName());
        values.put("peso", gc.getWeight());
        values.put("tipo", gc.getType());
        values.put("stopper", gc.getStopper());

        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        // A findId result of -1 or 0 takes the insert branch.
        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            // The insert path returns directly with the id queryIdByRowId reports for the new row.
            res = queryIdByRowId(db, table_name, row_id);
            return res;
        }

        // If zero rows were updated the result is -1; otherwise it is the existing row's id.
        return (res > 0) ? record_id : -1;
    }

    public Hashtable loadByConfig(SQLiteDatabase db, int config_index) {

        Cursor c = null;
        // This stays null if no row has this configuration id, which is why findId checks for null
        // first.
        Hashtable table = null;

        String table_name = "conf_galleggiante";

        String where_clause = intCondition("id_configurazione", config_index);

        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    // Fields are read by name, so the order of this constructor's arguments, not
                    // the columns array, decides where each value lands. Note that tipo is read as
                    // a string here.
                    FloatConfig rec = new FloatConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("distanza_amo")),
                            c.getString((indexOfColumn("galleggiante"))),
                            c.getInt(indexOfColumn("peso")),
                            c.getString(indexOfColumn("tipo")),
                            c.getInt(indexOfColumn("stopper"))
                    );

                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
