package app.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.config.PointMapper;

import app.db.SaveHelper;

import app.db.tables.HookConfig;

import app.fishing.BaitType;
import app.fishing.FloatShape;
import app.fishing.HookCount;
import app.fishing.HookShape;
import app.fishing.LengthClass;
import app.fishing.LureSize;
import app.fishing.MetalColor;

import app.game.GameState;

import app.handler.ActionHandler;

import app.model.SortableItem;

import app.resources.DimenRes;

import app.ui2.MatrixHelper;
import app.ui2.Sprite;

import app.util.AppUtils;

import java.util.Vector;

/**
 * Caratteristiche dell'amo impostato
 *
 */
public class ReelSettings extends ActionHandler 
{
	/** Tipo di esca **/
	private BaitType tip;
	
	/** Dimensione dell'esca **/
	private LureSize barb;
	
	/** Impostazione fine **/
	private HookCount fineSize;
	
	/** Impostazione di lunghezza **/
	private LengthClass shank;
	
	/** Forma impostata (crystal, rotonda, ampia) **/
	private FloatShape bend;
	
	/** Impostazione diritta **/
	private HookShape point;
	
	/** Colore impostato **/
	private MetalColor color;	
	
	/** Misura impostata **/
	private int size = 18;
	
	/** Identificativo corrente (vedi getId) **/
	private int distance = 0;
	
	/** Immagine cursore standard **/
	private Sprite defaultSprite = null;
	
	/** Immagine cursore rotonda **/
	private Sprite rotondaSprite = null;
	
	/** Immagine cursore ampia **/
	private Sprite ampiaSprite = null;
	
	/** Immagine cursore speciale **/
	private Sprite specialSprite = null;
	
	/**
	 * Costruttore
	 */
	public ReelSettings(Context context)
	{
		// Sprites are loaded before reset, so a new instance always starts from the defaults.
		initPaints(context);
	}
	
    /**
     * Restituisce la misura formattata (es. 1/0)
     * @param number 
     */
    public static String formatLabel(int number)
    {      
        // Zero and negative sizes become "n/0" labels: 0 gives "1/0", -1 gives "2/0" and -7 gives
        // "7/0". Anything below -7 or above 0 is printed as the bare number, so the default 18
        // shows as "18". The initial value is always overwritten.
        String label = "0/0";
        
        switch(number)
        {
            case -7: label = "7/0"; break;
            case -6: label = "6/0"; break;
            case -5: label = "5/0"; break;
            case -4:
            case -3: label = "4/0"; break;
            case -2: label = "3/0"; break;            
            case -1: label = "2/0"; break;
            case +0: label = "1/0"; break;
            default: label = "" + number; break;
        }   	
        
        return label;
    }
	
	/**
	 * Carica le immagini dei cursori e ripristina i valori predefiniti.
	 */
	private void initPaints(Context context)
	{
		defaultSprite = new Sprite(context, DimenRes.hookCursor);	
		defaultSprite.setScalingEnabled(true);
		defaultSprite.setCenteredHorizontally(false);
		defaultSprite.setCenteredVertically(false);
		
		rotondaSprite = new Sprite(context, DimenRes.hookCursorRound);	
		rotondaSprite.setScalingEnabled(true);
		rotondaSprite.setCenteredHorizontally(false);
		rotondaSprite.setCenteredVertically(false);
		
		ampiaSprite = new Sprite(context, DimenRes.hookCursorWide);	
		ampiaSprite.setScalingEnabled(true);
		ampiaSprite.setCenteredHorizontally(false);
		ampiaSprite.setCenteredVertically(false);
		
		specialSprite = new Sprite(context, DimenRes.hookCursorSpecial);	
		specialSprite.setScalingEnabled(true);
		specialSprite.setCenteredHorizontally(false);
		specialSprite.setCenteredVertically(false);
		
		// reset runs last, so every setting is non-null before saveToRecord calls toString on it.
		reset();
	}
	
	/**
     * Restituisce la misura formattata
	 */
	public String getLabel()
	{
		return ReelSettings.formatLabel(size);
	}
	
	/**
	 * Restituisce l'esca impostata
	 */
	public BaitType getTip()
	{
		return tip;
	}
	
	/**
	 * Restituisce l'identificativo corrente.
	 */
	@Override
	public int getId()
	{
		return distance;
	}
	
	@Override
	public void handle(int id, FightController world)
	{
		// The id becomes the distance that getId returns and that drawCursor uses to place the
		// cursor.
		setDistance(id);
	}

	public PointF drawCursor(Canvas canvas, float transition, MatrixHelper mx, Vector<SortableItem> notes)
	{
		PointF point = null;
		// When the matrix values cannot be synced, nothing is drawn, no note is added and null is
		// returned.
		if (mx.syncValues())
		{
			// Disegno il cursore
			int level = GameState.getInstance().getWorld().getRod().getLengthInt() - getId();
			
			// The level is the rod length minus the current id, so id 0 places the cursor at the
			// full rod length.
			PointMapper pointMapper = new PointMapper();
			point = pointMapper.toViewPoint(transition, level, mx);		
			// Scale and alpha are reapplied on every draw because the four sprites are shared and
			// getPaintForTip may return a different one. For example, a scaleX of 5 draws at 0.5.
			getPaintForTip().setScale(mx.getScaleX() / 10);        			
			
			getPaintForTip().setScalingEnabled(true);
			getPaintForTip().setMinScale(0.1f);
			getPaintForTip().drawAt(canvas, (int) point.x, (int) point.y);
			// One note is appended per drawn cursor, and the list is not cleared here.
			notes.add(buildInfo());
		}
		return point;
	}
	
