/*
 * Persists hook settings in conf_amo. save maps ten fields and calls findId, which looks up
 * existing rows by id_finale through loadByFinalId rather than by configuration id. A found row is
 * updated by _id; otherwise a new one is inserted. deleteByConfig, by contrast, removes rows by
 * id_configurazione, so lookup and deletion use different keys.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.HookConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle hooks.
 *
 */
public class HookConfigDao extends AbstractDbTable {

    public HookConfigDao() {
        // id_finale is written by save and is also the lookup key in findId.
        columns =
                new String[]{"_id", "id_configurazione", "id_finale", "distanza_amo",
                        "misura", "filo", "gambo", "curva",
                        "punta", "ardiglione", "colore"};
    }

    /**
     * Gives -1 when no hook row has the model's getFinalId() value; otherwise it gives the id
     * countFirst returns for the loaded rows. Two hooks saved with the same final id therefore
     * share one row, and the second save overwrites the first.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        HookConfig mc = (HookConfig) model;
        Hashtable table = loadByFinalId(db, mc.getFinalId());

        if (table != null && table.size() > 0) {
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    /**
     * Delete all hook configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_amo";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_amo";
        ContentValues values = new ContentValues();
        HookConfig mc = (HookConfig) model;

        values.put("id_configurazione", mc.getConfigId());
        values.put("id_finale", mc.getFinalId());
        values.put("distanza_amo", mc.getDistance());
        values.put("misura", mc.getMeasure());
        values.put("filo", mc.getLine());
        values.put("gambo", mc.getShank());
        values.put("curva", mc.getBend());
        values.put("punta", mc.getTip());
        values.put("ardiglione", mc.getBarb());
        values.put("colore", mc.getColor());

        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        // A positive id means update; -1 or 0 means insert.
        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            // The insert path returns here with the id queryIdByRowId derives from the new rowid.
            res = queryIdByRowId(db, table_name, row_id);
            return res;
        }

        // When update changes no row, the result is -1.
        return (res > 0) ? record_id : -1;
    }

    public Hashtable loadByFinalId(SQLiteDatabase db, int finale_index) {

        Cursor c = null;
        Hashtable table = null;

        String table_name = "conf_amo";

        // Rows are filtered on id_finale, not on id_configurazione.
        String where_clause = intCondition("id_finale", finale_index);

        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    HookConfig rec = new HookConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("id_finale")),
                            c.getInt(indexOfColumn("distanza_amo")),
                            c.getInt(indexOfColumn("misura")),
                            c.getString((indexOfColumn("filo"))),
                            c.getString(indexOfColumn("gambo")),
                            c.getString(indexOfColumn("curva")),
                            c.getString(indexOfColumn("punta")),
                            c.getString(indexOfColumn("ardiglione")),
                            c.getString(indexOfColumn("colore"))
                    );
                    // Entries are keyed by _id as a string; the method returns null when no row
                    // matches.
                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
