package app.controls;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.db.SaveHelper;

import app.db.tables.CannaConfig;

import app.fishing.LineSizes.SpoolColor;

import app.game.GameState;

import app.handler.ActionHandler;

import app.model.SortableItem;

import app.ui2.MatrixHelper;

import app.util.AppUtils;
import app.util.UnitUtil;

import it.norvano.opengl.util.ARGBColor;

import java.util.Vector;

public class RodSettings extends ActionHandler 
{
	/** Colore della canna **/
	private SpoolColor rodMaterial = SpoolColor.grigio_s;
	
	/** Lunghezza impostata **/
	private float length = 500f;
	
	/** Tipo di canna selezionato (0 fissa, 1 bolognese, 2 bolentino, 3 spinning) **/
	private int rodType = 0;
	
	/** Colore corrispondente al materiale **/
	private ARGBColor color = null;
	
	/**
	 * Costruttore
	 */
	public RodSettings()
	{
		// setLength dereferences the GameState world without a check, so the world must
		// exist before this constructor runs.
		resetLength();
	}
	
	/**
	 * Ottiene il valore impostato per la lunghezza della canna
	 */
	private String getDescription()
	{
		return UnitUtil.formatMeters(getLengthInt()) + UnitUtil.getLongUnit();		
	}
	
	/**
	 * Determina la descrizione del tipo di canna (fissa, bolognese, bolentino, spinning).
	 */
	private String getTypeName()
	{
		String value = "";
		
		// Any type outside 0..3 gives an empty name.
		switch (rodType)
		{
			case 0: value = AppUtils.getLocalizedString("TIPO_CANNA_FISSA"); break;
			case 1: value = AppUtils.getLocalizedString("TIPO_CANNA_BOLOGNESE"); break;
			case 2: value = AppUtils.getLocalizedString("TIPO_CANNA_BOLENTINO"); break;
			case 3: value = AppUtils.getLocalizedString("TIPO_CANNA_SPINNING"); break;
		}
		
		return value;
	}
	
	public PointF drawCursor(Canvas canvas, float transition, MatrixHelper m, Vector<SortableItem> notes)
	{
		// This always returns null: this control draws no cursor and adds no note.
		return null;
	}

	@Override
	public int getId() 
	{
		// This is a fixed -1, which is also used as the id of the note from buildInfo.
		return -1;
	}
	
	@Override
	public void handle(int id, FightController world)
	{
		applyId(id);
	}
	
	/**
	 * Imposta la lunghezza della canna (limitata fra 300 e 900)
	 * @param length
	 */
	public void setLength(float length)
	{
		// Values are clamped to 300..900, so 250 becomes 300 and 1000 becomes 900. The main line is
		// refreshed after the change only when one exists.
		this.length = AppUtils.clampFloat(length, 300f, 900f);

		// Aggiorna l'elemento dipendente dalla lunghezza, se presente.
		if (GameState.getInstance().getWorld().getMainLine() != null)
		{
			GameState.getInstance().getWorld().getMainLine().recenter();
		}
	}
	
	/**
	 * Applica il valore impostato per id
	 * @param id
	 */
	public void applyId(int id)
	{
	}
	
	/**
	 * Imposta il materiale della canna
	 * @param material
	 */
	public void setMaterial(SpoolColor material)
	{
		rodMaterial = material;
				
		// Grey is the fallback. It stays for grigio_c and any unlisted constant, and it is
		// restored if the switch throws. A null material causes such a throw, because switching on
		// null raises a NullPointerException.
		color = ARGBColor.grey(1f);
		
		try
		{
			switch (rodMaterial)
			{
			case grigio_c:
				color = ARGBColor.grey(1f);
				break;
				
			case grigio_s:
				color = ARGBColor.darkGrey(1f);
				break;
			
			case verde:
				color = ARGBColor.darkGreen(1f);
				break;
				
			case blu:
				color = ARGBColor.darkBlue(1f);
				break;
				
			case rosso:
				color = ARGBColor.darkRed(1f);
				break;
				
			case arancio:
				color = ARGBColor.orange(1f);
				break;
			}
		}
		catch (Exception e)
		{
			color = ARGBColor.grey(1f);
		}
	}
	
	/**
	 * Carica le impostazioni della canna da salvataggio.
	 */
	public boolean loadFromRecord(SaveHelper SaveHelper, int uid, int gid)
	{
		boolean result = false;
		
		// The record is looked up by uid only; gid plays no part. The method returns false and
		// changes nothing when no record exists.
		CannaConfig t = SaveHelper.findRodConfig(uid);
		
		if (t != null)
		{
			// The length goes through setLength, so stored values outside 300..900 are clamped on
			// load.
			setLength(t.getLength());
			setMaterial(SpoolColor.parse(t.getColor()));
			setType(t.getType());
			result = true;
		}
		
		return result;
	}

	/**
	 * Salva le impostazioni per la canna
	 */
	public int saveToRecord(SaveHelper SaveHelper, int uid, int gid)
	{
		// -1 is passed as the record id. The length is stored as the float, not the truncated int.
		CannaConfig t = new CannaConfig
					(   -1,
						uid,
						length,
						rodMaterial.toString(),
						rodType
					);
		
		return SaveHelper.saveRodConfig(t);
	}
	
	/**
	 * Imposta il tipo di canna.
	 * @param type
	 */
	public void setType(int type)
	{
		rodType = type;
	}
	
	/**
	 * Resetta le impostazioni (default).
	 */
	public void reset()
	{
		setLength(500f);
		setMaterial(SpoolColor.grigio_s);
		// reset sets the type to 1 (bolognese), while a new instance starts at 0.
		rodType = 1;
		length = 500f;
	}
	
	/**
	 * Restituisce il colore corrispondente al materiale
	 */
	public ARGBColor getColor()
	{
		return color;
	}
	
	/**
	 * Restituisce il materiale impostato
	 */
	public SpoolColor getMaterial()
	{
		return rodMaterial;
	}
	
	/**
	 * Restituisce il risultato dell'analisi.
	 */
	public SortableItem buildInfo()
	{
		String description = getTypeName() + AppUtils.getLocalizedString("SPC") + getDescription();
        return new SortableItem(getId(), AppUtils.getLocalizedString("TIT_CANNA"), description);
	}

	/**
	 * Restituisce la lunghezza della canna in int
	 */
	public int getLengthInt()
	{
		// This truncates toward zero, so 550.9 becomes 550.
		return (int) length;
	}	
	
	/**
	 * Restituisce il tipo di canna impostato
	 */
	public int getType()
	{
		return rodType;
	}

	/**
	 * Ripristina la lunghezza predefinita
	 */
	public void resetLength() 
	{
		setLength(500f);
	}

	/**
	 * Restituisce true se il tipo e' bolentino
	 */
	public boolean isTypeBolentino() 
	{
		return (rodType == 2);
	}
	
	/**
	 * Restituisce true se il tipo è bolognese
	 */
	public boolean isTypeBolognese()
	{
		return rodType == 1;
	}
	
	/**
	 * Restituisce true se la canna e' fissa
	 */
	public boolean isTypeFissa()
	{
		return rodType == 0;
	}
	
	/**
	 * True se il tipo è bolognese, bolentino o spinning.
	 */
	public boolean hasReel()
	{
		// This is false for type 0 and for any value outside 0..3.
		return (isTypeBolognese() || isTypeBolentino() || isTypeSpinning());
	}
	
	/**
	 * Restituisce true se il tipo di canna e' spinning
	 */
	public boolean isTypeSpinning()
	{
		return (rodType == 3);
	}
}
