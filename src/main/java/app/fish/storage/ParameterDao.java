/*
 * Stores name/value pairs in the parametri table as ParamsRecord objects, upper-casing names on
 * write and lookup. save calls findId, which loads the matching rows through loadByName and reads
 * an id with CountedEntity.countFirst. It then updates that row by _id or inserts a new one.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.base.AbstractDbTable;
import app.db.tables.ParamsRecord;
import app.model2.CountedEntity;
import app.model2.Entity;

import java.util.Hashtable;

/**
 * DAO class for parameters stored in parameter records (table Parametri)
 * 
 */
public class ParameterDao extends AbstractDbTable
{
    public ParameterDao()
    {
        columns = new String[] { 
                "_id", 
                "parametro", 
                "valore"
        };
    }
    
    public int findId(SQLiteDatabase database, Entity record)
    {
        int id = -1;
        Hashtable okTable = loadByName(database, ((ParamsRecord)record).getName());
        if( okTable!=null && okTable.size()>0 ) {
            id = CountedEntity.countFirst(okTable);
        }
        
        return id;
    }    

    public Hashtable loadByName(SQLiteDatabase database, String name)
    {
        Hashtable retTable = null;
        // name must not be null, since toUpperCase is called on it with no check; there is no
        // load-all path here.
        String whereClause = stringCondition("parametro", name.toUpperCase());
        
        Cursor cursor = database.query(false, "parametri", columns, whereClause, null, null, null, "parametro", null);
        if( cursor!=null ) {
            if( cursor.moveToFirst() ) {
                // The table is created only on the first row, so no match returns null.
                retTable = new Hashtable();
                do {
                    ParamsRecord parObj = new ParamsRecord(cursor.getInt(indexOfColumn("_id")),
                            cursor.getString(indexOfColumn("parametro")), 
                            cursor.getString(indexOfColumn("valore")));                    
                    
                    // Keys are the _id text, so several rows with the same name each keep their
                    // own entry.
                    retTable.put(cursor.getString(indexOfColumn("_id")), parObj);
                } while( cursor.moveToNext() );
            }
            cursor.close();
        }
        
        return retTable;
    }

    public int save(SQLiteDatabase database, Entity record)
    {
        ContentValues values = new ContentValues();
        ParamsRecord records = (ParamsRecord)record;
        
        values.put("parametro", records.getName().toUpperCase());
        values.put("valore", records.getValue());
        
        int idRecord = findId(database, record);
        if( idRecord>0 ) {
            // The update targets the row by its id, not by name; if no row changes, the result is
            // -1.
            if( database.update("parametri", values, intCondition("_id", idRecord), null)>0 )
                return idRecord;
            else
                return -1;
        } else {
            long result = database.insert("parametri", null, values);
            return queryIdByRowId(database, "parametri", result);
        }
    }
}
