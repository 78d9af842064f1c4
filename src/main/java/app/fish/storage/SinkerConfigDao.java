/*
 * Stores sinker settings in conf_piombino. Unlike the other configuration tables here, save has no
 * lookup step: every call inserts a new row and returns the id queryIdByRowId derives from its
 * rowid. loadByConfig can therefore return several sinkers for one configuration, each keyed by
 * its own _id, and deleteByConfig removes them all at once.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.SinkerConfig;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle sinker configurations.
 *
 */
public class SinkerConfigDao extends AbstractDbTable {

    public SinkerConfigDao() {
        // loadByConfig resolves these eight names through indexOfColumn. The database assigns _id
        // on insert, and save never writes it.
        columns =
                new String[]{"_id", "id_configurazione", "distanza_amo",
                        "distanza_girella", "peso", "tipo",
                        "forma", "attacco"};
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_piombino";
        ContentValues values = new ContentValues();
        SinkerConfig mc = (SinkerConfig) model;

        values.put("id_configurazione", mc.getConfigId());
        values.put("distanza_amo", mc.getDistance());
        values.put("distanza_girella", mc.getSwivelDistance());
        values.put("peso", mc.getWeight());
        values.put("tipo", mc.getType());
        values.put("forma", mc.getShape());
        values.put("attacco", mc.getAttachment());

        long row_id;

        // Calling save twice with the same model adds two rows. To replace a configuration's
        // sinkers, deleteByConfig must run first.
        row_id = db.insert(table_name, null, values);

        return queryIdByRowId(db, table_name, row_id);
    }

    /**
     * Delete all sinker configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_piombino";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public Hashtable loadByConfig(SQLiteDatabase db, int config_index) {

        Cursor c = null;
        // The method returns null when the configuration has no sinker rows.
        Hashtable table = null;

        String table_name = "conf_piombino";

        String where_clause = intCondition("id_configurazione", config_index);

        c = db.query(false, table_name, columns, where_clause, null, null,
                null, "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    // tipo, forma and attacco are read as strings; the two distances and peso are
                    // read as integers.
                    SinkerConfig rec = new SinkerConfig(
                            c.getInt(indexOfColumn("_id")),
                            c.getInt(indexOfColumn("id_configurazione")),
                            c.getInt(indexOfColumn("distanza_amo")),
                            c.getInt(indexOfColumn("distanza_girella")),
                            c.getInt(indexOfColumn("peso")),
                            c.getString(indexOfColumn("tipo")),
                            c.getString(indexOfColumn("forma")),
                            c.getString(indexOfColumn("attacco"))
                    );

                    // Entries are keyed by _id, so rows of the same configuration do not overwrite
                    // each other.
                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }
}
