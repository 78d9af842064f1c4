package app.controls;

import app.config.PointMapper;
import app.db.SaveHelper;
import app.db.tables.LineConfig;
import app.fishing.HookSizes.FloatColor;
import app.game.GameState;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.ui2.CanvasText;
import app.ui2.MatrixHelper;
import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import it.norvano.opengl.util.ARGBColor;

import java.util.Vector;

	/** <b>Common views classes.</b><br/><br/>
	 *  This class provides shared properties and logic of all kinds of dynamic gauges.
	 */
	public class GaugeControl extends ActionHandler {

		/** Instance members */
		private WeightTable settings = null;
		private Rod primaryBand = null;
		private Rod[] bands = null;
		private Paint paint = null;

		private float lineLength = 500;
		private float current = 0;
		private float maxValue = 0;



		/**
		 * Inits the paint.
		 */
		private void initPaint() 
		{
			
			ARGBColor c = settings.getArgbColor();
			

			paint.setAntiAlias(true);			
			
			// Alpha 128 draws the line about half transparent; the color is reread from the
			// settings on every draw.
			paint.setARGB(128, c.getR255(), c.getG255(), c.getB255());
			
			
		}



		/**
		 * Gets the band.
		 *
		 * @param gaugeIndex the gauge index
		 * @return the band
		 */
		public Rod getBand(int gaugeIndex) {

			Rod m = null;

			// Index 1 maps to bands[0] and index 0 to bands[1]; any other index, negatives
			// included, gives the main band.
			if( gaugeIndex==1 )
			{
				m = getFirstBand();
				
			} else if(gaugeIndex==0) 
			{
				m = getSecondBand();

			} else {

				m = getMainBand();
			}
			return m;
		}

		/**
		 * Sets the max value.
		 *
		 * @param value the new max value
		 */
		private void setMaxValue(float value)  {

			this.maxValue = value;
		}



		/**
		 * Checks if the current value is at the start.
		 *
		 * @return true, if the current value is not above zero
		 */
		public boolean isAtStart() {
			return   getCurrent() <= 0;
		}


		/**
		 * Gets the hook of the band.
		 *
		 * @param gaugeIndex the gauge index
		 * @return the hook
		 */
		public ReelSettings getBandHook(int gaugeIndex)
		{
			return getBand(gaugeIndex).getHook();
		}



		/**
		 * Moves the current value towards the pointer, at most 5 units at a time.
		 *
		 * @param pointer the target value
		 * @param gaugeIndex the gauge index
		 */
		public void moveTo( float pointer , int gaugeIndex )
		{
			/** Cap the amount of potential movement being made */
			if( Math.abs( current - pointer)>5 )
			{
				
				// Each call moves at most 5: from 10 toward 30 it reaches 15, toward 3 it reaches
				// 5.
				if( current > pointer)
				{
					pointer = current - 5;
					
				} else {
						pointer = current + 5;
				}
				
			}
			
			

				/** Adjust this gauge based on the specified distance being moved */
				current = AppUtils.clampFloat( pointer  , 0, getMaxValue( gaugeIndex )  );
			
		}




		/**
		 * Checks if the current value reached 90% of the max value.
		 *
		 * @param gaugeIndex the gauge index
		 * @return true, if the end was reached
		 */
		public boolean isAtEnd(int gaugeIndex) {

			// With a max of 180 the end is reached at 162.
			return ( getCurrent() >= 0.9f*getMaxValue( gaugeIndex ) );
		}



		/**
		 * Draw.
		 *
		 * @param canvas the canvas
		 * @param spoolOffset the spool offset
		 * @param helper the matrix helper
		 * @param notes the list the notes are added to
		 * @return the end point of the line, or null
		 */
		public PointF drawGauge(Canvas canvas, float spoolOffset, MatrixHelper helper , Vector<SortableItem> notes)
		{
			PointF p1 = null;
			PointF p2 = null;
			
			if( helper.syncValues() ) 
			{
				
				initPaint();
				
				// The line runs from depth 0 to the rod's length at the spool offset; its
				// far end p2 is returned, or null when syncing fails.
				p1 = new PointMapper().toViewPoint( spoolOffset , 0 , helper );
				
				p2 = new PointMapper().toViewPoint(	spoolOffset ,				
						GameState.getInstance().getWorld().getRod().getLengthInt(), 
						helper );
				
				
				/** Display the wire spool */
				CanvasText.drawLine( canvas,
						p1.x, p1.y , p2.x , p2.y , paint );


				/** Draw the volume amount */
				getMainBand().drawRod(canvas, spoolOffset, helper, notes);
				
				// All three bands are drawn in order main, bands[0], bands[1], whatever their
				// enabled state.
				getFirstBand().drawRod( canvas, spoolOffset, helper, notes);
				
				getSecondBand().drawRod(canvas, spoolOffset, helper, notes);
			}

			return p2;
		}



		/**
		 * Reset.
		 */
		public void reset() 
		{

			/** Reset the settings */
			settings.reset();
			lineLength = 500;
			current = 0;

			// Zero marks the max value as not yet computed; getMaxValue fills it on its next call.
			maxValue = 0;
						
			primaryBand.reset( 10 );			
			primaryBand.setEnabled( true );			
			
			// The extra bands start disabled at lengths 20 and 30; the main band starts enabled at
			// 10.
			for( int index = 0; index< 2; index ++ )
			{				
				bands[index].reset( (index+2 )*10 );
				bands[index].setEnabled( false );
			}
		}

		
		/**
		 * New instance.
		 *
		 * @param context the context
		 */
		public GaugeControl(Context context) {

			initBands( context );
		}

		/**
		 * Inits the inside.
		 *
		 * @param context the context
		 */
		private void initBands( Context context ) 
		{
			settings = new WeightTable();
			primaryBand = new Rod( 0 , context);
			
			// Exactly two extra bands; every loop over them is fixed at 2 to match.
			bands = new Rod[ 2 ];
			bands[0] = new Rod( 1 , context);
			bands[1] = new Rod( 2 , context);

			lineLength = 500;
			paint = new Paint();
			
		}

		/**
		 * Gets the second band.
		 *
		 * @return the second band
		 */
		public Rod getSecondBand() {

			return bands[1];
		}


		/**
		 * Gets the first band.
		 *
		 * @return the first band
		 */
		public Rod getFirstBand() {

			return bands[0];
		}


		/**
		 * Gets the current value.
		 *
		 * @return the current value
		 */
		public float getCurrent()  {
			return current;
		}



		/**
		 * Gets the center.
		 *
		 * @return the center
		 */
		public float getHalfRange( int gaugeIndex)  {


			return ( getMaxValue( gaugeIndex )  / 2 );
		}



		public void onLimitChanged(int factor) {}

		

			

		/**
		 * Clears the cached max value.
		 */
		public void clearCurrent()  {

			// Clears the cached max value, not the current one, so the next getMaxValue recomputes
			// from the capacity.
			setMaxValue( 0);
		}



		/**
		 * Resets the band to the specified size.
		 *
		 */
		public void updateBandSize(int length) {

			// Length stays between 10 and two thirds of the line length: line length 500 allows 333.
			primaryBand.setLength(AppUtils.clampInt( length,
					10, (int)(lineLength-lineLength /( 3.0f ) )));
		}



		/**
		 * Load.
		 *
		 * @param saveHelper the save helper
		 * @param positionIndex the position index
		 * @param branchIndex the branch index
		 * @return true, if successful
		 */
		public boolean restoreFrom(SaveHelper saveHelper , int positionIndex , int branchIndex)  {

			/** Get the data record */
			LineConfig config = saveHelper.loadLineConfig( positionIndex );

			if( config!=null )
			{


				// The stored line size becomes the settings index, which getCapacity uses.
				settings.setIndex( config.getLineSize() );

				settings.setColorMode( FloatColor.parse( config.getLineColor() ) );

				settings.setGroup( config.getLineType() );

				primaryBand.load(saveHelper, positionIndex , -1);
				bands[0].load(saveHelper, positionIndex , -1);
				bands[1].load(saveHelper, positionIndex , -1);
			}

			// Always true, even when nothing was stored; bands are loaded only alongside a line
			// record.
			return true;
		}



		/**
		 * Save.
		 *
		 * @param saveHelper the save helper
		 * @param positionIndex the position index
		 * @param branchIndex the branch index
		 * @return the id
		 */

		public int saveTo(SaveHelper saveHelper, int positionIndex , int branchIndex) {

			/** Save the line configuration */
			int id = saveHelper.saveLineConfig(
					new LineConfig(
							-1,
							positionIndex, /** Line value position **/
							settings.getIndex() , /** Index of line **/
							settings.getColorMode().toString() , /** Brand of line **/
							settings.getGroup() /** Weight of line **/
							));

			/**
			 * Save the main band and the 2 extra bands
			 */
			primaryBand.save( saveHelper, positionIndex , -1);
			
			// Bands are saved in the same order restoreFrom loads them.
			bands[0].save(saveHelper, positionIndex , -1);
			bands[1].save(saveHelper, positionIndex , -1);

			return id;
		}



		/**
		 * Gets the line length.
		 *
		 * @return the line length
		 */
		public float getLength()  {
			return lineLength;
		}



		/** {@inheritDoc} */
		@Override
		public int getId() {

			return -1;
		}



		/** {@inheritDoc} */
		@Override
		public void handle( int pos, FightController controller)  {

			onLimitChanged( pos );
		}

		/**
		 * Gets the main band.
		 */
		public Rod getMainBand()  {
			return this.primaryBand;
		}


		public WeightTable getSettings() {
			return settings;
		}

		/**
		 * Lays out the bands again with the current line length.
		 */
		public void recenter() {

			layoutBands( lineLength , false );

		}


		/**
		 * Checks if the current value reached half of the max value.
		 *
		 * @param gaugeIndex the gauge index
		 * @return true, if successful
		 */
		public boolean reachedHalf(int gaugeIndex ) {

			return ( getCurrent() >= getHalfRange(gaugeIndex));
		}


		/**
		 * Gets the max gauge.
		 *
		 * @param gaugeIndex the gauge index
		 * @return the max gauge
		 */
		public float getMaxValue(int gaugeIndex ) {

			// Computed once and cached: later calls return it whatever gaugeIndex they pass, until
			// clearCurrent or reset zeroes it. Capacity 18 gives 180, capacity 90 gives 240.
			if (maxValue == 0)
			{
				maxValue = 180;
				
				maxValue = 180 + ( (getCapacity(gaugeIndex) - 18 ) * 60f / 72 );
			}

			return maxValue;
		}


		/**
		 * Gets the min reel.
		 *
		 * @param gaugeIndex the gauge index
		 * @return the min reel
		 */
		public int getCapacity(int gaugeIndex ) 
		{

			// Capacity is the smaller of the line's index and the chosen band's table capacity.
			return Math.min(settings.getIndex() ,			
					getBand( gaugeIndex ).getTable().getIndex());
		}



		/**
		 * Gets the max reel.
		 *
		 * @param gaugeIndex the gauge index
		 * @return the max reel
		 */
		public float getMaxSpan(int gaugeIndex ) {


			return Math.min(( settings.getValue() ) ,			
					getBand( gaugeIndex ).getTable().getValue());
		}

		/**
		 * Layout the planes to render properly.
		 *
		 * @param requestedLength the requested line length
		 * @param forceFixed whether the rod length is used as line length
		 */
		public void layoutBands(float requestedLength , boolean forceFixed ) 
		{

			FightController controller = GameState.getInstance().getWorld();

			// Without a world the requested length is taken as is.
			if( controller != null )
			{				

				float rodLength = controller.getRod().getLengthInt();
				
				/** Check if the line does not have a fixed length, */
				if( ( !controller.getRod().isTypeFissa()) && !forceFixed ) {


					/** Check if a float is fitted */
					float restDepth = controller.getFloat().isFitted() ? 

							Math.max( controller.getFloat().getId() , controller.getSinkers().maxPosition() ) :
								controller.getSinkers().maxPosition() ;

							// Rest length is 100 past the hook or the line limit, so limit 150
							// gives 250; while held it becomes the full line length.
							float restLength = 100 + restDepth;

							/** If the line can be retrieved, then use the desired resting time */
							if(  controller.getScene().isHeld() ) {

								restLength = rodLength;
							}

							// The line length's lower bound is the larger of the rest length and 180;
							// the reel's line capacity is the upper bound.
							float minimumLength = Math.max( restLength , 180  );

							/** Set the line length */
							lineLength = AppUtils.clampFloat( requestedLength,

									minimumLength, controller.getReel().getLineCapacity() );
				
				} else {

					/** Set the line length */
					lineLength = rodLength;
				}

			} else {

				/** Set the line length */
				lineLength = requestedLength;
			}


			/** Update the current primary band length */
			updateBandSize( primaryBand.getLength() );
			
			// Disabled bands keep their length and extra untouched.
			for( int index = 0; index< 2; index ++ )
			{
				
				if(bands[index].isEnabled())
				{
					sizeBand( bands[index], bands[index].getExtra() );
				}
			}
		}

		/**
		 * Sets the length.
		 *
		 * @param band the band
		 * @param val the length value
		 */
		private void sizeBand(Rod band, int val) 
		{
			// This is the band's end point. Passing the band's own extra keeps length and end when
			// both are in range: length 50 with extra 100 ends at 150 and comes back as length 50,
			// extra 100.
			float offset = ( band.getLength()  +  band.getExtra() );

			/** Clamp the extra value based */
			band.setLength( ( int ) AppUtils.clampFloat( offset -
					Math.max( 0, val ) ,  10 , lineLength - ( lineLength / ( 3 ) ) ) );

			/** Update the x position of the band segment */
			placeBand( band , Math.max( 0 , offset ) );
		}


		/**
		 * Sets the offset.
		 *
		 * @param band the band
		 * @param posX the x coordinate
		 */
		private void placeBand( Rod band , float posX)
		{
			/** Compute the new offset */
			float xOffset = AppUtils.clampFloat( posX , 0, lineLength  - ( lineLength / ( 3 ) ) ) -
					band.getLength() ;


			// Extra is the start position, end minus length, held between 0 and two thirds of the
			// line length.
			band.setExtra( ( int ) AppUtils.clampFloat( xOffset ,
					0, lineLength - ( lineLength / ( 3 ) ) ) );
			
		}



		/**
		 * @param bandIndex the band index
		 * @return the length plus the extra of the band
		 */
		private float bandExtent(int bandIndex) 
		{
			return  bands[bandIndex].getLength() + bands[bandIndex].getExtra();
		}



		/**
		 * Find lower stop.
		 *
		 * @param startVal the start x
		 * @return the integer
		 */
		public int findLowerStop(int startVal) 
		{

			int prevPoint = getMainBand().getLength();
			
			// -9999 is the none-found sentinel; the main band counts only when it ends below
			// startVal.
			if ( (startVal <= prevPoint ) || -9999 >= prevPoint  )
			{
				prevPoint = -9999;
				
			}
			
			
			for( int index = 0; index < 2 ; index ++ )
			{
				
				if(bands[index].isEnabled())
				{
					
					int val = (int) bandExtent(index);
					
					// Keeps the largest band end below startVal: main 50 with ends 120 and 200 and
					// start 150 gives 120.
					if (startVal > val && prevPoint < val ) 
					{
						prevPoint = val;
					}
					
				}
				
			}
			
			
			// No stop found is reported as -1.
			if( prevPoint== -9999)
			{
				prevPoint = -1;
			}

			return prevPoint;
		}



		/**
		 * Find upper stop.
		 *
		 * @param startVal the start x
		 * @return the integer
		 */
		public int findUpperStop(int startVal) 
		{

			int prevPoint = getMainBand().getLength();
			
			// Mirror of findLowerStop with 9999 as sentinel: the smallest end above startVal wins,
			// so start 150 gives 200 in the same example.
			if ( (startVal >= prevPoint )  || 9999 <= prevPoint )
			{
				prevPoint = 9999;
				
			}
			
			for( int index = 0; index < 2 ; index ++ )
			{
				
				if(bands[ index ].isEnabled())
				{
					
					int val = (int) ( bandExtent( index ));
					
					if (startVal < val && prevPoint > val ) 
					{
						prevPoint = val;
					}
					
				}		
			}
			
			// No stop found is reported as -1 here too.
			if(prevPoint==9999)
			{
				prevPoint = -1;
			}

			return prevPoint;
		}
	}
