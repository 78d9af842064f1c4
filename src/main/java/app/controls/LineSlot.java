/*
 * Describes one sinker on the line: its position, weight, sinker kind, rig type, bead shape and
 * pull distance, and it draws itself with one of several sprites. A slot is empty while its mode
 * is null. init resets every field to that state, and clear calls it so the owning LineRack can
 * reuse the same object. Changing the weight tells the owner to drop its caches. The slot is saved
 * and loaded through SinkerConfig rows, with the enums kept as strings and parsed back.
 */
package app.controls;

import app.db.SaveHelper;
import app.db.tables.SinkerConfig;
import app.fishing.LineLengths;
import app.game.GameState;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.resources.DimenRes;
import app.ui2.CanvasText;
import app.ui2.MatrixHelper;
import app.ui2.Sprite;
import app.util.AppUtils;
import app.util.UnitUtil;
import app.config.PointMapper;

import it.norvano.opengl.util.ARGBColor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Vector;

public class LineSlot extends ActionHandler {

	/**
	 * Back reference used only to reset the owner's caches when the weight changes.
	 */
	private LineRack owner = null;
	private int weight = 0;
	private LineLengths.SinkerKind mode = null;
	private LineLengths.RigType lineType = null;
	private LineLengths.BeadShape shape = null;
	/**
	 * Also returned as getId; it is -1 after init.
	 */
	private int position = 0;	
	/**
	 * Non-zero only for girella rigs, where setPull keeps it in 0..80.
	 */
	private int pull = 0;
	
	/**
	 * All sprites are created only when a Context is given; init with a null Context leaves
	 * existing ones untouched.
	 */
	private Sprite fixedSphericalIcon = null; 
	private Sprite fixedIcon = null;
	private Sprite slidingIcon = null;
	private Sprite sphericalIcon = null;
	private Sprite flatIcon = null;
	private Sprite sphericalPullIcon = null;
	private Sprite pullIcon = null;
	private Sprite tipIcon = null;
	
	// Create
	public LineSlot(Context ctx, LineRack owner) {
		init(ctx, owner);
	}
	/**
	 * Stores the values as given, with no clamping; placement limits apply only through placeAt
	 * and setPull.
	 */
	public LineSlot(Context ctx, LineRack owner, int position, int weight, LineLengths.SinkerKind mode, LineLengths.RigType lineType, LineLengths.BeadShape shape, int pull) {
		init(ctx, owner);
		this.position = position;		
		this.weight = weight;	
		this.mode = mode;	
		this.lineType = lineType;	
		this.shape = shape;
		this.pull = pull;
	}
	/**
	 * The stored strings go back through each enum's parse method, mirroring the toString calls in
	 * saveTo.
	 */
	public LineSlot(Context ctx, LineRack owner, SinkerConfig casting) {
		init(ctx, owner);
		this.position = casting.getDistance();			
		this.weight = casting.getWeight();	
		this.mode = LineLengths.SinkerKind.parse(casting.getType());	
		this.lineType = LineLengths.RigType.parse(casting.getAttachment());	
		this.shape = LineLengths.BeadShape.parse(casting.getShape());	
		this.pull = casting.getSwivelDistance();	
	}
		
