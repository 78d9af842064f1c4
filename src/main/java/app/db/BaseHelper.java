/*
 * Shared base for the app's SQLite helpers. It keeps one database handle in a protected field and
 * reopens it on demand through openReadable or openWritable. It also offers two helpers that turn
 * a Hashtable of loaded Entity rows into one value or a list. Subclasses open the handle, run one
 * loader and then call close(), so the handle is reopened on the next call. onCreate and onUpgrade
 * do nothing, so no schema is built or migrated here.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model2.Entity;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseHelper extends SQLiteOpenHelper {

	protected SQLiteDatabase database;
	
	public BaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);		
	}
	
	/**
	 * Hashtable order is unspecified, so with more than one entry the returned one is arbitrary.
	 * An empty table gives null, and a key that is not a String makes the cast throw.
	 */
	public Entity getFirstValue(Hashtable table){
		Enumeration allKeys = table.keys();
		
		if(allKeys.hasMoreElements()){
			String key = (String)allKeys.nextElement();
			return (Entity) table.get(key);
		}
		
		return null;
	}
	
	/**
	 * Appends to the given vector, or to a new one when it is null. It sorts only when ordina is
	 * true, which needs the elements to be Comparable. A null table together with a null vector
	 * returns null.
	 */
	public Vector toSortedVector(Hashtable tables, boolean ordina, Vector vector){
		
		if(tables!=null){
			if(vector==null)
				vector = new Vector();
			
			Enumeration allKeys = tables.keys();
			
			while (allKeys.hasMoreElements()) {
				String key = (String)allKeys.nextElement();
				vector.add((Entity) tables.get(key));
			}
		}
		
		if(ordina && vector!=null)
			Collections.sort(vector);
		
		return vector;
	}
	
	protected boolean openReadable(){
		
		try{
			// An open handle is reused. Any failure while opening leaves database null, so the
			// method returns false.
			if(database==null || !database.isOpen()){
		    	database = this.getReadableDatabase();
		    }
		}catch (Exception ex) {
			database = null;
		}	
	    
	    return (database!=null);
	}
	
	protected boolean openWritable(){
		
		try{
			if(database==null || !database.isOpen()){
		    	database = this.getWritableDatabase();
		    }
		}catch (Exception ex) {
			database = null;
		}	
	    
	    return (database!=null);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Non utilizzato

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Non utilizzato

	}

}
