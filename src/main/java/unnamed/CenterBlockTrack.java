/*
 * 1000 by 1000 walled track with an octagonal block spanning 400 to 600 on both axes. The start at
 * y 380 lies just above the block, and random points are placed after the obstacles.
 */
package unnamed;

import java.awt.Point;
import java.awt.Polygon;

public final class CenterBlockTrack extends ObstacleTrack {

	public CenterBlockTrack() {
		this.obstacles = new Polygon[]{createPolygon(-40, -40, 1040, -40, 1000, 0, 0, 0), createPolygon(-40, -40, 0, 0, 0, 1000, -40, 1040), createPolygon(1040, -40, 1040, 1040, 1000, 1000, 1000, 0), createPolygon(0, 1000, 1000, 1000, 1040, 1040, -40, 1040), createPolygon(400, 550, 400, 450, 450, 400, 550, 400, 600, 450, 600, 550, 550, 600, 450, 600)};
		this.placeRandomPoints();
	}

	@Override
	public final int getHeight() {
		return 1000;
	}

	@Override
	public final Point getStartPoint() {
		return new Point(500, 380);
	}
}
