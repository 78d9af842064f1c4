/*
 * Persists the final-tackle settings of a configuration in conf_finale. save writes the nine
 * mapped fields and then calls findId, which runs loadByConfigAndType on the id_configurazione and
 * tipo pair. A positive id means that row is updated in place; otherwise a new row is inserted.
 * deleteByConfig removes every row of one configuration, whatever its tipo.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.FinaleConfig;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * Handle final configurations.
 *
 */
public class FinalConfigDao extends AbstractDbTable {

    public FinalConfigDao() {
        // Column order here only matters through the name lookups indexOfColumn performs in
        // loadByConfigAndType.
        columns =
                new String[]{"_id", "id_configurazione", "lunghezza", "posizione_bracciolo",
                        "in_uso", "tipo", "filo_misura", "filo_colore", "filo_tipo"};
    }

    /**
     * A final config is identified by the pair getConfigId() and getType(). These are the same
     * values save writes to id_configurazione and tipo, so one configuration holds one updatable
     * row per tipo. Returns -1 when no pair matches.
     */
    public int findId(SQLiteDatabase db, Entity model) {

        int id = -1;

        FinaleConfig mc = (FinaleConfig) model;
        Hashtable table =
                loadByConfigAndType(db, mc.getConfigId(), mc.getType());

        if (table != null && table.size() > 0) {
            // When there are one or more matches, the id comes from countFirst applied to the
            // loaded table.
            id = CountedEntity.countFirst(table);
        }

        return id;
    }

    public Hashtable loadByConfigAndType(SQLiteDatabase db,
                                         int config_index,
                                         int type_index) {

        Cursor c = null;
        Hashtable table = null;

        String table_name = "conf_finale";
        // The inherited andConditions helper joins the two conditions and both must hold, so a row
        // of the same configuration but another tipo is not matched.
        String where_clause =
                andConditions(intCondition("id_configurazione", config_index),
                        intCondition("tipo", type_index));

        // Rows come back ordered by _id, though the Hashtable built below does not keep that
        // order.
        c = db.query(false, table_name, columns, where_clause, null, null, null,
                "_id", null);

        if (c != null) {
            if (c.moveToFirst()) {

                table = new Hashtable();

                do {
                    FinaleConfig rec = new FinaleConfig(
                            (c.getInt((indexOfColumn("_id")))),
                            (c.getInt(indexOfColumn("id_configurazione"))),
                            (c.getInt(indexOfColumn("lunghezza"))),
                            (c.getInt(indexOfColumn("posizione_bracciolo"))),
                            (c.getString(indexOfColumn("in_uso"))),
                            (c.getInt(indexOfColumn("tipo"))),
                            (c.getInt(indexOfColumn("filo_misura"))),
                            (c.getString(indexOfColumn("filo_colore"))),
                            (c.getInt(indexOfColumn("filo_tipo")))
                    );

                    // Entries are keyed by _id as a string; the method returns null when nothing
                    // matches.
                    table.put(c.getString(indexOfColumn("_id")), rec);

                } while (c.moveToNext());
            }
            c.close();
        }

        return table;
    }

    /**
     * Delete all final configurations related to the passed configuration id.
     *
     * @param db the SQLite database to use
     * @param configId the configuration id
     * @return true if at least one row was deleted
     */
    public boolean deleteByConfig(SQLiteDatabase db, int configId) {
        String table_name = "conf_finale";
        String where_clause = intCondition("id_configurazione", configId);

        int num = db.delete(table_name, where_clause, null);
        return (num > 0);
    }

    public int save(SQLiteDatabase db, Entity model) {
        String table_name = "conf_finale";
        ContentValues values = new ContentValues();
        FinaleConfig mc = (FinaleConfig) model;

        values.put("id_configurazione", mc.getConfigId());
        values.put("lunghezza", mc.getLength());
        values.put("posizione_bracciolo", mc.getBranchPosition());
        values.put("in_uso", mc.getInUse());
        values.put("tipo", mc.getType());
        values.put("filo_misura", mc.getLineSize());
        values.put("filo_colore", mc.getLineColor());
        values.put("filo_tipo", mc.getLineType());

        // This call must come before the branch, because its result decides between update and
        // insert. Since -1 fails the > 0 test, a missing row sends save to insert, and so does an
        // id of 0.
        int record_id = findId(db, model);
        int res = -1;
        long row_id;

        if (record_id > 0) {
            // entry exists -> update
            String where_clause = intCondition("_id", record_id);
            res = db.update(table_name, values, where_clause, null);
        } else {

            // new entry
            row_id = db.insert(table_name, null, values);
            // The insert path returns here with the id queryIdByRowId derives from the new rowid,
            // and never reaches the final return.
            res = queryIdByRowId(db, table_name, row_id);
            return res;
        }

        // update returns the number of rows changed; when that is zero the caller gets -1 instead
        // of the id.
        return (res > 0) ? record_id : -1;
    }
}
