/*
 * 1000 by 1000 track whose only obstacles are four 40-unit wall trapezoids outside the square's
 * edges, with its start at the centre and random points added afterwards.
 */
package unnamed;

import java.awt.Point;
import java.awt.Polygon;

public final class BorderTrack extends ObstacleTrack {

	public BorderTrack() {
		this.obstacles = new Polygon[]{createPolygon(-40, -40, 1040, -40, 1000, 0, 0, 0), createPolygon(-40, -40, 0, 0, 0, 1000, -40, 1040), createPolygon(1040, -40, 1040, 1040, 1000, 1000, 1000, 0), createPolygon(0, 1000, 1000, 1000, 1040, 1040, -40, 1040)};
		this.placeRandomPoints();
	}

	@Override
	public final int getHeight() {
		return 1000;
	}

	@Override
	public final Point getStartPoint() {
		return new Point(500, 500);
	}
}
