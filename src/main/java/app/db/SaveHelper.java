/*
 * Reads and writes the user's own data in "norvano_save.db": catches, saved rig configurations and
 * their parts, settings, user places and key/value parameters. Every method opens the shared
 * handle for reading or writing, calls one DAO on it and then closes it. When the database cannot
 * be opened, save methods return -1 and lookups return null. The single-row lookups take the first
 * entry of the DAO's result through getFirstValue, so with several matches which one comes back is
 * not fixed. deleteAll removes a configuration and all its part rows within a single open.
 */
package app.db;

import app.fish.storage.CatchDao;
import app.fish.storage.ConfigDao;
import app.fish.storage.FinalConfigDao;
import app.fish.storage.FloatConfigDao;
import app.fish.storage.HookConfigDao;
import app.fish.storage.LineConfigDao;
import app.fish.storage.ParameterDao;
import app.fish.storage.PlaceDao;
import app.fish.storage.ReelConfigDao;
import app.fish.storage.RodConfigDao;
import app.fish.storage.SinkerConfigDao;

import app.db.tables.CannaConfig;
import app.db.tables.CatchRecord;
import app.db.tables.FinaleConfig;
import app.db.tables.FloatConfig;
import app.db.tables.HookConfig;
import app.db.tables.LineConfig;
import app.db.tables.ParamsRecord;
import app.db.tables.ReelConfig;
import app.db.tables.SettingsRecord;
import app.db.tables.SinkerConfig;
import app.db.tables.UserPlaceRecord;

import app.model.site.SiteEntity;

import android.content.Context;

import java.util.Hashtable;

public class SaveHelper extends BaseHelper {
	
	public SaveHelper(Context context) {
		// Version 5 is one above the highest stored version (4) that DatabaseCopier's upgrade
		// steps handle.
		this(context, "norvano_save.db", 5);	
	}

