package app.basket;

import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import app.util.AppUtils;
import app.util.UnitUtil;

import java.io.Serializable;

/**
 * Singolo elemento da pescare con la canna (pesce fisico).
 */
public class CatchRecord implements Comparable, Serializable
{
	private int id;
	private FishSpecies tipo;
	private int quantita;
	private float pesoTotale;
	private String descrizione;
	private String note;
	private WaterBody luogo;
	/**
	 * id -1 is used for records built in memory.
	 */
	public CatchRecord(int t, FishSpecies ft, int q, float p, String d, String n, WaterBody l)
	{
		id=t;
		tipo=ft;
		quantita=q;
		pesoTotale=p;
		descrizione=d;
		note=n;
		luogo=l;
	}
	/**
	 * Reads back the columns CatchBasket.save writes: name holds the kind, size the count, bait
	 * the name, technique the note and notes the location.
	 */
	public CatchRecord(app.db.tables.CatchRecord record)
	{
		id=-1;
		tipo=null;
		quantita=0;
		pesoTotale=0f;
		descrizione="";
		note="";
		luogo=null;
		id=record.count();
		tipo=FishSpecies.parse(record.getName());
		quantita=record.getSize();
		pesoTotale=record.getWeight();
		descrizione=record.getPlace();
		note=record.getTime();
		luogo=WaterBody.parse(record.getPlaceType());
	}
	/** Indica quantità di pesci catturati di questo tipo. */
	public int getCount() {return quantita;}
	/**
	 * Determina se questo {@code CatchRecord} è uguale, inferiore o superiore ad un altro;
	 * l'elemento più "leggero" è quello che ha più quantità, se gli elementi hanno uguale quantità
	 * quello inferiore è quello che pesa meno.
	 * @param e
	 * 		Elemento rispetto a cui fare il confronto.
	 * @return {@code 1} se questa istanza è inferiore, {@code 0} se le due istanza sono uguali and {@code -1} se questa istanza è maggiore. 
	 */
	public int compareWith(CatchRecord e)
	{return getCount()>e.getCount()?-1:getCount()<e.getCount()?1:getWeight()>e.getWeight()?-1:getWeight()<e.getWeight()?1:0;}
	public String getFishName() {return descrizione;}
	/**
	 * Throws ClassCastException for anything but a CatchRecord; more fish sorts first, then
	 * heavier, as in CountThenWeightComparator.
	 */
	@Override
	/** Confronta elementi see {@link #compareWith(CatchRecord)} .	 */
	public int compareTo(Object another){return compareWith((CatchRecord)another);}
	public String getFishNote() {return note;}
	public FishSpecies getKind() {return tipo;}
	public float getWeight() {return pesoTotale;}
	public String getDescription()
	{return getFishName()+AppUtils.getLocalizedString("VIRGOLA")+getFishNote();}
	public String getSummary()
	{return UnitUtil.formatLength(getCount())+ UnitUtil.getLengthLabel()+" / "+UnitUtil.formatWeight(getWeight())+ UnitUtil.getWeightUnit();}
	public WaterBody getLocation() {return luogo;}
}