	/**
	 * Imposta la dimensione dell'esca
	 * @param barb
	 */
	public void setBarb(LureSize barb)
	{
		this.barb = barb;
	}
	
	/**
	 * Imposta il colore
	 * @param color
	 */
	public void setColor(MetalColor color) 
	{
		this.color = color;
	}
	
	/**
	 * Imposta la forma
	 * @param bend
	 */
	public void setBend(FloatShape bend)
	{
		this.bend = bend;
	}
	
	/**
	 * Imposta l'impostazione fine.
	 * @param fine
	 */
	public void setFine(HookCount fine)
	{
		this.fineSize = fine;
	}
	
	/**
	 * Imposta la lunghezza.
	 * @param shank
	 */
	public void setShank(LengthClass shank)
	{
		this.shank = shank;
	}
	
	/**
	 * Imposta l'impostazione diritta
	 * @param point
	 */
	public void setPoint(HookShape point)
	{
		this.point = point;
	}
	
	/**
	 * Carica le impostazioni dell'amo da salvataggio.
	 */
	public boolean loadFromRecord(SaveHelper SaveHelper, int uid, int bid)
	{	
		// This returns true whether or not a record exists. Without a record, the current values
		// are left unchanged.
		HookConfig t = SaveHelper.findHookConfig(uid, bid);
		
		if (t != null)
		{
			// Distance and size are restored first. Each setting is then replaced by whatever its
			// parse method returns.
			setDistance(t.getDistance());
			setSize(t.getMeasure());
			
			setFine(HookCount.parse(t.getLine()));
			setShank(LengthClass.parse(t.getShank()));
			setBend(FloatShape.parse(t.getBend()));
			setPoint(HookShape.parse(t.getTip()));
			setBarb(LureSize.parse(t.getBarb()));
			setColor(MetalColor.parse(t.getColor()));
		}
		
		return true;
	}

	/**
	 * Salva le impostazioni dell'amo
	 */
	public int saveToRecord(SaveHelper SaveHelper, int uid, int gid)
	{
		// -1 is passed as the record id. Every setting is dereferenced, so a setter given null
		// makes this throw a NullPointerException.
		HookConfig t = new HookConfig(
			-1, uid,
			gid,
			this.distance,
			this.size,
			this.fineSize.toString(),
			this.shank.toString(), 
			this.bend.toString(),
			this.point.toString(),
			this.barb.toString(), 
			this.color.toString()
		);
		
		return SaveHelper.saveHookConfig(t);
	}
	
	/**
	 * Imposta l'identificativo corrente.
	 * @param distance
	 */
	public void setDistance(int distance)
	{
		this.distance = distance;
	}
	
	/**
	 * Ripristina i valori predefiniti.
	 */
	public void reset()
	{
		fineSize = HookCount.fine;
		shank = LengthClass.corto;
		bend = FloatShape.crystal;
		point = HookShape.dritta;
		barb = LureSize.piccolo;
		color = MetalColor.grigio;
		
		
		size = 18;
		distance = 0;
		// No other method here assigns tip, so getTip returns null after reset.
		tip = null;
	}
	
	/**
	 * Imposta la misura
	 * @param size
	 */
	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * Restituisce la dimensione dell'esca.
	 */
	public LureSize getBarb()
	{
		return barb;
	}	

	/**
	 * Restituisce il colore impostato.
	 */
	public MetalColor getColor()
	{
		return color;
	}

	/**
	 * Restituisce la forma impostata
	 */
	public FloatShape getBend()
	{
		return bend;
	}

	/** 
	 * Restituisce l'impostazione fine
	 */
	public HookCount getFine() 
	{
		return fineSize;
	}
	
	/**
	 * Restituisce l'immagine del cursore in base alla forma impostata.
	 */
	public Sprite getPaintForTip()
	{
		// A spinning rod always uses the special cursor, whatever the shape. When the world
		// is null, the spinning check is skipped and the shape decides. Any shape other than rotonda
		// or ampia, including null, gets the default cursor.
		if (GameState.getInstance().getWorld() != null && 
		   (GameState.getInstance().getWorld().getRod().isTypeSpinning()))
		{
			return specialSprite;
		}
		else
		if (bend == FloatShape.rotonda)
		{
			return rotondaSprite;
		}
		else
		if (bend == FloatShape.ampia)
		{
			return ampiaSprite;
		}
		else
		{
			return defaultSprite;
		}
	}
	
	/**
	 * Restituisce la lunghezza impostata
	 */
	public LengthClass getShank() 
	{
		return shank;
	}
	
	/**
	 * Restituisce le informazioni per costruire l'analisi.
	 */
	public SortableItem buildInfo()
	{
		// The localized prefix is joined directly to the label, giving the prefix followed by
		// "1/0", for example.
		String description = AppUtils.getLocalizedString("NR_SPC") + getLabel();
        return new SortableItem
                (getId(), AppUtils.getLocalizedString("TIT_AMO"), description);
	}

	/**
	 * Restituisce la misura selezionata
	 */
	public int getSize() 
	{
		return size;
	}

	/**
	 * Restituisce l'impostazione diritta
	 */
	public HookShape getPoint() 
	{
		return point;
	}
}
