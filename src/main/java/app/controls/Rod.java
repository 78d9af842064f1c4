/*
 * Controls one rod segment whose role is set by mode: mode 0 adjusts its length, and the other
 * modes adjust an extra offset past that length. handle clamps an incoming value and routes it
 * through setValue, and drawRod uses drawSecondary for mode 0 and drawNormal otherwise. Each rod
 * owns a WeightTable and a ReelSettings hook, and reset restores both along with length, extra and
 * enabled. save writes a FinaleConfig row and then stores the hook settings under the returned id,
 * while load reads the row for the game and current mode back.
 */
package app.controls;

import app.config.PointMapper;
import app.db.SaveHelper;
import app.db.tables.FinaleConfig;
import app.fishing.HookSizes.FloatColor;
import app.game.GameState;
import app.handler.ActionHandler;
import app.resources.DimenRes;
import app.ui2.CanvasText;
import app.ui2.MatrixHelper;
import app.ui2.Sprite;
import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import it.norvano.opengl.util.ARGBColor;

import java.util.Vector;

public class Rod extends ActionHandler {
	private Sprite sprite = null;
	private Sprite secondarySprite = null;
	private int length = 10;
	private ReelSettings hook = null;
	/**
	 * Holds 0, 1 or 2 as tested by the isMode methods; load can replace it with the stored type.
	 */
	private int mode = 0;
	private boolean enabled = false;
	private int extra = 0;
	private WeightTable table = null;
	
    public Rod(int inMode, Context inCtx) {
    	super();
    	init(inMode, inCtx);
    }
    
    private void init(int inMode, Context inCtx) {
    	table = new WeightTable();
    	hook = new ReelSettings(inCtx);
    	mode = inMode;
    	sprite = new Sprite(inCtx, DimenRes.primaryRodImage);
    	sprite.setAntiAlias(true);
    	sprite.setDither(true);
    	secondarySprite = new Sprite(inCtx, DimenRes.secondaryRodImage);
    	secondarySprite.setAntiAlias(true);
    	secondarySprite.setDither(true);
    	// Needs table and hook created first, since reset resets both.
    	this.reset(10);
    }
    
	@Override
	public int getId() {
		// Mode 0 reports only its length; other modes report length plus extra, truncated to an
		// int.
		if(isModeZero()) {
			return getLength();
		}
		return (int)getTotalLength();
	}

