/*
 * Read access to the reference database "norvano_data.db". Each method opens the shared handle for
 * reading, runs one table loader, closes the helper and returns what was loaded. When the open
 * fails the method returns null instead of throwing, so callers must check for null. The find
 * methods pick the row whose key matches from a loaded Hashtable. findBait and findFloat ask the
 * loader to filter by key first, while findLocation loads every location and then looks up the
 * key.
 */
package app.db;

import app.database.tables.BaitTable;
import app.database.tables.FishBaitTable;
import app.database.tables.FishBottomTable;
import app.database.tables.FishCurrentTable;
import app.database.tables.FishGeographyTable;
import app.database.tables.FishTable;
import app.database.tables.FloatTable;
import app.database.tables.LocationTable;
import app.database.tables.MonthFishLoader;
import app.database.tables.PlaceTypeFishLoader;
import app.database.tables.PresenceFishLoader;
import app.database.tables.TimeFishLoader;

import app.model.record.EscheRecord;
import app.model.record.FloatingRecord;
import app.model.site.SiteEntity;

import android.content.Context;

import java.util.Hashtable;

public class DataHelper extends BaseHelper {

	public DataHelper(Context context) {
		// Version 12 goes to SQLiteOpenHelper. Because onCreate and onUpgrade are empty, a
		// different stored version gets no schema change here.
		super(context, "norvano_data.db", null, 12);
	}

	public Hashtable loadBaits(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new BaitTable().loadAll(database);
			// close() from SQLiteOpenHelper closes the handle, so the next call reopens it through
			// openReadable.
			close();
		}
		
		return rows;
	}
	
	public EscheRecord findBait(String key){
		EscheRecord first = null;
		
		if(openReadable()) {
			// The filtered table is still keyed by record key, so the same key selects the row. A
			// key with no row gives null.
			Hashtable table = new BaitTable().loadFiltered(database, key);
			
			if(table!=null)
				first = (EscheRecord) table.get(key);
			
			close();
		}
		
		return first;
	}
	
	public Hashtable loadFloats(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FloatTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public FloatingRecord findFloat(String key){
		FloatingRecord first = null;
		
		if(openReadable()) {
			Hashtable table = new FloatTable().loadFiltered(database, key);
			
			if(table!=null)
				first = (FloatingRecord) table.get(key);
			
			close();
		}
		
		return first;		
	}
	
	public Hashtable loadPresenceGroup(String key){
		
		Hashtable rows = null;
		
		if(openReadable()){
			// Returns the whole table loaded for the group key, not a single row.
			rows = new PresenceFishLoader().loadByGroup(database, key);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadLocations(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new LocationTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public SiteEntity findLocation(String key){
		SiteEntity first = null;
		
		if(openReadable()){
			// Loads every location and looks up the key afterwards, so each lookup reads the full
			// table.
			Hashtable table = new LocationTable().loadAll(database);
			
			if(table!=null)
				first = (SiteEntity) table.get(key);
			
			close();
		}
		
		return first;		
	}
	
	public Hashtable loadFish(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FishTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	/**
	 * Same pattern as the other load methods: null when the open fails, otherwise the loader's
	 * table as returned.
	 */
	public Hashtable loadFishCurrents(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FishCurrentTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadFishBaits(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FishBaitTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadFishBottoms(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FishBottomTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadFishGeographies(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new FishGeographyTable().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadMonthFish(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new MonthFishLoader().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	public Hashtable loadTimeFish(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new TimeFishLoader().loadAll(database);
			close();
		}
		
		return rows;
	}
	
	/**
	 * Like every loader here, the helper is closed again before returning, even when the table is
	 * null.
	 */
	public Hashtable loadPlaceTypeFish(){
		
		Hashtable rows = null;
		
		if(openReadable()){
			rows = new PlaceTypeFishLoader().loadAll(database);
			close();
		}
		
		return rows;
	}
}
