package app.geometry;

public class BoundedAngle {
	/**
	 * -999 marks a limit as unset, so -999 itself can never serve as a real bound.
	 */
	private float minAngle = -999f;
	private float maxAngle = -999f;
	private float angle = 0;
	
	/** 
	 * @param initialAngle initial value of the angle
	 */
	public BoundedAngle(float initialAngle) {
		setAngle(initialAngle);
	}
	
	/** 
	 * @param initialAngle initial value of the angle
	 * @param minAngle minimum allowed angle, or -999 to set no limit
	 * @param maxAngle maximum allowed angle, or -999 to set no limit
	 */
	public BoundedAngle(float initialAngle, float minAngle, float maxAngle) {
		// Limits are set before the angle so that the initial value is clamped too.
		setMinAngle(minAngle);
		setMaxAngle(maxAngle);
		setAngle(initialAngle);
	}
	
	public float getAngle() {
		return angle;
	}
	
	public void addAngle(float angle) {
		setAngle(this.angle + angle);
	}
	
	public float getMaxAngle() {
		return maxAngle;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
		
		// The max check runs first, so if min exceeds max the angle ends up at min.
		if (maxAngle != -999f && this.angle > maxAngle)
			this.angle = maxAngle;
		if (minAngle != -999f && this.angle < minAngle)
			this.angle = minAngle;
	}
	
	public float getMinAngle() {
		return minAngle;
	}
	
	public void setMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}
	
	public float getRadians() {
		return (float) (angle * Math.PI / 180);
	}
	
	public void setMinAngle(float minAngle) {
		this.minAngle = minAngle;
	}

	public void setRadians(float radians) {
		setAngle((float) (radians * 180 / Math.PI));
	}
}