	@Override
	public void handle(int inValue, FightController inController) {
		// Limit is two thirds of the main line length: length 300 gives 300 - 100 = 200.
		int rodLimit = (int)(inController.getMainLine().getLength()-(inController.getMainLine().getLength()/3.0f));
		// Mode 0 keeps the length between 10 and the limit. Other modes treat the value as a total
		// position: length 50 and value 120 give extra 70, clamped between 0 and the limit.
		int startPoint = 10;
		if(isModeZero()) {
			setValue(AppUtils.clampInt(inValue, startPoint, rodLimit));
		} else {
			if(!isEnabled()) {
				setValue(0);
			} else {
				setValue(AppUtils.clampInt(inValue-getLength(), 0, rodLimit));
			}
		}
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public PointF drawRod(Canvas inCanvas, float inCenterX, MatrixHelper inHelper, Vector inShapes) {
		PointF point = null;
		// Returns null when the rod is disabled or the helper fails to sync.
		if(isEnabled()) {
			if(isModeZero()) {
				point = drawSecondary(inCanvas, inCenterX, inHelper, inShapes);
			} else {
				point = drawNormal(inCanvas, inCenterX, inHelper, inShapes);
			}
		}
		return point;
	}
	
	public void reset(int inLength) {
		table.reset();
    	hook.reset();
		length = inLength;
		enabled =  true;
		extra = 0;
	}
	
	public void setEnabled(boolean inEnabled) {
		enabled = inEnabled;
	}
	
	public boolean load(SaveHelper inHelper, int inGame, int inReel) {
		// The row is found by game and current mode, so mode must be set before loading. Nothing
		// changes when no row exists, and the method returns true either way.
		FinaleConfig view = inHelper.findFinaleConfig(inGame, mode);
		if(view != null) {
			this.setLength(view.getLength());
			this.setExtra(view.getBranchPosition());
			// Only the exact string TRUE enables the rod, which is what save writes.
			this.setEnabled(view.getInUse().equals("TRUE")?true: false);
			// The lookup used the old mode; the stored type then replaces it.
			this.mode = view.getType();
			table.setIndex(view.getLineSize());
			table.setColorMode(FloatColor.parse(view.getLineColor()));
	    	table.setGroup(view.getLineType());
	    	this.hook.loadFromRecord(inHelper, inGame, view.count());
		}
		return true;
	}
	
	public int save(SaveHelper inHelper, int inGame, int inReel) {
		// The new row is passed id -1, and the id returned by saveFinaleConfig keys the hook
		// settings, so the row must be saved first.
		FinaleConfig view = new FinaleConfig(-1, inGame, 
				                length, 
				                extra, 
				                enabled?"TRUE":"FALSE", 
				                mode, 
				                table.getIndex(), 
				                table.getColorMode().toString(), 
				                table.getGroup());
		int result = inHelper.saveFinaleConfig(view);
		this.hook.saveToRecord(inHelper, inGame, result);
		return result;
	}
	
	public PointF drawNormal(Canvas inCanvas, float inCenterX, MatrixHelper inHelper, Vector inShapes) {
		 PointF toWorker = null;
		 if(inHelper.syncValues()) {
			 GameState state = GameState.getInstance();
			 // The anchor sits above the world rod's length by this rod's total length, mapped to
			 // view coordinates.
			 int spool_y = state.getWorld().getRod().getLengthInt();
			 toWorker = new PointMapper().toViewPoint(inCenterX, (spool_y - this.getTotalLength()), inHelper);
			 // Sprite scale follows the helper's X scale divided by 10, with a floor of 0.10.
			 this.secondarySprite.setScale(inHelper.getScaleX()/10.0f);
			 this.secondarySprite.setScalingEnabled(true);
			 this.secondarySprite.setMinScale(0.10f);
			 this.secondarySprite.drawAt(inCanvas, (int)toWorker.x, (int)toWorker.y);
			 
			 // The hook is shifted by half the tip paint width, scaled the same way, and the shift
			 // is doubled for modes other than 1.
			 int offset = (int)(((this.getHook().getPaintForTip().getWidth()/2)/10.0f)*inHelper.getScaleX());
			 offset = offset*(this.isModeOne()?1:2);
			 // The hook distance is the extra offset, which is total length minus length.
			 this.getHook().setDistance((int)(getTotalLength()-getLength()));
			 PointF handle = this.getHook().drawCursor(inCanvas, inCenterX+offset, inHelper, inShapes);
			 ARGBColor color = state.getWorld().getMainLine().getSettings().getArgbColor();
			 Paint worker = new Paint();
			 worker.setAntiAlias(true);
			 // The connecting line uses the main line color at half alpha, 128 of 255.
			 worker.setARGB(128, color.getR255(), color.getG255(), color.getB255());
			 CanvasText.drawLine(inCanvas, toWorker.x + 1.0f, toWorker.y, handle.x, handle.y, worker);
		 }
		 return toWorker;
	}

	/**
	 * Mode 0 sets the length; other modes set extra, and only while enabled.
	 */
	public void setValue(int inValue) {
		if(this.isModeZero()) {
			this.setLength(inValue);
		} else {
			if(isEnabled()) {
				this.setExtra(inValue);
			}
		}
	}
	
	public ReelSettings getHook() {
		return hook;
	}
	
	public PointF drawSecondary(Canvas inCanvas, float inCenterX, MatrixHelper inHelper, Vector inShapes) {
		 PointF toWorker = null;
		 if(inHelper.syncValues()) {
			 int spool_y = GameState.getInstance().getWorld().getRod().getLengthInt();
			 toWorker = new PointMapper().toViewPoint(inCenterX, (spool_y - this.getTotalLength()), inHelper);
			 this.sprite.setScale(inHelper.getScaleX()/10.0f);
			 this.sprite.setScalingEnabled(true);
			 this.sprite.setMinScale(0.10f);
			 this.sprite.drawAt(inCanvas, (int)toWorker.x, (int)toWorker.y);
			 // Mode 0 draws its hook with no distance, at the center.
			 this.getHook().setDistance(0);
			 this.getHook().drawCursor(inCanvas, inCenterX, inHelper, inShapes);
		 }
		 return toWorker;
	}
	
	public void setLength(int inLength) {
		length = inLength;
	}
	
	public WeightTable getTable() {
		return table;
	}
	
	public void setExtra(int inExtra) {
		extra = inExtra;
	}

	public int getLength() {
		return length;
	}
	
	public int getExtra() {
		return extra;
	}
	
	public float getTotalLength() {
		return this.getExtra()+this.getLength();
	}

	public boolean isModeOne() {
		return (mode == 1);
	}

	public boolean isModeTwo() {
		return (mode == 2);
	}
	
	public boolean isModeZero() {
		return (mode == 0);
	}
}
