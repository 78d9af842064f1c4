package app.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.TextView;

import app.controls.FightController;
import app.game.GameState;
import app.handler.ActionHandler;
import app.resources.DimenRes;
import app.ui2.CanvasText;
import app.ui2.Sprite;
import app.util.AppUtils;
import app.util.UnitUtil;

import it.norvano.configura.ConfiguraView;

import java.util.Vector;

/**
 * Draws the configuration screen: the scaled background, the shared world and a depth
 * balloon for selectedItem. It also fills the optional title and weight labels.
 */
public class ConfigOverlay
{
	//------------------------------------------------------------------------
	//							     DATA
	//------------------------------------------------------------------------

	/**
	 * Sprite del fumetto con la profondita' della lenza
	 */
	private Sprite balloonSprite = null;

	/**
	 * Elemento selezionato
	 */
	private ActionHandler selectedItem = null;

	/**
	 * Label di titolo
	 */
	private TextView titleView = null;

	/**
	 * Label per la visualizzazione del peso totale
	 */
	private TextView totalWeightView = null;

	/**
	 * Label per la visualizzazione del peso del galleggiante
	 */
	private TextView floatWeightView = null;

	/**
	 * Sprite di sfondo
	 */
	private Sprite backgroundSprite = null;


	//------------------------------------------------------------------------
	//						    LIFECYCLE METHODS
	//------------------------------------------------------------------------

	/** 
	 * Costruttore
	 * 
	 * @param theContext contesto di esecuzione
	 */
	public ConfigOverlay(Context theContext) 
	{
		// --- Costruisce gli sprite
		backgroundSprite = new Sprite(theContext, DimenRes.configBackground);

		// --- Disabilita il filtering
        balloonSprite = new Sprite(theContext, DimenRes.depthBalloon);
        // The balloon is set up once here, centred on the depth like its hit box and its text.
        // It is actually drawn only while selectedItem is set and enabled.
        balloonSprite.setFiltering(false);
        balloonSprite.setScalingEnabled(true);
        balloonSprite.setCenteredVertically(true);
	}


	//------------------------------------------------------------------------
	//						   PRIVATE METHODS
	//------------------------------------------------------------------------
	
	/**
	 * Disegna l'immagine di background della configurazione
	 */
	private void drawBackground(Canvas canvas)
	{
		// Shares the lock with setSize, so drawing and rescaling of the background never overlap.
		synchronized (backgroundSprite) 
		{
			backgroundSprite.setPosition(0, 0);
			backgroundSprite.drawSprite(canvas);
		}
	}

	private boolean drawSelectedItem(Canvas canvas, 
		ConfiguraView configView, float offset)
	{
		boolean rc = false;
		
		// Returns false and draws nothing when no handler is selected or the selected one is
		// disabled.
		if ((selectedItem != null) && selectedItem.isEnabled())
		{
			// --- disegna il pallone della lenza
			rc = true;
			
			// --- Disegna la rect
			int resAltezza = GameState.getInstance().getWorld().getRod().getLengthInt();
			// getId() is a depth counted from the reel height, so it is flipped: height 500 and id
			// 120 give realY 380.
			int realY = resAltezza - selectedItem.getId();
			PointF pointDrawing = (new PointMapper()).toViewPoint(offset, realY, 
				configView.getConfigMatrix());
			// The balloon sits left of the offset line with a 16 px gap.
			int balloonX = (int)(offset - balloonSprite.getWidth() - 16);
			balloonSprite.drawAt(canvas, balloonX, (int)pointDrawing.y);

			// Scrive il testo
			String depth = UnitUtil.formatLength(selectedItem.getId()) + 
				UnitUtil.getLengthLabel();
			Rect textRect = CanvasText.measureText(canvas, depth);
			int color = Color.BLACK;
			// The text is centered at 40% of the balloon width: balloon 100 wide at x 50 with text
			// 30 wide gives textX 75.
			float textX = balloonX + (balloonSprite.getWidth() * 0.4f) - (textRect.width() / 2);
			// The baseline is half the text height below the point, which roughly centers the text
			// vertically.
			float textY = pointDrawing.y + (textRect.height() / 2);
			CanvasText.drawText(canvas, textX, textY, depth, color);

			// --- Inserisce un ballonicino anche sul bordo destro
			color = Color.GRAY;
			// The same depth is repeated in gray at the right edge, 2 px in.
			textX = configView.getWidth() - textRect.width() - 2;
			textY = pointDrawing.y + (textRect.height() / 2);
			CanvasText.drawText(canvas, textX, textY, depth, color, 10);
		}
		
		return rc;
	}

	
	//------------------------------------------------------------------------
	//						   PUBLIC METHODS
	//------------------------------------------------------------------------