	// Private
	private void createIcons(Context ctx) {
		fixedSphericalIcon = new Sprite(ctx, DimenRes.fixedSpherical);
		fixedSphericalIcon.setScalingEnabled(true);
		fixedSphericalIcon.setMinScale(0.1f);
		fixedSphericalIcon.setCenteredHorizontally(true);
		fixedSphericalIcon.setCenteredVertically(true);
		fixedIcon = new Sprite(ctx, DimenRes.fixed);
		fixedIcon.setScalingEnabled(true);
		fixedIcon.setMinScale(0.1f);
		fixedIcon.setCenteredHorizontally(true);
		fixedIcon.setCenteredVertically(true);
		slidingIcon = new Sprite(ctx, DimenRes.sliding);
		slidingIcon.setScalingEnabled(true);
		slidingIcon.setMinScale(0.1f);
		slidingIcon.setCenteredHorizontally(true);
		slidingIcon.setCenteredVertically(true);
		sphericalIcon = new Sprite(ctx, DimenRes.spherical);
		sphericalIcon.setScalingEnabled(true);
		sphericalIcon.setMinScale(0.1f);
		sphericalIcon.setCenteredHorizontally(false);
		sphericalIcon.setCenteredVertically(false);
		flatIcon = new Sprite(ctx, DimenRes.flat);
		flatIcon.setScalingEnabled(true);
		flatIcon.setMinScale(0.1f);
		flatIcon.setCenteredHorizontally(false);
		flatIcon.setCenteredVertically(false);
		sphericalPullIcon = new Sprite(ctx, DimenRes.sphericalPull);
		sphericalPullIcon.setScalingEnabled(true);
		sphericalPullIcon.setMinScale(0.1f);
		sphericalPullIcon.setCenteredHorizontally(false);
		sphericalPullIcon.setCenteredVertically(false);
		pullIcon = new Sprite(ctx, DimenRes.pull);
		pullIcon.setScalingEnabled(true);
		pullIcon.setMinScale(0.1f);
		pullIcon.setCenteredHorizontally(false);
		pullIcon.setCenteredVertically(false);
		tipIcon = new Sprite(ctx, DimenRes.tip);
		tipIcon.setScalingEnabled(true);
		tipIcon.setMinScale(0.1f);
		tipIcon.setCenteredHorizontally(true);
		tipIcon.setCenteredVertically(true);
	}	
	private void init(Context ctx, LineRack owner) {
		this.owner = owner;
		this.position = -1;
		this.weight = 0;
		this.mode = null;
		this.lineType = null;
		this.shape = null;
		this.pull = 0;
		if (ctx!=null) {
			this.createIcons(ctx);
		}		
	}	
	/**
	 * Draws the tip at the attachment point and the bead further along the line by the pull
	 * distance. When pull is positive, a half-transparent line in the main line's colour joins the
	 * two.
	 */
	private PointF drawPulled(Canvas canvas, float zeroXR, MatrixHelper m, Vector labels) {
		PointF pt = null;
		if (m.syncValues()) {
			Sprite tmp = null;
			if (getPull() > 0) {
				if (this.shape.equals(LineLengths.BeadShape.sferica)) {
					tmp = sphericalPullIcon;
				} else {
					tmp = pullIcon;
				}	
			} else {
				if (this.shape.equals(LineLengths.BeadShape.sferica)) {
					tmp = sphericalIcon;
				} else {
					tmp = flatIcon;
				}	
			}
			FightController cache = GameState.getInstance().getWorld();
			// View y is rod length minus position; for example, rod 300 and position 90 map to 210
			// before the matrix is applied.
			int PDT_Y_OFFSET = cache.getRod().getLengthInt();
			pt = new PointMapper().toViewPoint(
					zeroXR, 
					PDT_Y_OFFSET - getId(), 
					m);
			tipIcon.setScale(m.getScaleX() / 10f);
			tipIcon.drawAt(canvas, (int)pt.x, (int)pt.y);
			PointF sld = new PointMapper().toViewPoint(
					zeroXR, 
					PDT_Y_OFFSET - getId() + getPull(), 
					m);			
			if (getPull() > 0) {
				sld.x += 10;
				// Half the sprite width at the same scale passed to setScale below (scaleX / 10),
				// so the line meets the bead's middle.
				int halfX = (int) (tmp.getWidth() / 2 / 10f * m.getScaleX());
				ARGBColor rgba = GameState.getInstance().getWorld().getMainLine().getSettings().getArgbColor();
				Paint p = new Paint();
				p.setAntiAlias(true);
				p.setARGB(128, rgba.getR255(), rgba.getG255(), rgba.getB255()); 
				float vX = 1; 
				float vY = 1;
				CanvasText.drawLine(canvas, pt.x + vX, pt.y, sld.x + halfX, sld.y + vY, p);
			}
			tmp.setScale(m.getScaleX() / 10f);
			tmp.drawAt(canvas, (int)sld.x, (int)sld.y);
			
			labels.add(createLabel());
		}
		return pt;
	}	
	/**
	 * Picks the sprite from kind and shape (fisso with sferica, other fisso, or sliding) and draws
	 * it at the slot's position.
	 */
	private PointF drawFixed(Canvas canvas, float zeroXR, MatrixHelper m, Vector labels) {
		PointF pt = null;	
		if (m.syncValues()) {
			Sprite tmp = null;
			if (mode.equals(LineLengths.SinkerKind.fisso)) {
				if (shape.equals(LineLengths.BeadShape.sferica)) {
					tmp = fixedSphericalIcon;
				} else {
					tmp = fixedIcon;
				}
			} else {
				tmp = slidingIcon;
			}
			FightController cache = GameState.getInstance().getWorld();
			int PDT_Y_OFFSET = cache.getRod().getLengthInt();
			PointMapper mapper = new PointMapper();
			pt = mapper.toViewPoint(
					zeroXR, 
					PDT_Y_OFFSET - getId(), 
					m);
			tmp.setScale(m.getScaleX() / 10f);
			tmp.drawAt(canvas, (int)pt.x, (int)pt.y);
			labels.add(createLabel());
		}
		return pt;	
	}
	
