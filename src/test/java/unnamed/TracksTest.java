/*
 * Checks four track templates for their height and obstacle count and for a start point that is
 * box-clear at 4. Each must have five to ten checkpoints, each below the track height, clear and
 * box-clear at 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import lenz.htw.ai4g.track.TrackTemplate;

import org.junit.Test;

public class TracksTest {

	@Test
	public void eachTrackHasObstaclesAClearStartAndFiveToTenClearCheckpoints() {
		TrackTemplate[] tracks = {new BorderTrack(), new CenterBlockTrack(), new TwinBlockTrack(), new CrossTrack()};
		// Both arrays are indexed in the same order as tracks.
		int[] heights = {1000, 1000, 800, 1000};
		int[] obstacles = {4, 5, 6, 10};
		for (int i = 0; i < tracks.length; i++) {
			TrackTemplate track = tracks[i];
			String name = track.getClass().getSimpleName();
			assertEquals(name, heights[i], track.getHeight());
			assertEquals(name, obstacles[i], track.getObstacles().length);
			Point start = track.getStartPoint();
			assertTrue(name + " start " + start, track.isBoxClear(start.x, start.y, 0, 4));
			int count = track.getStartPoints().length;
			assertTrue(name + " has " + count, count >= 5 && count <= 10);
			for (Point p : track.getStartPoints()) {
				assertTrue(name + " checkpoint " + p, p.y < track.getHeight() && track.isClear(p.x, p.y) && track.isBoxClear(p.x, p.y, 0, 10));
			}
		}
	}
}
