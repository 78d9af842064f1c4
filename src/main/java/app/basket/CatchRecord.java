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
	public CatchRecord(int id, FishSpecies kind, int length, float weight, String placeName, String dateTime, WaterBody location)
	{
		this.id=id;
		tipo=kind;
		quantita=length;
		pesoTotale=weight;
		descrizione=placeName;
		note=dateTime;
		luogo=location;
	}
	/**
	 * Reads back the columns CatchBasket.save writes: name holds the kind, size the length, place
	 * the place name, time the date and time and placeType the location.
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
	/** Indica la lunghezza del pesce catturato. */
	public int getLength() {return quantita;}
	/**
	 * Determina se questo {@code CatchRecord} è uguale, inferiore o superiore ad un altro;
	 * l'elemento più "leggero" è quello che è più lungo, se gli elementi hanno uguale lunghezza
	 * quello inferiore è quello che pesa meno.
	 * @param e
	 * 		Elemento rispetto a cui fare il confronto.
	 * @return {@code 1} se questa istanza è inferiore, {@code 0} se le due istanza sono uguali and {@code -1} se questa istanza è maggiore. 
	 */
	public int compareWith(CatchRecord e)
	{return getLength()>e.getLength()?-1:getLength()<e.getLength()?1:getWeight()>e.getWeight()?-1:getWeight()<e.getWeight()?1:0;}
	public String getPlaceName() {return descrizione;}
	/**
	 * Throws ClassCastException for anything but a CatchRecord; longer sorts first, then
	 * heavier, as in CountThenWeightComparator.
	 */
	@Override
	/** Confronta elementi see {@link #compareWith(CatchRecord)} .	 */
	public int compareTo(Object another){return compareWith((CatchRecord)another);}
	public String getDateTime() {return note;}
	public FishSpecies getKind() {return tipo;}
	public float getWeight() {return pesoTotale;}
	public String getDescription()
	{return getPlaceName()+AppUtils.getLocalizedString("VIRGOLA")+getDateTime();}
	public String getSummary()
	{return UnitUtil.formatLength(getLength())+ UnitUtil.getLengthLabel()+" / "+UnitUtil.formatWeight(getWeight())+ UnitUtil.getWeightUnit();}
	public WaterBody getLocation() {return luogo;}
}