	// Public
	public boolean isEmpty() {
		// The mode alone decides emptiness; setMode(null) empties a slot even if the other fields
		// are still set.
		return (mode==null);
	}
	
	// Serialization
	public int saveTo(SaveHelper helper, int id, int filler) {
		if (!isEmpty()) {
			SinkerConfig casting = new SinkerConfig (
					-1,
					id,
					position,
					pull, 
					weight, 
					mode.toString(), 
					shape.toString(), 
					lineType.toString());
			return helper.saveSinkerConfig(casting);
		}
		return 0;
	}
	
	@Override
	public int getId() {
		return position;
	}
	/**
	 * Moves to the new position with clamping, then re-applies the current pull so non-girella
	 * slots drop it to 0, and resets the world's line.
	 */
	@Override
	public void handle(int position, FightController world) {
		this.placeAt(position, world);
		this.setPull(pull);
		world.resetLine();
	}		
	
	@SuppressWarnings("rawtypes")
	public PointF draw(Canvas canvas, float x, MatrixHelper m, Vector labels) {		
		if (!isEmpty()) {
			if (lineType.equals(LineLengths.RigType.lenza)) {
				return drawFixed(canvas, x, m, labels);
			} else {					
				return drawPulled(canvas, x, m, labels);	
			}
		} 	
		return null;	
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setLineType(LineLengths.RigType lineType) {
		this.lineType = lineType;
	}
	public void setShape(LineLengths.BeadShape shape) {
		this.shape = shape;
	}
	public void setMode(LineLengths.SinkerKind mode)	{
		this.mode = mode;
	}	
	public void setOwner(LineRack owner) {
		this.owner = owner;
	}
	/**
	 * Only girella slots keep a pull, clamped to 0..80: 95 becomes 80 and -1 becomes 0. Other used
	 * slots get 0 and empty slots are left unchanged.
	 */
	public void setPull(int slide) {
		if (!isEmpty()) {
			this.pull = 0;
			if (getLineType()!=null) {
				if (getLineType().equals(LineLengths.RigType.girella)) {
					this.pull = AppUtils.clampInt(slide, 0, 80);
				}
			}
		}
	}
	public void placeAt(int position, FightController world) { 
		// Keeps 10 units from each end of the main line. Example: length 200 gives 10..190.
		position = AppUtils.clampInt(position, 10, (int) world.getMainLine().getLength() - 10); 
		this.setPosition(position);
	}
	/**
	 * The owner is kept so the rack can refill this same object later.
	 */
	public void clear()	{
		this.init(null, owner);
	}	
	/**
	 * Dropping the owner's caches makes the next totalWeight call resum the rack.
	 */
	public void setWeight(int weight) {
		this.weight = weight;
		if (this.owner!=null) {
			this.owner.reset();
		}
	}
	public LineLengths.RigType getLineType() {
		return lineType;
	}
	/**
	 * For girella rigs the extent is the position minus the pull, floored at 0: 30 with pull 40
	 * gives 0. Other used slots return their position, and empty slots return -1.
	 */
	public int getEnd() {
		if (!isEmpty()) {
			if (this.getLineType() == LineLengths.RigType.girella) {
				return Math.max(this.getId() - this.getPull(), 0);
			}
		} else {
			return -1;
		}
		return this.getId();
	}
	public int getPull() {
		return pull;
	}
	public LineLengths.BeadShape getShape() {
		return shape;
	}			
	public SortableItem createLabel() {
		String weight = this.weightText();	
		SortableItem label = new SortableItem(this.getId(), 
				AppUtils.getLocalizedString("TIT_PIOMBINO"),
				weight);		
		return label;
	}			
	public int getWeight() {
		return weight;
	}	
	public String weightText() {			
		// Weight is held in hundredths of the display unit, so 150 shows as 1.5.
		float farr = (float) getWeight()/ 100;
		return UnitUtil.formatWeight(farr)+UnitUtil.getWeightUnit();
	}
	public LineLengths.SinkerKind getMode() {
		return mode;
	} 
	
}