	public ActionHandler getSelectedItem()
	{
	    return selectedItem;
	}

	/**
	 * Ridimensiona gli oggeti grafici
	 * @param theWidth larghezza view
	 * @param theHeight altezza view
	 */
	public void setSize(int theWidth, int theHeight)
	{
		// Shares the lock with drawBackground so a frame never draws during a rescale.
		synchronized (backgroundSprite) 
		{
			// --- Scala lo sfondo alle dimensioni della view
			backgroundSprite.scaleBitmap(theWidth, theHeight, true);
		}
	}

	/** 
	 * Fornisce un handle allo sprite del fumetto
	 * 
	 * @return lo sprite del fumetto
	 */
	public Sprite getBalloonSprite()
	{
		return balloonSprite;
	}

	/**
	 * Disegna l'overlay di configura
	 * @param canvas superficie di disegno
	 * @param view corrispondente
	 */
	public void draw(Canvas canvas, ConfiguraView view)
	{
        // --- Effettua l'offset delle misure di 18 pixel oltre la larghezza del fumetto,
        // --- almeno a meta' della view
        float offset = Math.max((float) (balloonSprite.getWidth() + 18), 
            (float)(view.getWidth() / 2));

    	Vector drawnPoles = new Vector();
		// Nothing, not even the background, is drawn until the world exists and the matrix
		// is ready. The offset above is max(balloon width + 18, half width), so a 60 px balloon in
		// a 400 px view gives 200.
		if ((GameState.getInstance().getWorld() != null) &&
			(view.getConfigMatrix().syncValues()))
		{
	    	// --- Disegna lo sfondo
	    	drawBackground(canvas);
	    	
			// --- Disegna la configurazione in base alla zoom view ed alle view matrix
	        GameState.getInstance().getWorld().draw(canvas, offset, 
		    	view.getConfigMatrix(), drawnPoles);
	        
			// --- Disegna l'elemento selezionato
	        drawSelectedItem(canvas, view, offset);
		}
	}

	/**
	 * Identifica il label del titolo
	 */
	public void setTitleView(TextView titleView)
	{
	    this.titleView = titleView;
	}

	/**
	 * Identifica l'elemento selezionato
	 */
	public void setSelectedItem(ActionHandler selectedItem)
	{
		this.selectedItem = selectedItem;
	}
	
	/**
	 * Identifica il label del peso del galleggiante
	 */
	public void setFloatWeightView(TextView floatWeightView)
	{
		this.floatWeightView = floatWeightView;
	}

	/**
	 * Invalida il reference alla bitmap dello sfondo
	 */
	public void releaseBackground()
	{
		if (backgroundSprite != null)
		{
			// Only the background bitmap is released. The balloon sprite keeps its bitmap.
			backgroundSprite.releaseBitmap();
		}
	}

	/**
	 * Identifica il label del peso totale
	 */
	public void setTotalWeightView(TextView totalWeightView)
	{
		this.totalWeightView = totalWeightView;
	}

	/**
	 * Aggiorna titolo e pesi
	 */
	public void updateLabels()
	{
		// Unlike draw(), this does not check the world for null. Each label is optional and
		// skipped while unset.
		FightController rig = GameState.getInstance().getWorld();

		// --- Aggiorna il titolo
		if (titleView != null)
		{
		    titleView.setText(rig.getSinkers().statusText());
		    titleView.setTextColor(rig.getSinkers().statusColor());
		}

		// --- Aggiorna il peso della montatura
		if (totalWeightView != null)
		{
			totalWeightView.setText(AppUtils.getLocalizedString("PESO_TOTALE") + rig.getSinkers().weightText());
		}

		// --- Aggiorna il peso del galleggiante
		if (floatWeightView != null)
		{
			// Without a float, the label shows a fixed message instead of a weight.
			if (rig.getFloat().isEnabled())
			{
				floatWeightView.setText(AppUtils.getLocalizedString("PESO_GALL") + rig.getFloat().formatLevel());
			}
			else
			{
				floatWeightView.setText(AppUtils.getLocalizedString("GALL_NON_PRESENTE"));
			}
		}
	}
}
