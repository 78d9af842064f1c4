package app.controls;

import app.db.SaveHelper;
import app.db.tables.ReelConfig;
import app.game.GameState;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.ui2.MatrixHelper;
import app.util.AppUtils;
import app.util.RateLimiter;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.text.DecimalFormat;
import java.util.Vector;

	/** <b>Main UI handlers classes.</b><br/><br/>
	 *  This class controls the reel ratio and the winding of the line.
	 */
	public class RatioControl extends ActionHandler {
		
		/** Instance members */
		private int ratioValue = 50;
		
		/**
		 * Bounds of lineCapacity, restored by reset; computeCapacity clamps to the same literal values.
		 */
		private int minCapacity = 10000;
		private int maxCapacity = 35000;
		
		private int lineCapacity = 0;
		
		private boolean locked = false;
		private int counter = 0;
		private boolean freeSpooling = false;
		
		private RateLimiter stepTimer = null;
		private RateLimiter checkTimer = null;


		/**
		 * Instantiates a new winding.
		 */
		public RatioControl() 
		{
			stepTimer = new RateLimiter();
			stepTimer.setInterval(10);
			
			checkTimer = new RateLimiter();
			checkTimer.setInterval(10);
			
			// initialize reaches computeCapacity, which reads the main line settings from the render
			// cache, so that cache must be available at construction.
			initialize();
		}
		
		/**
		 * 
		 * Auto adjust
		 */
		private void autoAdjust() 
		{
			FightController controller =  GameState.getInstance().getWorld();
			
			if( checkTimer.tryAcquire())
			{
				boolean isPlaying = false;
				
			    // The auto let-out runs only while not locked, so it never moves the line in the
			    // same update as the locked winding.
			    if(controller.getMainLine().reachedHalf( controller.getBaits().getSelectedIndex()) && 
			    		controller.getScene().isHeld()  && 
			    		controller.getRod().hasReel() && 
			    		!isLocked() &&
			    		controller.getMainLine().getLength() < lineCapacity)
	        	{
	        		// Factor 2 gives a move of 10; the move is held between 0 and 20.
	        		float value = AppUtils.clampFloat(GameState.getInstance().getDirector().getFishSimulator().getDepth()*5, 0, 20); 
	        		
	        		controller.moveLineTo( controller.getMainLine().getLength() + value );

	        		isPlaying = value > 0;
	        	} 
			    
			    if(GameState.getInstance().getActivity()!=null &&
				    	GameState.getInstance().getActivity().getLoadTask() != null)
				    {
			    	
				    	// The sound follows each permitted check: it stops on any check where no
				    	// positive move was made.
				    	if(isPlaying)
				    	{
				    		GameState.getInstance().getActivity().getLoadTask().startDrag();
				    	}
				    	else
				    	{
				    		GameState.getInstance().getActivity().getLoadTask().stopDrag();
				    	}
			    	}
			}
		}
		
		/**
	      * Wind step
	      */
		 private void windStep() 
		 {
			 FightController controller = GameState.getInstance().getWorld();
			 
			 // counter advances only on permitted ticks while locked, and setHold resets it.
			 if(stepTimer.tryAcquire()&&isLocked())
			 {
				 counter ++;
				 /** Skip two of every three steps while the line is longer than the rod allows */
				if( controller.canReel() && controller.getScene().isSpooling() 
						&& controller.getMainLine().getLength() > controller.getRod().getLengthInt() &&
							counter %3!=0 ) 
				{
					return;			
				}

				// Every winding step ends free spooling.
				setFreeSpooling(false);
				
				float val = controller.getMainLine().getLength();
				
				controller.moveLineTo( val - getStep() );
				
				// Only an actual shortening stops the animator; every fourth counted step also
				// plays a splash.
				if(val>controller.getMainLine().getLength())
				{
					controller.getScene().getReel().spin();
					
					if(counter%4==0)
					{
						GameState.getInstance().getActivity().getLoadTask().playReelClick();
					}
				}


				 if(controller.getScene().isHeld())
				{
					controller.setReleased( true );
				}
			 }
			 
		 }
	     
		 /**
	      * Compute capacity
	      */
		 private void computeCapacity() 
		 {
			 int diameterSteps = ( 90- GameState.getInstance().getWorld().getMainLine().getSettings().getIndex() );
			 
			 // Integer math: 25000/84 is 297, so index 6 gives 10000 + 297*84 = 34948 and index 90
			 // gives 10000; indexes above 90 fall below and are clamped up.
			 lineCapacity = minCapacity + ( (maxCapacity - minCapacity)/(84))*diameterSteps;
			 
			 lineCapacity = AppUtils.clampInt( lineCapacity , 10000, 35000 );
		 }

		 /**
		  * Gets the step the line is wound by.
		  *
		  * @return the step
		  */
		 private float getStep() 
		 {
			 // Ratio 50 winds 5.0 per step.
			 return ratioValue / 10.0f * 1.0f;
		 }



		/**
		 * Gets the id.
		 *
		 * @return the id
		 */
		@Override
		public int getId() {
			
			return -1;
		}



		@Override
		public void handle( int resId, FightController controller ) 
		{
			onRateChanged(resId);
		}

		/**
		 * Draws nothing.
		 *
		 * @return null
		 */
		public PointF drawOverlay(Canvas canvas, float f, MatrixHelper mate, Vector<SortableItem> vItems) {

			return null;
		}




		/**
		 * Sets the ratio.
		 *
		 * @param ratio the new ratio
		 */
		public void setRatio(int ratio) {
		
			this.ratioValue = ratio;
		}




		/**
		 * Sets the locked.
		 *
		 * @param rateLocked the new locked
		 */
		public void setHold(boolean rateLocked) {

			// Changing the hold restarts the count, so the skip and splash cycles begin again.
			counter = 0;
			this.locked = rateLocked;
		}




		/**
		 * Update.
		 */
		public void update( ) {
			
			// Winding runs before the auto let-out in every update.
			windStep(  );
			
			autoAdjust();
		}
		

		/**
		 * Reset.
		 */
		public void reset() {

			/** Reset the instance members */
			maxCapacity = 35000;
			minCapacity = 10000;
			ratioValue = 50;
			locked = false;
			counter = 0;
			freeSpooling = false;
			
			// Must follow the bound resets, since it reads minCapacity and maxCapacity.
			computeCapacity();
		}

		/**
		 * Gets the line capacity.
		 *
		 * @return the line capacity
		 */
		public int getLineCapacity() 
		{
			return (lineCapacity);
		}

		/**
		 * Sets the free spooling flag.
		 *
		 * @param freeSpooling the new free spooling flag
		 */
		public void setFreeSpooling(boolean freeSpooling) 
		{
			this.freeSpooling = freeSpooling;
		}
		
		/**
		 * Checks if the line runs out freely.
		 *
		 * @return true, if free spooling
		 */
		public boolean isFreeSpooling() {

			return freeSpooling;
		}
		
	
		/**
		 * Gets the ratio.
		 *
		 * @return the ratio
		 */
		public int getRatio() {
		
			return ratioValue;
		}



		/**
		 * Verifies if locked is true.
		 *
		 * @return true, if locked value
		 */
		public boolean isLocked() {
		
			return locked;
		}
		
		/**
		 * Format ratio.
		 *
		 * @return the string
		 */
		public String formatRatio() 
		{
			DecimalFormat df = new DecimalFormat("#0.#");
			
			// The ratio is kept in tenths: 50 shows as 5:1, 55 as 5.5:1.
			return df.format( ((float)getRatio()/10)) + ":1";
		}
		

		/**
		 * Load data for this item. <br/>
		 * <br/>
		 * This method is typically used to load existing user data from storage.
		 *
		 * @param saveHelper
		 *            {@link SaveHelper} instance
		 * 
		 * @param positionIndex
		 *            the position index
		 * @param branchIndex
		 *            The position relative to position index of the data being
		 *            loaded from storage
		 */
		public boolean restoreFrom(SaveHelper saveHelper, int positionIndex , int branchIndex) 
		{
			boolean success = false;

			/** Load from the data from storage */
			ReelConfig config = saveHelper.loadReelConfig(positionIndex);

			// Unlike the other controls this reports false when nothing was stored, and the
			// current ratio is kept.
			if (config != null)
			{
				/** Set the ratio from storage */
				setRatio( config.getRatio() );

				success = true;
			} else {

				success=false;	
			}

			return success;
		}
		
		
		/**
		 * Save data for this item.
		 *
		 * @param positionIndex
		 *            the position index
		 * @param branchIndex
		 *            The position relative to position index of the data being
		 *            saved to storage
		 * @param saveHelper
		 *            {@link SaveHelper} instance
		 */
		public int saveTo(SaveHelper saveHelper, int positionIndex , int branchIndex) 
		{
			// The ratio is stored in the ratio field that restoreFrom reads back.
			return saveHelper.saveReelConfig( new ReelConfig( -1, positionIndex , ratioValue ));

		}

		public void onRateChanged(int resId2) {	}

		

		public void initialize() 
		{
			
			reset();
		}
		
	}
