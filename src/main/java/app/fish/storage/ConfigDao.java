/*
 * Reads and writes rows of the configurazioni table as SettingsRecord objects keyed by name. Names
 * are upper-cased on every write and lookup, so "alpha" is saved and found as "ALPHA". save asks
 * findId whether the name exists, by way of loadByName and CountedEntity.countFirst, and then
 * updates the row by name or inserts a new one.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.SettingsRecord;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * DAO class for parameters stored in configuration records (table Configurazioni)
 * 
 */
public class ConfigDao extends AbstractDbTable
{
    public ConfigDao()
    {
        columns = new String[] { 
                "_id", 
                "nome", 
                "descrizione", 
                "protetto"
        };
    }
    
    public Hashtable loadAll(SQLiteDatabase database)
    {
        return loadByName(database, null);
    }

    public Hashtable loadByName(SQLiteDatabase database, String name)
    {
        Hashtable retTable = null;
        // A null name leaves the where clause null, so loadAll queries every row with no filter.
        String whereClause = name!=null ? stringCondition("nome", name.toUpperCase()) : null;
        
        Cursor cursor = database.query(false, "configurazioni", columns, whereClause, null, null, null, "nome", null);
        if( cursor!=null ) {
            if( cursor.moveToFirst() ) {
                // The table is created only when a row exists, so no match returns null, not an
                // empty table.
                retTable = new Hashtable();
                do {
                    SettingsRecord parObj = new SettingsRecord(cursor.getInt(indexOfColumn("_id")),
                            cursor.getString(indexOfColumn("nome")), 
                            cursor.getString(indexOfColumn("descrizione")),
                            cursor.getString(indexOfColumn("protetto")));
                    
                    // Entries are keyed by the stored name, and the Hashtable does not keep the
                    // nome ordering of the query.
                    retTable.put(cursor.getString(indexOfColumn("nome")), parObj);
                } while( cursor.moveToNext() );
            }
            cursor.close();
        }
        
        return retTable;
    }

    public boolean remove(SQLiteDatabase database, Entity record)
    {
        SettingsRecord records = (SettingsRecord)record;
        return database.delete("configurazioni", stringCondition("nome", records.getName().toUpperCase()), null)>0;
    }   
    
    public int findId(SQLiteDatabase database, Entity record)
    {
        int id = -1;
        Hashtable okTable = loadByName(database, ((SettingsRecord)record).getName());
        if( okTable!=null && okTable.size()>0 ) {
            // The size check keeps countFirst away from an empty table; countFirst yields -1
            // unless the first entry is a CountedEntity.
            id = CountedEntity.countFirst(okTable);
        }
        
        return id;
    }    

    public int save(SQLiteDatabase database, Entity record)
    {
        ContentValues values = new ContentValues();
        SettingsRecord records = (SettingsRecord)record;
        
        values.put("nome", records.getName().toUpperCase());
        values.put("descrizione", records.getDescription());
        values.put("protetto", records.getProtectedFlag());
        
        int idRecord = findId(database, record);
        // Only a positive id counts as found, so -1 leads to an insert; an update that touches no
        // row returns -1.
        if( idRecord>0 ) {
            if( database.update("configurazioni", values, stringCondition("nome", records.getName().toUpperCase()), null)>0 )
                return idRecord;
            else
                return -1;
        } else {
            long result = database.insert("configurazioni", null, values);
            // SQLiteDatabase.insert gives -1 on failure, and that value is passed to
            // queryIdByRowId as is.
            return queryIdByRowId(database, "configurazioni", result);
        }
    }
}
