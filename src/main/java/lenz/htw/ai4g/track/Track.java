package lenz.htw.ai4g.track;

import java.awt.Polygon;

/**
 * A playable track. Contains the initial arrangement of obstacles
 * and zones for this track.
 */
public class Track {

	/**
	 * Game viewport coordinates: Always 1000x height
	 */
	private int width = 1000, height;

	/**
	 * These obstacles are drawn on screen and act as static collision shapes for cars
	 */
	private Polygon[] obstacles;

	/**
	 * Track sections where the car moves with reduced speed
	 */
	private Polygon[] slowZones;
	
	/**
	 * Track sections where the car moves faster
	 */
	private Polygon[] fastZones;

	/**
	 * Copies the template's obstacles so the track owns its own Polygon instances. Slow and fast
	 * zones are always null here, so callers of their getters must handle null.
	 */
	protected Track(TrackTemplate template) {
		height = template.getHeight();
		obstacles = copyPolygons(template.getObstacles());
		slowZones = copyPolygons(null);
		fastZones = copyPolygons(null);
	}

	/**
	 * Creates a deep copy of the given array of polygons.
	 */
	private static Polygon[] copyPolygons(Polygon[] polygons) {
		// A null array stays null; a null element inside a non-null array throws
		// NullPointerException.
		if (polygons == null)
			return null;
		Polygon[] copies = new Polygon[polygons.length];
		for (int i = 0; i < polygons.length; ++i) {
			// The Polygon constructor copies the first npoints coordinates, so later edits to the
			// template do not reach this track.
			copies[i] = new Polygon(polygons[i].xpoints,
					polygons[i].ypoints, polygons[i].npoints);
		}
		return copies;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}

	/**
	 * Returns the internal array itself, so callers can change this track's obstacles.
	 */
	public Polygon[] getObstacles() {
		return obstacles;
	}

	public Polygon[] getSlowZones() {
		return slowZones;
	}

	public Polygon[] getFastZones() {
		return fastZones;
	}

}