	public SaveHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}
	
	public int saveCatch(CatchRecord record){
		
		int result = -1;
		
		if(openWritable()){
			// The DAO's int is passed through unchanged; -1 is also what a failed open returns.
			result = new CatchDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	public Hashtable loadCatches(){
		
		Hashtable tables = null;
		
		if(openReadable()){
			tables = new CatchDao().loadAll(database);
			close();
		}
		
		return tables;
	}
	
	public void trimCatches(int limite){
		
		if(openWritable()){
			// Trimming is left to CatchDao with limite. A failed open does nothing and reports
			// nothing, since the method returns void.
			new CatchDao().keepLargest(database, limite);
			close();
		}
	}
	
	public int saveHookConfig(HookConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new HookConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * The lookup goes by finaleId and returns the first entry of the result, or null.
	 */
	public HookConfig findHookConfig(int configId, int finaleId){
		HookConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new HookConfigDao().loadByFinalId(database, finaleId);
			
			if(table!=null)
				first = (HookConfig) getFirstValue(table);
			
			close();
		}
		
		return first;		
	}
	
	public int saveRodConfig(CannaConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new RodConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * Returns the first rod row for configId, or null when there is none or the open fails.
	 */
	public CannaConfig findRodConfig(int configId){
		CannaConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new RodConfigDao().loadByConfig(database, configId);
			
			if(table!=null)
				first = (CannaConfig) getFirstValue(table);
			
			close();
		}
		
		return first;	
	}
	
	public int saveFinaleConfig(FinaleConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new FinalConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	public FinaleConfig findFinaleConfig(int configId, int typeId){
		FinaleConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new FinalConfigDao().loadByConfigAndType(database, configId, typeId);
			
			if(table!=null)
				first = (FinaleConfig) getFirstValue(table);
			
			close();
		}
		
		return first;
	}
	
	public int saveFloatConfig(FloatConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new FloatConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * Despite the "load" name, this returns one row like the find methods: the first entry of the
	 * table.
	 */
	public FloatConfig loadFloatConfig(int configId){
		FloatConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new FloatConfigDao().loadByConfig(database, configId);
			
			if(table!=null)
				first = (FloatConfig) getFirstValue(table);
			
			close();
		}
		
		return first;	
	}
	
	public int saveLineConfig(LineConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new LineConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	public LineConfig loadLineConfig(int configId){
		LineConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new LineConfigDao().loadByConfig(database, configId);
			
			if(table!=null)
				first = (LineConfig) getFirstValue(table);
			
			close();
		}
		
		return first;		
	}
	
	public int saveReelConfig(ReelConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new ReelConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	public ReelConfig loadReelConfig(int configId){
		ReelConfig first = null;
		
		if(openReadable()) {
			Hashtable table = new ReelConfigDao().loadByConfig(database, configId);
			
			if(table!=null)
				first = (ReelConfig) getFirstValue(table);
			
			close();
		}
		
		return first;	
	}
	
	public int saveSinkerConfig(SinkerConfig record){
		
		int result = -1;
		
		if(openWritable()){
			result = new SinkerConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * Returns every sinker row for the configuration rather than only the first, or null when the
	 * open fails.
	 */
	public Hashtable loadSinkerConfigs(int configId){

		Hashtable table = null;
		
		if(openReadable()){
			table = new SinkerConfigDao().loadByConfig(database, configId);
			close();
		}
		
		return table;
	}
	
	/**
	 * False when the open fails; otherwise this is the DAO's result.
	 */
	public boolean deleteSinkerConfigs(int configId){
		
		boolean result = false;
		
		if(openWritable()){
			result = new SinkerConfigDao().deleteByConfig(database, configId);
			close();
		}
		
		return result;		
	}
	
	public SettingsRecord findSettings(String name){
		SettingsRecord first = null;
		
		if(openReadable()) {
			Hashtable table = new ConfigDao().loadByName(database, name);
			
			if(table!=null)
				first = (SettingsRecord) getFirstValue(table);
			
			close();
		}
		
		return first;
	}
	
	public Hashtable loadAllSettings(){
		
		Hashtable table = null;
		
		if(openReadable()){
			table = new ConfigDao().loadAll(database);
			close();
		}
		
		return table;
	}
	
	public int saveSettings(SettingsRecord record){
		
		int result = -1;
		
		if(openWritable()){
			result = new ConfigDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * Throws NullPointerException when the database cannot be opened, because loadAllSettings then
	 * returns null.
	 */
	public int countSettings(){
		return loadAllSettings().size();
	}
	
	/**
	 * The same null case applies here through loadAllPlaces.
	 */
	public int countPlaces(){
		return loadAllPlaces().size();
	}
	
	public Hashtable loadAllPlaces(){
		
		Hashtable table = null;
		
		if(openReadable()){
			table = new PlaceDao().loadAll(database);
			close();
		}
		
		return table;
	}
	
	/**
	 * Loads every user place and looks up luogo, so it must match the table's key exactly.
	 */
	public SiteEntity findLuogo(String luogo){
		SiteEntity loc = null;
		
		if(openReadable()){
			Hashtable table = new PlaceDao().loadAll(database);
			
			if(table!=null)
				loc = (SiteEntity) table.get(luogo);
			
			close();
		}
		
		return loc;
	}
	
	/**
	 * The key is "luoghi_utente" followed by the next number; for example, 3 gives
	 * "luoghi_utente3". Any exception or a failed open gives null.
	 */
	public String nextUserPlaceKey(){
		String key = null;
		
		try{
			if(openReadable()){
				int placeNumber = new PlaceDao().nextPlaceNumber(database);
				key="luoghi_utente"+placeNumber;
				
				close();
			}
		}catch (Exception ex) {
			key = null;
		}		
		
		return key;
	}
	
	public int saveUserPlace(UserPlaceRecord record){
		
		int result = -1;
		
		if(openWritable()){
			result = new PlaceDao().save(database, record);
			close();
		}
		
		return result;
	}
	
	/**
	 * A null record or a null key counts as done and returns true. A failed open also returns
	 * true, because result starts as true.
	 */
	public boolean deleteUserPlace(UserPlaceRecord luogo){
		
		if(luogo==null || luogo.getKey()==null)
			return true;
		
		boolean result = true;
		
		if(openWritable()) {
			result = new PlaceDao().remove(database, luogo);
			close();
		}
		
		return result;
	}
	
	public int findSettingsId(SettingsRecord settings){
		int result = -1;
		
		// Opens the database writable even though it only looks up an id, and returns -1 when the
		// open fails.
		if(openWritable()){
			result = new ConfigDao().findId(database, settings);
			close();
		}
		
		return result;
	}
	
	/**
	 * False when saveParameter gives -1 (a failed save or an unopened database) or building the
	 * record throws.
	 */
	public boolean putParameter(String key_name, String key_value){
		try{
			
			ParamsRecord record = new ParamsRecord(-1, key_name, key_value);
			return saveParameter(record) != -1;
			
		}catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Falls back to defaultValue when the open fails, no row matches, or the stored value is null.
	 */
	public String getParameter(String key_name, String defaultValue){
		ParamsRecord valore = null;
		
		if(openReadable()) {
			Hashtable table = new ParameterDao().loadByName(database, key_name);
			
			if(table!=null)
				valore = (ParamsRecord) getFirstValue(table);
			
			close();
		}
		
		if(valore!=null && valore.getValue()!=null)
			return valore.getValue();
		else
			return defaultValue;
	}
	
	/**
	 * Exceptions from opening or saving are caught and leave the result at -1.
	 */
	public int saveParameter(ParamsRecord record){
		int result = -1;
		
		try {
			if(openWritable()) {
				result = new ParameterDao().save(database, record);
				close();
			}
				
		}catch (Exception ex) {
			
		}
		
		return result;
	}
	
	/**
	 * Every part and the configuration row are deleted using the value of record.count(). The
	 * parts go first and the configuration row last.
	 */
	public boolean deleteAll(SettingsRecord record){
		
		// Starts at false, so a failed open is reported as failure.
		boolean result = false;
		// Collects the hook, final, line, float, reel and rod deletes. The result is true only
		// when all of these and the configuration remove succeed.
		boolean allDeleted = true;
		
		if(openWritable()){
			// The non-short-circuit & makes every delete run even after an earlier one fails.
			// A rig may hold no sinkers (empty slots write no row), so none to delete is no failure.
			new SinkerConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new HookConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new FinalConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new LineConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new FloatConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new ReelConfigDao().deleteByConfig(database, record.count());
			allDeleted = allDeleted & new RodConfigDao().deleteByConfig(database, record.count());
			
			// la configurazione viene rimossa comunque
			result = new ConfigDao().remove(database, record) & allDeleted;
			
			// All eight operations share one open handle, which is closed only at this point.
			close();
		}
		
		return result;
	}
}
