/*
 * Installs a database shipped in the app assets into the app's database directory and stamps it
 * with a target version. The constructor does all the work. It makes sure the directory exists,
 * then asks checkDataBase whether an existing file is usable, upgrading it in place when its
 * version differs. It copies the asset over the file when the check fails or overwrite is set, and
 * finally writes the target version into the file. Only "norvano_save.db" has in-place upgrade
 * steps, so any other name with a differing version is copied again from the assets. IO errors are
 * printed and not rethrown.
 */
package app.db;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopier {

	public DatabaseCopier(Activity context, String databaseName,
			boolean overwrite, int versioneDaPassare) {
		
		try{
			String outFileName = context.getDatabasePath(databaseName).toString();
			// Cuts the file name off the full path to leave the directory with its trailing
			// separator. For example, "dir/databases/norvano_save.db" gives "dir/databases/".
			String databaseDir = outFileName.substring(0, outFileName.length()-databaseName.length());
			
			File f = new File(databaseDir);
			
			// mkdir creates only the last path level, so the parent directory must already exist.
			if (!f.exists()) f.mkdir();
			
			// checkDataBase runs first even when overwrite is true, because the || evaluates it
			// before overwrite. An existing file may therefore be upgraded and then replaced.
			if(!checkDataBase(databaseDir, databaseName, versioneDaPassare) || overwrite){
				InputStream in = context.getAssets().open(databaseName);
	            OutputStream out = new FileOutputStream(databaseDir + databaseName);
	           
	            this.copyStream(in, out);
			}
			
			// Reached after a copy or after a passing check. It is skipped when opening or copying
			// the asset throws, because control jumps to the catch blocks.
			this.setDatabaseVersion(databaseDir, databaseName, versioneDaPassare);
			
		}catch (FileNotFoundException ex) {
		      ex.printStackTrace();
		}catch (IOException ex) {
		      ex.printStackTrace();
		}
	}
	
	private void copyStream(InputStream from, OutputStream to) throws IOException {		
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream, then flushes
		// and closes both streams.
		byte[] buffer = new byte[1024];
        int length;
        
        while((length = from.read(buffer)) > 0) {
           to.write(buffer, 0, length);
        }
        
        to.flush();
        to.close();
        from.close();
	}
	
	/**
	 * The steps add up: every block whose threshold is at or above the stored version runs. A
	 * version 1 file gets all three steps, and a version 3 file gets only the flag_onde column. A
	 * version above 4 matches none, so the method returns false and the caller copies the file
	 * again. Any SQL error also returns false.
	 */
	private boolean upgradeDatabaseSAVE(SQLiteDatabase db, int versioneDaPassare){
		try{
			int versionePrecedente = db.getVersion();
			String logMessage = "Aggiornamento DB SAVE da versione " + versionePrecedente + " a versione " + versioneDaPassare;
			
			AppUtils.logInfo(logMessage);
			
			boolean result = false;
			
			if(versionePrecedente<=1){
				AppUtils.logInfo("Creazione tabella luoghi_utente");
				
				db.execSQL("CREATE TABLE [luoghi_utente] ([luogo] TEXT NOT NULL PRIMARY KEY, [nome_msg_id] TEXT NOT NULL, [descr_msg_id] TEXT NOT NULL, [tipo_luogo] TEXT NOT NULL"+ 
						", [geografia] TEXT NOT NULL, [corrente] TEXT NOT NULL, [lentezza] TEXT NOT NULL, [verso_corrente] TEXT NOT NULL, [fondale] TEXT NOT NULL, [acqua] TEXT NOT NULL"+
						", [profondita] INTEGER NOT NULL, [pendenza] INTEGER NOT NULL, [max_metri] INTEGER NOT NULL, [sup] TEXT NOT NULL, [tipo_sup] TEXT NOT NULL"+
						", [id_presenza_pesci] TEXT NOT NULL, [immagine_tb] TEXT, [immagine] TEXT"+
						", [flag_version] TEXT); ");
				
				result = true;				
			}
			
			if(versionePrecedente<=2){
				AppUtils.logInfo("Alter tabella catture");
				
				db.execSQL("ALTER TABLE [catture] ADD [tipo_luogo] TEXT; ");
				result = true;				
			}
			
			if(versionePrecedente<=4){
				AppUtils.logInfo("Alter tabella luoghi_utente");
				
				db.execSQL("ALTER TABLE [luoghi_utente] ADD [flag_onde] TEXT DEFAULT S; ");
				result = true;				
			}
			
			return result;
			
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * Only the save database has upgrade steps; any other name returns false, which makes the
	 * constructor copy the asset.
	 */
	private boolean upgradeDatabaseVersion(SQLiteDatabase db, String name, int versioneDaPassare) {

		try {
			if (name.equals("norvano_save.db")) {
				return upgradeDatabaseSAVE(db, versioneDaPassare);
			}		
		} catch (Exception ex) {
		}
		
		return false;
	}
	
	/**
	 * True means the file opens read-write and is at the target version, or was upgraded to it. A
	 * missing or unopenable file throws SQLiteException, which is caught here and gives false.
	 */
	private boolean checkDataBase(String databaseDir, String databaseName, int versioneDaPassare) {

		boolean result = false;

		try {			
			SQLiteDatabase checkDB = android.database.sqlite.SQLiteDatabase.openDatabase(databaseDir + databaseName, null,
					SQLiteDatabase.OPEN_READWRITE);
			
			if(checkDB != null){
				
				AppUtils.logInfo("DatabaseCreator.checkDataBase " + databaseName + " versione " + versioneDaPassare );
				
				// Any difference counts, so a stored version above the target also goes through
				// the upgrade path.
				boolean upgradeRequired = (checkDB.getVersion()!=versioneDaPassare);
				
				if(upgradeRequired)
					result = upgradeDatabaseVersion(checkDB, databaseName, versioneDaPassare);
				else
					result = true;

				checkDB.close();
			}		    
			
		} catch (SQLiteException e) {
			//database non esistente
		}

		return result;
	}
	
	/**
	 * Writes the SQLite user_version that getVersion reads, which checkDataBase compares on the
	 * next run.
	 */
	private void setDatabaseVersion(String databaseDir, String databaseName, int versione){
		try {
			SQLiteDatabase checkDB = android.database.sqlite.SQLiteDatabase.openDatabase(databaseDir + databaseName, null,
					SQLiteDatabase.OPEN_READWRITE);
			
			if(checkDB!=null){
				checkDB.setVersion(versione);
				checkDB.close();
			}
			
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}	
}
