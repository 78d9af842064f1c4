/*
 * Maps rows of the luoghi_utente table to UserPlaceRecord objects keyed by the place key (luogo),
 * and writes them back. Loading sets each record's label to its localized name and, in the lite
 * version, keeps at most three places. save chooses between update and insert through exists,
 * which reloads by key, and returns 1 or -1 rather than an id. nextPlaceNumber derives the next
 * number from the numeric tail of the existing keys.
 */
package app.fish.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.database.base.AbstractDbTable;
import app.db.tables.UserPlaceRecord;
import app.model2.Entity;
import app.ui2.BaseActivity;
import app.util.AppUtils;

import java.util.Hashtable;

/**
 * DAO class for users' places (table luoghi_utente)
 * 
 */
public class PlaceDao extends AbstractDbTable
{
    public PlaceDao()
    {
        // The projection has no _id column, so rows are identified only by luogo.
        columns = new String[] { 
                "luogo", 
                "nome_msg_id", 
                "descr_msg_id", 
                "tipo_luogo", 
                "geografia", 
                "corrente", 
                "lentezza", 
                "verso_corrente", 
                "fondale", 
                "acqua", 
                "profondita", 
                "pendenza", 
                "max_metri", 
                "sup", 
                "tipo_sup", 
                "id_presenza_pesci", 
                "immagine_tb", 
                "immagine",
                
                // record flags
                "flag_version",
                "flag_onde"
        };
    }
    
    public Hashtable loadAll(SQLiteDatabase database)
    {
        return loadByKey(database, null);
    }

    public Hashtable loadByKey(SQLiteDatabase database, String key)
    {
        Hashtable retTable = null;
        // The key goes to stringCondition as given, with no upper-casing, unlike the other DAOs.
        String whereClause = stringCondition("luogo", key);
        
        // Rows come in luogo order, so under the lite limit the three kept are the first three
        // keys in that order.
        Cursor cursor = database.query(false, "luoghi_utente", columns, whereClause, null, null, null, "luogo", null);
        if( cursor!=null ) {
            if( cursor.moveToFirst() ) {
                // The table is created only on the first row, so no match returns null rather than
                // an empty table.
                retTable = new Hashtable();
                do {
                    // Values are passed in column order; profondita, pendenza and max_metri are
                    // read as ints, all others as strings.
                    UserPlaceRecord placeObj = new UserPlaceRecord(cursor.getString(indexOfColumn("luogo")),
                            cursor.getString(indexOfColumn("nome_msg_id")), 
                            cursor.getString(indexOfColumn("descr_msg_id")),
                            cursor.getString(indexOfColumn("tipo_luogo")), 
                            cursor.getString(indexOfColumn("geografia")), 
                            cursor.getString(indexOfColumn("corrente")), 
                            cursor.getString(indexOfColumn("lentezza")), 
                            cursor.getString(indexOfColumn("verso_corrente")), 
                            cursor.getString(indexOfColumn("fondale")), 
                            cursor.getString(indexOfColumn("acqua")), 
                            cursor.getInt(indexOfColumn("profondita")), 
                            cursor.getInt(indexOfColumn("pendenza")), 
                            cursor.getInt(indexOfColumn("max_metri")), 
                            cursor.getString(indexOfColumn("sup")), 
                            cursor.getString(indexOfColumn("tipo_sup")), 
                            cursor.getString(indexOfColumn("id_presenza_pesci")), 
                            cursor.getString(indexOfColumn("immagine_tb")), 
                            cursor.getString(indexOfColumn("immagine")),
                            
                            // record flags
                            cursor.getString(indexOfColumn("flag_version")),
                            cursor.getString(indexOfColumn("flag_onde")));
                    
                    // Localization runs for every row, even for rows that the lite limit below
                    // then drops.
                    String localizedName = AppUtils.getLocalizedString(placeObj.getNameMsgId());
                    placeObj.setLabel(localizedName);
                    // the lite version keeps at most 3 places
                    if( !BaseActivity.isLiteVersion() || retTable.size()<3 )
                        retTable.put(cursor.getString(indexOfColumn("luogo")), placeObj);
                } while( cursor.moveToNext() );
            }
            cursor.close();
        }
        
        return retTable;
    }
    
    public boolean remove(SQLiteDatabase database, Entity record)
    {
        UserPlaceRecord placeObj = (UserPlaceRecord)record;
        // Rows are deleted by key alone; the result is true only when at least one row was
        // removed.
        return database.delete("luoghi_utente", stringCondition("luogo", placeObj.getKey()), null)>0;
    }   
    
    public int exists(SQLiteDatabase database, Entity record)
    {
        UserPlaceRecord placeObj = (UserPlaceRecord)record;
        Hashtable okTable = loadByKey(database, placeObj.getKey());
        // A full reload through loadByKey, localization included, is used only to test presence,
        // and the result is 1 or 0.
        return (okTable!=null && okTable.size()>0) ? 1 : 0;
    }

    public int nextPlaceNumber(SQLiteDatabase database)
    {
        int retNum = 1;
        try {
            // SQLite SUBSTR is 1-based, so this takes each key from its 14th character to the end,
            // casts it to an integer and takes the maximum. If the highest tail is "7", the method
            // returns 8.
            String sqlStr = "select MAX(CAST(SUBSTR(luogo, " + 14 + 
                ") AS INTEGER)) from " + "luoghi_utente";
            
            SQLiteStatement prgStmt = database.compileStatement(sqlStr);
            // The long result is narrowed to int before 1 is added.
            retNum = (int)prgStmt.simpleQueryForLong() + 1;
            prgStmt.close();
        } catch( SQLException e ) {
            // Any SQLException, including SQLiteDoneException from simpleQueryForLong, falls back
            // to 1.
            retNum = 1;
        }
        
        return retNum;
    }
    
    public int save(SQLiteDatabase database, Entity record)
    {
        ContentValues values = new ContentValues();
        UserPlaceRecord placeObj = (UserPlaceRecord)record;
        values.put("luogo", placeObj.getKey());
        values.put("nome_msg_id", placeObj.getNameMsgId());
        values.put("descr_msg_id", placeObj.getDescrMsgId());
        values.put("tipo_luogo", placeObj.getPlaceType());
        values.put("geografia", placeObj.getGeography());
        values.put("corrente", placeObj.getCurrent());
        values.put("lentezza", placeObj.getSlowness());
        values.put("verso_corrente", placeObj.getCurrentDirection());
        values.put("fondale", placeObj.getBottom());
        values.put("acqua", placeObj.getWater());
        values.put("profondita", placeObj.getDepth());
        values.put("pendenza", placeObj.getSlope());
        // The rounded value is stored, so the units digit of maxMeters is lost: 47 is saved as 40.
        values.put("max_metri", placeObj.getMaxMetersRounded());
        values.put("sup", placeObj.getSup());
        values.put("tipo_sup", placeObj.getSupType());
        values.put("id_presenza_pesci", placeObj.getFishPresenceId());
        values.put("immagine_tb", placeObj.getImageTb());
        values.put("immagine", placeObj.getImage());
        values.put("flag_version", placeObj.getFlagVersion());
        values.put("flag_onde", placeObj.getFlagWaves());
        // A row found by key is updated by that key; otherwise a new row is inserted.
        if( exists(database, record)>0 ) {
            if( database.update("luoghi_utente", values, stringCondition("luogo", placeObj.getKey()), null)>0 )
                return 1;
            else
                return -1;
        } else {
            long result = database.insert("luoghi_utente", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
            // success, and the id itself is not returned.
            return result>0 ? 1 : -1;
        }
    }
}
