/*
 * Draws each frame: a camera fitted to the unfinished cars, then the cars, the track, optional AI
 * debug output, the labels and the scoreboard. Also supplies a millisecond clock and a
 * list-to-FloatBuffer helper.
 */
package lenz.htw.ai4g;

import java.nio.FloatBuffer;
import java.util.List;

import lenz.htw.ai4g.ai.Car;
import lenz.htw.ai4g.track.TrackRenderer;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;

public final class SystemUtil implements Renderer {

	private TrackRenderer track;

	// dynamic camera (based on the positions of the cars)
	private float scale = 0;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;


	public SystemUtil(TrackRenderer track) {
		this.track = track;
	}


	@Override
	public final void render(List<Car> carsList, int elapsed) {

		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

		// dynamic camera (based on the positions of the cars)
		float currentMinX = Float.MAX_VALUE;
		float currentMaxX = Float.MIN_VALUE;
		float currentMinY = Float.MAX_VALUE;
		float currentMaxY = Float.MIN_VALUE;
		for (Car car : carsList) {
			if (!car.isFinished()) {
				currentMinX = Math.min(car.posX, currentMinX);
				currentMaxX = Math.max(car.posX, currentMaxX);
				currentMinY = Math.min(car.posY, currentMinY);
				currentMaxY = Math.max(car.posY, currentMaxY);
			}
		}

		// calculate the current scale and zoom accordingly
		scale = Math.min(0.05f, 1.5f / (Math.max(currentMaxX - currentMinX, currentMaxY - currentMinY) + 15));
		minX = currentMinX;
		maxX = currentMaxX;
		minY = currentMinY;
		maxY = currentMaxY;

		// set up camera
		GL11.glLoadIdentity();
		GL11.glRotatef(-5, 1, 0, 0);

		GL11.glScalef(scale, scale, scale * 50);
		// Centres the view on the middle of the cars' bounding box, shifted by 2 units in y.
		GL11.glTranslatef(-(currentMinX + currentMaxX) / 2, -(currentMinY + currentMaxY) / 2 - 2, 0);

		// draw cars
		for (Car car : carsList) {
			if (!car.isFinished()) {
				track.drawCar(car);
			}
		}

		// draw track
		track.drawTrack();

		// draw debug things
		if (!Simulator.traceMode) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			for (Car car : carsList) {
				if (!car.isFinished()) {
					car.drawDebug();
				}
			}
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glColor3f(1, 1, 1);
		}

		// draw the labels of the cars
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		for (Car car : carsList) {
			if (!car.isFinished()) {
				track.drawCarLabel(car);
			}
		}

		// draw scoreboard
		track.drawScoreboard(carsList, elapsed);

		// restore state
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

	public static FloatBuffer toFloatBuffer(List<Float> list) {
		FloatBuffer buffer = BufferUtils.createFloatBuffer(list.size());
		for (Float nr : list) {
			buffer.put(nr.floatValue());
		}
		// flip the buffer
		buffer.flip();
		return buffer;
	}

	public static long getTimeMillis() {
		// Ticks are multiplied by 1000 before dividing by ticks per second, so the integer
		// division keeps millisecond precision.
		return Sys.getTime() * 1000L / Sys.getTimerResolution();
	}
}
