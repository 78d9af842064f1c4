/*
 * Keeps the game's shared objects in one lazily created singleton: the game activity, the fight
 * controller, the fish catalogue, the catch basket, and the hook, leader and sinker under edit.
 * getInstance and reset are synchronized on the class. The getters and setters are not
 * synchronized, so they give no cross-thread visibility guarantee.
 */
package app.game;

import app.basket.CatchBasket;
import app.catalog.FishCatalog;
import app.controls.FightController;
import app.controls.LineSlot;
import app.controls.ReelSettings;
import app.controls.Rod;
import app.settings.GameDirector;
import it.norvano.game.GameAct;

/**
 * Stato condiviso del gioco: l'attivita' di gioco, il modello dell'attrezzatura ("world"),
 * il catalogo pesci, il secchiello e gli elementi in modifica nelle schermate di configurazione.
 */
public class GameState
{
	/**
	 * Null until the first getInstance call, and null again after reset.
	 */
	private static GameState instance = null;

	private GameAct activity = null;
	private FightController world = null;
	private FishCatalog catalog = null;
	private CatchBasket catchRecord = null;
	private ReelSettings editedHook = null;
	private Rod editedLeader = null;
	private LineSlot editedSinker = null;

	private GameState()
	{
	}

	public static synchronized GameState getInstance()
	{
		// Creating the instance inside the synchronized method makes concurrent first callers
		// share one instance.
		if (instance == null)
			instance = new GameState();
		return instance;
	}

	/**
	 * Forgets all the shared state.
	 */
	public static synchronized void reset()
	{
		// Callers that kept the old instance still see its fields. The next getInstance returns a
		// new instance with every field null.
		instance = null;
	}

	public GameAct getActivity()
	{
		return activity;
	}

	public void setActivity(GameAct activity)
	{
		this.activity = activity;
	}

	/**
	 * The game director of the game activity's renderer.
	 */
	public GameDirector getDirector()
	{
		// Each link of the chain is checked, so a missing activity, view or renderer gives null
		// instead of throwing.
		if (activity != null && activity.getGlView() != null && activity.getGlView().getGameRenderer() != null)
			return activity.getGlView().getGameRenderer().getDirector();
		return null;
	}

	public FightController getWorld()
	{
		return world;
	}

	public void setWorld(FightController world)
	{
		this.world = world;
	}

	public FishCatalog getCatalog()
	{
		return catalog;
	}

	public void setCatalog(FishCatalog catalog)
	{
		this.catalog = catalog;
	}

	public CatchBasket getCatchRecord()
	{
		return catchRecord;
	}

	public void setCatchRecord(CatchBasket catchRecord)
	{
		this.catchRecord = catchRecord;
	}

	/** The hook being edited. */
	public ReelSettings getEditedHook()
	{
		return editedHook;
	}

	public void setEditedHook(ReelSettings editedHook)
	{
		this.editedHook = editedHook;
	}

	/** The leader being edited. */
	public Rod getEditedLeader()
	{
		return editedLeader;
	}

	public void setEditedLeader(Rod editedLeader)
	{
		this.editedLeader = editedLeader;
	}

	/** The sinker being edited. */
	public LineSlot getEditedSinker()
	{
		return editedSinker;
	}

	public void setEditedSinker(LineSlot editedSinker)
	{
		this.editedSinker = editedSinker;
	}
}
