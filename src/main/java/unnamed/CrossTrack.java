/*
 * 1000 by 1000 walled track with six 20-unit bars: a 200-unit arm on each side of the centre and
 * two diagonals crossing at (500,500). The start at (500,600) lies below the diagonals, which end
 * at y 570.
 */
package unnamed;

import java.awt.Point;
import java.awt.Polygon;

public final class CrossTrack extends ObstacleTrack {

	public CrossTrack() {
		this.obstacles = new Polygon[]{createPolygon(-40, -40, 1040, -40, 1000, 0, 0, 0), createPolygon(-40, -40, 0, 0, 0, 1000, -40, 1040), createPolygon(1040, -40, 1040, 1040, 1000, 1000, 1000, 0), createPolygon(0, 1000, 1000, 1000, 1040, 1040, -40, 1040), createLine(100, 450, 300, 450), createLine(700, 550, 900, 550), createLine(450, 100, 450, 300), createLine(550, 700, 550, 900), createLine(430, 430, 570, 570), createLine(430, 570, 570, 430)};
		this.placeRandomPoints();
	}

	@Override
	public final int getHeight() {
		return 1000;
	}

	@Override
	public final Point getStartPoint() {
		return new Point(500, 600);
	}
}
