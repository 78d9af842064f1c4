package app.basket;

import android.content.Context;
import android.database.SQLException;

import app.db.SaveHelper;
import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import app.util.AppUtils;
import app.util.UnitUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contenitore di pesci catturati.
 */
public class CatchBasket implements Serializable
{
	private Vector catches=null;
	/**
	 * Transient, so null after deserialization until save supplies one; load has no such fallback.
	 */
	private transient Context context;
	public CatchBasket(Context ct)
	{context=ct;catches=new Vector();}
	public Vector getCatches()
	{return catches;}
	public void addCatch(FishSpecies kind, int length, float weight, String placeName, String dateTime, WaterBody location){add(new CatchRecord(-1, kind, length, weight, placeName, dateTime, location));}
	/**
	 * Re-sorts the whole basket on every insert, so it always stays heaviest first.
	 */
	public void add(CatchRecord e){catches.add(e);sortByWeight();}
	public boolean save(Context ctx)
	{
		AppUtils.logInfo("Secchiello.save() | Inizio");
		if(context==null)context=ctx;
		if(size()>0)
		{
			try
			{
				SaveHelper db=new SaveHelper(context);
				CatchRecord t;
				for(int n=0;n<catches.size();n++)
				{
					t=(CatchRecord)catches.get(n);
					// Each record is written as new with id -1; kind and location must be non-null
					// or toString throws.
					db.saveCatch(new app.db.tables.CatchRecord(-1,t.getKind().toString(), t.getLength(), t.getWeight(), t.getPlaceName(), t.getDateTime(), t.getLocation().toString()));
				}
				db.trimCatches(30);
			}
			catch(SQLException ex)
			{
				// A database error is reported as a failed save.
				return false;
			}
		}
		AppUtils.logInfo("Secchiello.save() | Fine");
		return true;
	}
	/** Determina il numero di elementi contenuti in questo secchiello */
	public int size()
	{return catches!=null?catches.size():0;}
	/** Determina il peso totale del contenuto del secchiello. */
	public float totalWeight()
	{
		float w=0;
		if(size()>0)
			for(int i=0;i<catches.size();i++)w+=((CatchRecord)catches.get(i)).getWeight();
		return w;
	}
	/** Determina il testo da mostrare all'utente che indica il numero di pesci nel secchiello. */
	public String countText() {return AppUtils.getLocalizedString("NUM_PESCI")+size();}
	/** Determina il testo da mostrare all'utente che indica il peso totale dei pesci nel secchiello. */
	public String weightText() {return AppUtils.getLocalizedString("PESO_TOT_PESCI")+UnitUtil.formatWeight(totalWeight())+ UnitUtil.getWeightUnit();}
	/**
	 * Carica sul secchiello i pesci salvati nel database.
	 * @return true se l'operazione è andata a buon fine.
	 */
	public boolean load()
	{
		AppUtils.logInfo("Secchiello.load() | Inizio");
		SaveHelper db=new SaveHelper(context);
		// Enumeration order is arbitrary; add re-sorts after each entry.
		Hashtable rows=db.loadCatches();
		// Entries join the current content; false only when loadCatches gives null.
		boolean loaded=false;
		if(rows!=null)
		{
			Enumeration keys=rows.keys();
			String key;
			app.db.tables.CatchRecord row;
			while(keys.hasMoreElements())
			{
				key=(String)keys.nextElement();
				row=(app.db.tables.CatchRecord)rows.get(key);
				add(new CatchRecord(row));
			}
			loaded=true;
		}
		AppUtils.logInfo("Secchiello.load() | Fine");
		return loaded;
	}
	/** Ordina gli elementi del secchiello. */
	public void sortByLength()
	{
		Collections.sort(catches, new CountThenWeightComparator());
	}
	/**Ordina gli elementi del secchiello.	 */
	public void sortByWeight()
	{
		Collections.sort(catches, new WeightThenCountComparator());
	}
}
