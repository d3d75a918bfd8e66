package lenz.htw.ai4g.track;

import java.awt.Point;
import java.awt.Polygon;

/**
 * Contains the geometry information of a racing track as well as its
 * height and start points.
 * 
 * Offers collision tests against the track's obstacles.
 */
public abstract class TrackTemplate {

	/**
	 * Contains the collision geometry of the track.
	 */
	protected Polygon[] obstacles;

	/**
	 * Starting points of cars.
	 */
	protected Point[] startPoints;

	/**
	 * Get the obstacle polygons of this track.
	 */
	public final Polygon[] getObstacles() {
		return obstacles;
	}

	/**
	 * Gets the start points of this track.
	 */
	public final Point[] getStartPoints() {
		return startPoints;
	}

	/**
	 * Creates a playable {@link Track} instance of this template.
	 */
	public final Track createTrack() {
		// Each call builds a new Track with its own copied obstacles.
		return new Track(this);
	}

	/**
	 * Tests whether the point lies outside of all obstacles.
	 */
	public final boolean isClear(float x, float y) {
		// Throws NullPointerException if the subclass never set obstacles. An empty array means
		// every point is clear.
		for (Polygon obstacle : obstacles) {
			if (obstacle.contains(x, y))
				return false;
		}
		return true;
	}

	/**
	 * Tests four points around (x, y) at the given distance, rotated by the
	 * heading.
	 */
	public final boolean isBoxClear(float x, float y, float heading,
			float width) {
		// (fx, fy) is the heading direction scaled to width. The four tests below rotate it by 0,
		// 90, 180 and 270 degrees, giving the corners of a diamond with radius width around (x,
		// y).
		float fx = (float) Math.cos(heading) * width, fy = (float) Math
				.sin(heading) * width;
		// Stops at the first blocked point, so later points are tested only while earlier ones are
		// clear.
		if (!isClear(x + fx, y + fy))
			return false;
		if (!isClear(x - fy, y + fx))
			return false;
		if (!isClear(x - fx, y - fy))
			return false;
		if (!isClear(x + fy, y - fx))
			return false;
		return true;
	}

	/**
	 * Gets the height of this track
	 */
	public abstract int getHeight();

	/**
	 * Returns the start point of this track.
	 */
	public abstract Point getStartPoint();

}
