package app.controls;

import app.config.PointMapper;
import app.db.DataHelper;
import app.db.SaveHelper;
import app.db.tables.FloatConfig;
import app.fishing.SeaState;
import app.fishing.SinkerWeights.SinkerMode;
import app.fishing.SpeedLevel;
import app.game.GameState;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.model.record.FloatingRecord;
import app.resources.DimenRes;
import app.sea.SeaSite;
import app.sea.SeaStates;
import app.ui2.MatrixHelper;
import app.ui2.Sprite;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Vector;

	/** <b>Data interior classes.</b><br/><br/>
	 *  This class provides shared properties and logic common to all floating.
	 */
	public class FloatingControl extends ActionHandler  {


		/**
		 * Gets the index.
		 *
		 * @return the index
		 */
		public int getIndex() {
		
			return index;
		}


		/**
		 * Gets the key.
		 *
		 * @return the key
		 */
		public String getKey() {
		
			return key;
		}
		
	
		/**
		 * Builds the sort card.
		 *
		 * @return the sort card
		 */
		public SortableItem buildCard() 
		{

			String strweight = formatLevel();

			return new SortableItem(
					getId(),
					AppUtils.getLocalizedString("TIT_GALLEGGIANTE"),
					strweight);

		}	


		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		public float getValue() {
		
			return value;
		}


		/**
		 * Gets the max.
		 *
		 * @return the max
		 */
		public int getMaxLimit()
		{
			// With a fixed pole the limit is the main line's current length, otherwise a flat
			// 10000; either is cast to int.
			return ( (int)( GameState.getInstance().getWorld().getRod().isTypeFissa()?GameState.getInstance().getWorld().getMainLine().getLength() : 10000 ) );
		}


		/**
		 * Gets the label.
		 *
		 * @return the label
		 */
		public String getLabel() {
		
			return label;
		}

		
		/**
		 * Gets the level.
		 *
		 * @return the level
		 */
		public int getLevel() {
			return level;
		}
		
		
		/**
		 * Gets the rate.
		 *
		 * @return the rate
		 */
		public float getRate() {
		
			return rate;
		}


		/**
		 * Gets the offset.
		 *
		 * @return the offset
		 */
		public int getOffset() {
		
			return offset;
		}


		/**
		 * Formats the level.
		 *
		 * @return the string
		 */
		public String formatLevel() {

			// Level is kept in hundredths: the default 400 is passed to UnitUtil.formatWeight as
			// 4.0.
			float lev = ( (float) level/100 );
			
				return UnitUtil.formatWeight(lev) + UnitUtil.getWeightUnit();				
		}
		
		
		/**
		 * Gets the speed mode.
		 *
		 * @return the speed mode
		 */
		public SinkerMode getSpeedMode() {
		
			return speedMode;
		}
		
		
		/**
		 * Gets the speed curve.
		 *
		 * @return the speed curve
		 */
		public SeaState getSpeedCurve() {
			
			return SeaStates.agitationFor( speed );
		}
		

		/**
		 * Checks if is stopped.
		 *
		 * @return true, if is stopped
		 */
		public boolean isStopped() {
		
			// Exact comparison: any nonzero value, however small, counts as moving; isSlow is the
			// tolerant check.
			return Math.abs( value )==0;
		}


		/** Instance members */
		private String key = "GALLEGGIANTE_0";
		private Sprite floatView = null;
		private String label = null;
		private SinkerMode speedMode = SinkerMode.fisso;
		private SpeedLevel speed = SpeedLevel.lenta;
		
		/**
		 * The constructor always reaches resetDefaults, which sets 400, so a new instance never
		 * keeps 100.
		 */
		private int level = 100;
		private int offset = 0;
		private int baseValue = 0;
		private int index = 0;
		private float rate = 0;
		private float value = 0;
		private boolean active = false;

		/**
		 * Instantiates a new floating data.
		 *
		 * @param context the context
		 */
		public FloatingControl(Context context) {

			init(context);

		}	




		/**
		 * Apply state.
		 *
		 * @param data the data
		 */
		private void applyState(FloatingRecord data) 
		{
			// A null record, such as a key with no table entry, leaves label, sprite image and
			// speed unchanged, so only the key changes in setKey.
			if(data!=null)
			{
				
				label = data.getObjFile();
				floatView.loadFromResource( data.getImage() );
				SpeedLevel agit = SpeedLevel.parse(data.getCurrent());
				
				/** Set the sea state data */
				setSpeed( agit );
			
			}
		}

		/**
		 * Checks if is enabled.
		 *
		 * @return true, if is enabled
		 */
		@Override
		public boolean isEnabled() {

			// Only the exact key GALLEGGIANTE_VOID disables the float; any other key, even one
			// with no stored record, counts as enabled.
			return !( key.equals("GALLEGGIANTE_VOID") );
		}	



		/**
		 * Checks if a float is fitted.
		 *
		 * @return true, if a float is fitted
		 */
		public boolean isFitted() {
			return isEnabled();
		}

		/**
		 * Checks if is scrolling.
		 *
		 * @return true, if is scrolling
		 */
		public boolean isScrolling() {

			return ( speedMode == SinkerMode.scorrevole );
		}	


		/**
		 * Reset.
		 */
		public void reset() {

			// Key, level, mode and offset survive a reset; only activity, value and drift rate are
			// cleared.
			active = false;
			
			/** Set the floating to an inactive state */
			setValue(0.0f);

			rate = 0;

		}	

	
		/**
		 * Gets the id.
		 *
		 * @return the id
		 */
		@Override
		public int getId() 
		{
			return baseValue;
		}



		/**
		 * Handle.
		 *
		 * @param resId the res id
		 * @param controller the controller
		 */
		@Override
		public void handle( int resId , FightController controller ) 
		{
			// The id is forwarded unchanged as the new line length.
			controller.setLineLength( resId );
		}



		/**
		 * Draw.
		 *
		 * @param canvas the canvas
		 * @param rodOffset the rod offset
		 * @param mate the mate
		 * @param vItems the v items
		 * @return the point f
		 */
		public PointF drawItem(Canvas canvas, float rodOffset,  MatrixHelper mate, Vector<SortableItem> vItems) 
		{
			PointF bait = null;
			
			// When the matrix cannot be synced, nothing is drawn, no card is added and null is
			// returned.
			if( mate.syncValues() )
			{

				int max = GameState.getInstance().getWorld().getRod().getLengthInt();


				// Depth is measured back from the reel's maximum length: a max of 1000 with base
				// value 300 places the float at 700.
				bait = new PointMapper().toViewPoint(rodOffset, max - getId(), mate );

				floatView.setScale( mate.getScaleX()/10.0f );
				floatView.setScalingEnabled(true);				
				floatView.setMinScale(0.1f);
				floatView.drawAt( canvas, (int)bait.x, (int)bait.y  );

				// Every successful draw appends a new card to vItems.
				vItems.add( buildCard());

			}
			
			return bait;
		
		}



		/**
		 * Determines whether the current state is active or not.
		 *
		 * @return true, if active
		 */
		public boolean isActive() {
		
			return active;
		}


		/**
		 * Formats the speed.
		 *
		 * @param mode the mode
		 * @return the string
		 */
		public String describeSpeed(SpeedLevel mode) {

			String strspeed = AppUtils.getLocalizedString("NON_DEFINITA");


			/** If no mode is specified use the speed property */
			if( mode==null ) 
			{
				// Null selects the float's own speed.
				mode = speed;
			}

			// Any failure here, including a switch on a null speed field, falls back to the
			// undefined text; levels without a case keep it too.
			try {

				/** Check the current mode */
				switch( mode ) {

				case ferma:
					strspeed = AppUtils.getLocalizedString("CORR_GAL_FERMA_IM");
					break;

				case lenta:
					strspeed = AppUtils.getLocalizedString("CORR_GAL_LENTA_IM");
					break;

				case media:
					strspeed = AppUtils.getLocalizedString("CORR_GAL_MEDIA_IM");
					break;

				case veloce:
					strspeed = AppUtils.getLocalizedString("CORR_GAL_VELOCE_IM");
					break;

				}

			} catch( Exception exc ) {

				strspeed = AppUtils.getLocalizedString("NON_DEFINITA");
			}

			return strspeed;
		}





		/**
		 * Sets the value.
		 *
		 * @param v the new value
		 */
		public void setValue(float v) {
		
			this.value = v;
		}


		/**
		 * Sets the base value.
		 *
		 * @param p the new base value
		 */
		public void setBaseValue(int p) {
		
			this.baseValue = p;
		}


		/**
		 * Sets the mode.
		 *
		 * @param mode the new mode
		 */
		public void setMode(SinkerMode mode) {
		
			this.speedMode = mode;
		}
		
		
		/**
		 * Updates the drift based on current sea conditions and speed mode.
		 *
		 * @param controller the controller
		 * @param bgSea  The current sea background
		 */
		public void updateRate(FightController controller, SeaSite bgSea)
		{
			// Start from the sea's own drift; the rules below may replace it but never add to it.
			this.rate = bgSea.getDriftRate();

			/** Factor in current bait speed */
			SpeedLevel speed = controller.getSinkers().getCategory();
			
			// This local speed is the tackle's speed level and hides the float's own speed field.
			// In medium seas, medium or fast bait drifts 0.01, negative when the sea runs
			// leftward.
			if((bgSea.isMedium())&&((speed == SpeedLevel.media)||(speed == SpeedLevel.veloce)))
			{
				rate = bgSea.isLeftward() ? -0.01f : 0.01f;
			}
			
			// In fast seas medium bait gets the larger 0.02 drift and fast bait 0.01; slower
			// levels keep the sea's rate.
			if((bgSea.isFast()))
			{
				if(speed == SpeedLevel.media)
				{
					rate = bgSea.isLeftward() ? -0.02f : 0.02f;
				}
				
				if(speed == SpeedLevel.veloce)
				{
					rate = bgSea.isLeftward() ? -0.01f : 0.01f;
				}
			}

			/** Without a float the drift is limited or removed */
			if( !isFitted() ) {
				
					// Only for a disabled float: these combinations keep at most 0.01 either way,
					// and every other combination stops drifting.
					if (
							(  bgSea.isSlow() && speed == SpeedLevel.ferma )	||
							(  bgSea.isMedium() && (speed == SpeedLevel.ferma || speed == SpeedLevel.lenta) )	||
							(  bgSea.isFast() && speed != SpeedLevel.veloce ))
					{

						rate = AppUtils.clampFloat(rate, -0.01f, 0.01f );
					}
					else
					{
						rate = 0.0f;

					}
				}

		}
		
		/**
		 * Load the default configuration.
		 *
		 * @param context the context
		 */
		public void loadDefault( Context context ) {

			// GALLEGGIANTE_0 is passed as the fallback key for the GALLEGGIANTE entry.
			SaveHelper saveHelper = new SaveHelper(context);

			/** Get the default float key */
			String code = saveHelper.getParameter( "GALLEGGIANTE" , "GALLEGGIANTE_0");

			/** Set the floating key */
			setKey(code);
		}

		/**
		 * Sets the key.
		 *
		 * @param code the new key
		 */
		public void setKey(String code) 
		{
			// The key is stored before the lookup, so it changes even when no record matches.
			this.key = code;


			DataHelper dataHelper = new DataHelper( GameState.getInstance().getActivity() );

			FloatingRecord f = dataHelper.findFloat(code);
					
					applyState(f);			

		}


		/**
		 * Sets the active.
		 *
		 * @param active the new active
		 */
		public void setActive(boolean active) {
		
			this.active = active;
		}


		/**
		 * Determines if the float is active, with a random chance.
		 *
		 * @return true, if active and the random percent is below 80
		 */
		public boolean isNearLimit() {
		
			// Never true while inactive; while active, true whenever randomPercent returns below
			// 80.
			return isActive() && (AppUtils.randomPercent() < 80);
		}
		
		
		/**
		 * Checks if the value is close to zero.
		 *
		 * @return true, if the value is close to zero
		 */
		public boolean isSlow() {
			
			// Tolerant check: anything within 0.01 of zero, including -0.01 and 0.01, counts as
			// slow.
			return ( Math.abs(value) <= 0.01f );
		}	

		/**
		 * Always returns true, even when no configuration was stored for the position; the current
		 * state is then kept.
		 */
		public boolean restoreFrom(SaveHelper saveHelper, int positionIndex,
				int branchIndex) {

			
			/** Load the floating data from the table */
			FloatConfig fconf = saveHelper.loadFloatConfig( positionIndex );

			// setKey runs first because it loads the record and may change label, sprite and
			// speed; the stored fields are then applied over it.
			if( fconf!=null ) {

				/** Apply the stored floating configuration */
				setKey( fconf.getFloatName() );
				// The stored hook distance becomes the base value, which is also the id.
				setBaseValue( fconf.getHookDistance() );
				setLevel( fconf.getWeight() );
				setMode( SinkerMode.parse( fconf.getType() ) );
				setOffset( fconf.getStopper() );
			}

			return true;
		}
		
		/**
		 * Each value goes into the slot restoreFrom reads back: id as hook distance, key as float
		 * name, level as weight, mode as type, offset as stopper.
		 */
		public int saveTo(SaveHelper saveHelper, int positionIndex, int branchIndex) {

			/** Save the floating configuration */
			int id = saveHelper.saveFloatConfig( new FloatConfig(-1, positionIndex,
					getId() /** Maximum depth **/,
					key /** Kind of float **/ ,
					level /** Buoyancy of float **/ ,
					speedMode.toString() /** Sinker mode **/ ,
					offset /** Sinking rate **/
					));

			return id;
		}



		/**
		 * Sets the level.
		 *
		 * @param l the new level
		 */
		public void setLevel(int l) {

			level = l;
		}



		/**
		 * Sets the index.
		 *
		 * @param i the new index
		 */
		public void setIndex(int i) {
		
			this.index = i;
		}



		/**
		 * Inits the data.
		 *
		 * @param context the context
		 */
		public void init(Context context) {
			
			/** Set the label the composite sprite is associated with */
			label = "floatV";
			
			// The sprite must exist before resetDefaults, whose setKey loads the record image into
			// it.
			floatView = new Sprite( context , DimenRes.floatSprite );
			
			floatView.setCenteredHorizontally(true);
			/** Turn on rotation */
			floatView.setCenteredVertically(true);
			
			/** Reset the state */
			resetDefaults();

		}


		/**
		 * Clamps the offset between the base value and the max limit
		 * when the float is scrolling.
		 */
		public void clampOffset() {
			
			// A fixed float is left untouched; only a scrolling float is clamped.
			if (isScrolling()) 
			{

				/** Make sure a float has a minimum offset */
				offset = Math.max(offset, getId());

				// The upper bound is applied last, so it wins when the id exceeds the limit: id
				// 300 with limit 250 gives 250.
				offset = Math.min(offset, getMaxLimit());

				/** Make sure a float is not too far down */
			}
		}


		/**
		 * Sets the offset.
		 *
		 * @param o the new offset
		 */
		public void setOffset(int o) {

			this.offset = o;
		}


		/**
		 * Gets the speed.
		 *
		 * @return the speed
		 */
		public SpeedLevel getSpeed() {
		
			return speed;
		}



		/**
		 * Gets the range.
		 *
		 * @return the range
		 */
		public int getScrollRange()
		{
			// Never negative: offset 200 with id 300 gives 0.
			return Math.max( 0 , getOffset() - getId() );
		}


		/**
		 * Gets the adjusted offset.
		 *
		 * @return the adjusted offset
		 */
		public int getEffectiveOffset() {

			// Scrolling is tested first, so a scrolling float reports its offset even when
			// disabled; a fixed disabled float reports 0.
			if (isScrolling()) 
			{
				return getOffset();
			}

			if(!isFitted())
			{
				return 0;
			}

			return getId() ;
		}

		/**
		 * 
		 * Sets the speed.
		 * 
		 * @param v
		 *            the new speed
		 */
		public void setSpeed( SpeedLevel v ) {

			/** Check if the state has changed */
			if (v != this.speed) 
			{
				this.speed = v;
			}
		}

		
		
		
		/**
		 * Saves the current float key as the default.
		 *
		 * @param context the context
		 */
		public void saveDefault(Context context) {

			// Stores the key under GALLEGGIANTE, the same name loadDefault reads.
			SaveHelper saveHelper = new SaveHelper(context);

			/** Save the default float setting */
			saveHelper.putParameter("GALLEGGIANTE", getKey() );

		}


		/**
		 * Resets the default configuration.
		 */
		public void resetDefaults() {
			
			/** Load the default */
			setKey("GALLEGGIANTE_0");
			
			/** Set the default speed */
			speed = SpeedLevel.lenta;
			
			/** Set the default level */
			level = 400;
			
			/** Set the default speed mode */
			speedMode = SinkerMode.fisso;
		}



	}
