/*
 * Helpers for polygon tracks. Subclass constructors assign obstacles from coordinate lists or
 * thick segments, then call placeRandomPoints to fill startPoints.
 */
package unnamed;

import java.awt.Point;
import java.awt.Polygon;
import java.util.Random;

import lenz.htw.ai4g.track.TrackTemplate;

public abstract class ObstacleTrack extends TrackTemplate {

	/**
	 * Reads x, y pairs in order; for example (0,0, 10,0, 10,10) gives a triangle.
	 */
	protected static Polygon createPolygon(int ... coordinates) {
		assert (coordinates.length & 1) == 0;

		Polygon polygon = new Polygon();

		for(int i = 0; i < coordinates.length; i += 2) {
			polygon.addPoint(coordinates[i], coordinates[i + 1]);
		}

		return polygon;
	}

	// builds a quad reaching 10 units to each side of the segment
	protected static Polygon createLine(int x1, int y1, int x2, int y2) {
		Polygon polygon = new Polygon();
		int normalX = -(y2 - y1);
		int normalY = x2 - x1;
		float length = (float)Math.sqrt(normalX * normalX + normalY * normalY);
		// Offsets are truncated to int. For example, (100,450)-(300,450) gives normal (0,200),
		// length 200, offset (0,10), and a quad from y 440 to 460.
		int offsetX = (int)(normalX * (10.0F / length));
		int offsetY = (int)(normalY * (10.0F / length));
		polygon.addPoint(x1 - offsetX, y1 - offsetY);
		polygon.addPoint(x2 - offsetX, y2 - offsetY);
		polygon.addPoint(x2 + offsetX, y2 + offsetY);
		polygon.addPoint(x1 + offsetX, y1 + offsetY);
		return polygon;
	}

	protected final void placeRandomPoints() {
		Random random = new Random();
		// Picks 5 to 10 points. Each is redrawn, with x in 0..999 and y below getHeight(), until
		// both inherited clearance checks accept it.
		int count = random.nextInt(6) + 5;
		this.startPoints = new Point[count];

		for(int i = 0; i < count; ++i) {
			do {
				this.startPoints[i] = new Point(random.nextInt(1000), random.nextInt(this.getHeight()));
			} while(!this.isClear(this.startPoints[i].x, this.startPoints[i].y) || !this.isBoxClear(this.startPoints[i].x, this.startPoints[i].y, 0.0F, 10.0F));
		}

	}
}
