/*
 * 1000 by 800 walled track with two octagonal blocks, 200 units across, centred at (300,400) and
 * (700,400). The start (500,400) lies in the gap between them.
 */
package unnamed;

import java.awt.Point;
import java.awt.Polygon;

public final class TwinBlockTrack extends ObstacleTrack {

	public TwinBlockTrack() {
		this.obstacles = new Polygon[]{createPolygon(-40, -40, 1040, -40, 1000, 0, 0, 0), createPolygon(-40, -40, 0, 0, 0, 800, -40, 840), createPolygon(1040, -40, 1040, 840, 1000, 800, 1000, 0), createPolygon(0, 800, 1000, 800, 1040, 840, -40, 840), createPolygon(200, 450, 200, 350, 250, 300, 350, 300, 400, 350, 400, 450, 350, 500, 250, 500), createPolygon(600, 450, 600, 350, 650, 300, 750, 300, 800, 350, 800, 450, 750, 500, 650, 500)};
		this.placeRandomPoints();
	}

	@Override
	public final int getHeight() {
		// This value also bounds the y range of the random points chosen in placeRandomPoints.
		return 800;
	}

	@Override
	public final Point getStartPoint() {
		return new Point(500, 400);
	}
}
