package lenz.htw.ai4g.track;

import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;
import java.util.List;

import org.lwjgl.opengl.GL11;

import lenz.htw.ai4g.ai.Car;
import unnamed.BitmapFont;
import unnamed.Model;
import unnamed.Texture;

/**
 * Renders a race track, cars and a scoreboard.
 */
public final class TrackRenderer {

	private TrackTemplate track;

	/**
	 * The drawn obstacle polygons with line coordinates scaled to 100ths of a
	 * pixel for anti-aliasing
	 */
	private Polygon[] outlines;

	/**
	 * Aspect ratio of the current viewport; Used for scoreboard rendering
	 */
	private float aspectRatio;

	/**
	 * Ground sprite
	 */
	private Texture groundTexture;

	/**
	 * Car model
	 */
	private Model carModel;

	/**
	 * Checkpoint model
	 */
	private Model coneModel;

	/**
	 * Sprite for placing
	 */
	private Texture goldTexture, silverTexture, bronzeTexture;

	private BitmapFont font;

	/**
	 * Creates a new renderer. The aspect ratio positions the scoreboard.
	 */
	public TrackRenderer(TrackTemplate track, float aspectRatio) {
		this.track = track;
		this.aspectRatio = aspectRatio;
		groundTexture = new Texture("ground.png", 6);

		goldTexture = new Texture("gold.png");
		silverTexture = new Texture("silver.png");
		bronzeTexture = new Texture("bronze.png");

		computeOutlines();
		try {
			carModel = new Model("car.obj");
		} catch (IOException ex) {
			throw new RuntimeException("Unable to load car model", ex);
		}
		try {
			coneModel = new Model("cone.obj");
		} catch (IOException ex) {
			throw new RuntimeException("Unable to load checkpoint model", ex);
		}
		font = new BitmapFont("font");
	}

	public final void drawTrack() {
		int i = 0;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		for (Polygon obstacle : track.getObstacles()) {
			// Relies on outlines lining up index for index with the obstacles read when
			// computeOutlines ran. Replacing the obstacle array afterwards breaks this.
			Polygon outline = outlines[i];
			// Fills the outline as a fan. This is only correct for polygons that are convex from
			// their first vertex.
			GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glColor3f(0, 0, 1);
			for (int j = 0; j < obstacle.npoints; ++j) {
				// Draw outside of the obstacle with vertex color 0,0,1
				GL11.glVertex3f(outline.xpoints[j] / 100f, outline.ypoints[j] / 100f, 1);
			}
			GL11.glEnd();
			// Builds a ring from the outer outline at z 1 to the obstacle edge at z 0, fading from
			// magenta to dark magenta.
			GL11.glBegin(GL11.GL_QUAD_STRIP);
			for (int j = 0; j < obstacle.npoints; ++j) {
				// Draw outside of the obstacle with vertex color 1,0,1 - fully magenta
				GL11.glColor3f(1, 0, 1);
				GL11.glVertex3f(outline.xpoints[j] / 100f, outline.ypoints[j] / 100f, 1);
				// Inside at this vertex: fade to dark magenta
				GL11.glColor3f(0.5f, 0, 0.5f);
				GL11.glVertex3i(obstacle.xpoints[j], obstacle.ypoints[j], 0);
			}
			// Draw yet another extra quad to close the strip
			GL11.glColor3f(1, 0, 1);
			// Repeats vertex 0 so the ring closes between the last and first points.
			GL11.glVertex3f(outline.xpoints[0] / 100f, outline.ypoints[0] / 100f, 1);
			GL11.glColor3f(0.5f, 0, 0.5f);
			GL11.glVertex3i(obstacle.xpoints[0], obstacle.ypoints[0], 0);
			GL11.glEnd();
			++i;
		}
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1, 1, 1);
		// Starting points are drawn as cones.
		for (Point point : track.startPoints) {
			GL11.glPushMatrix();
			GL11.glTranslatef(point.x, point.y, 0);
			GL11.glScalef(11, 11, 1.65f);
			coneModel.render();
			GL11.glPopMatrix();
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, groundTexture.getId());
		GL11.glBegin(GL11.GL_QUADS);
		// The texture repeats 20 times across the 1000-unit width, and proportionally along the
		// height. For example, a height of 500 gives 10 repeats.
		GL11.glTexCoord2f(0, 20f * track.getHeight() / 1000f);
		GL11.glVertex2i(0, track.getHeight());
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2i(0, 0);
		GL11.glTexCoord2f(20f, 0);
		GL11.glVertex2i(1000, 0);
		GL11.glTexCoord2f(20f, 20f * track.getHeight() / 1000f);
		GL11.glVertex2i(1000, track.getHeight());
		GL11.glEnd();
	}

	/**
	 * Computes a new set of polygons that enclose the track's obstacles, but are
	 * drawn larger and 100 times its size for anti-aliasing. (100, because
	 * GL renders lines on subpixel level, therefore we manually draw
	 * sub-pixel lines with integer coordinates)
	 */
	private void computeOutlines() {
		outlines = new Polygon[track.obstacles.length];
		int i = 0;
		for (Polygon obstacle : track.obstacles) {
			Polygon outline = new Polygon();
			outlines[i] = outline;
			for (int j = 0; j < obstacle.npoints; ++j) {
				// Unit vector b-a
				float ax = obstacle.xpoints[((j - 1)+obstacle.npoints)%obstacle.npoints] - obstacle.xpoints[j];
				float ay = obstacle.ypoints[((j - 1)+obstacle.npoints)%obstacle.npoints] - obstacle.ypoints[j];
				float al = (float) Math.sqrt(ax * ax + ay * ay);
				ax /= al;
				ay /= al;
				// Unit vector b-c
				float cx = obstacle.xpoints[((j + 1) % obstacle.npoints)] - obstacle.xpoints[j];
				float cy = obstacle.ypoints[((j + 1) % obstacle.npoints)] - obstacle.ypoints[j];
				float cl = (float) Math.sqrt(cx * cx + cy * cy);
				cx /= cl;
				cy /= cl;
				// Offset from the two unit vectors, scaled to a length of 5
				float x = ay-cy, y = cx-ax;
				// Dividing by length/5 rescales the offset to exactly 5 units.
				float l = (float) Math.sqrt(x*x+y*y) / 5f;
				x/=l;
				y/=l;
				// Stores coordinates times 100 as integers, keeping two decimal places. drawTrack
				// divides by 100 again; for example, 12.345 becomes 1234 and then 12.34.
				outline.addPoint((int) ((obstacle.xpoints[j] + x) * 100f),
						(int) ((obstacle.ypoints[j] + y) * 100f));
			}
			++i;
		}
	}

	/**
	 * Renders a {@link Car} at its current position
	 */
	public final void drawCar(Car car) {
		GL11.glPushMatrix();
		GL11.glTranslatef(car.posX, car.posY, 0);
		// Converts heading from radians to degrees. The 90-degree shift aligns the model's forward
		// axis with heading 0.
		GL11.glRotated((car.heading * 180f / Math.PI) - 90, 0, 0, 1);
		GL11.glScalef(7, 7, 1f);
		if (car.getTexture() != null) {
			// Once set, the texture stays on the shared model, so a car without a texture is drawn
			// with the previous car's texture.
			carModel.setTexture(car.getTexture());
		}
		carModel.render();
		GL11.glPopMatrix();
	}

	/**
	 * Draws a {@link Car}'s name tag at its current coordinates
	 */
	public final void drawCarLabel(Car car) {
		font.drawCentered(car.posX, car.posY + 3, 1, 4, car.getName());
	}

	/**
	 * Renders a scoreboard showing the elapsed time and the checkpoints of cars
	 */
	public final void drawScoreboard(List<Car> cars, int millis) {
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor4f(0, 0, 1, 0.3f);
		GL11.glVertex3f(aspectRatio - 0.65f, 0.95f, 5);
		GL11.glColor4f(0, 0, 0, 0.3f);
		// The panel grows downward by 0.08 for each car, matching the row spacing below.
		GL11.glVertex3f(aspectRatio - 0.65f, 0.77f - 0.08f * cars.size(), 5);
		GL11.glColor4f(1, 0, 0, 0.3f);
		GL11.glVertex3f(aspectRatio - 0.05f, 0.77f - 0.08f * cars.size(), 5);
		GL11.glColor4f(0, 0, 0, 0.3f);
		GL11.glVertex3f(aspectRatio - 0.05f, 0.95f, 5);
		GL11.glEnd();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1, 0.7f, 0.3f);
		// Formats time as mm:ss.mmm, for example 83456 ms becomes 01:23.456. Minutes are not
		// wrapped at 60.
		font.drawAt(aspectRatio - 0.6f, 0.84f, 5, 0.08f, String.format("%02d:%02d.%03d", millis/60000, (millis/1000)%60, millis % 1000));
		GL11.glColor3f(1, 1, 1);
		float y = 0.72f;
		int lastCheckpoint = -1;
		for (Car car : cars) {
			// Shows a checkpoint number only when it differs from the row above, so consecutive
			// cars on the same checkpoint share one label. The list order therefore sets the
			// grouping.
			if (car.checkpointsPassed != lastCheckpoint) {
				font.drawAt(aspectRatio - 0.6f, y, 5, 0.08f, String.valueOf(lastCheckpoint = car.checkpointsPassed));
			}
			font.drawAt(aspectRatio - 0.5f, y, 5, 0.08f, car.getName());
			y -= 0.08f;
		}
	}

	/**
	 * Renders the top 3 cars (ranging from gold to bronze)
	 */
	public final void drawPodium(Car firstplace, Car secondplace, Car thirdplace) {
		GL11.glLoadIdentity();
		GL11.glEnable(GL11.GL_BLEND);
		drawSprite(goldTexture, 0, -0.55f, 0.4f);
		GL11.glPushMatrix();
		GL11.glTranslatef(0, 0.2f, 3);
		font.drawCentered(0, 0.55f, 0, 0.15f, firstplace.getName());
		GL11.glRotatef(-60, 1, 0, 0);
		GL11.glRotatef(145, 0, 0, 1);
		GL11.glScalef(0.6f, 0.6f, 0.6f);
		carModel.render();
		GL11.glPopMatrix();
		// A place without a car, or whose car has not finished, is not drawn. Third place is drawn
		// only when second place has finished too.
		if (secondplace != null && secondplace.isFinished()) {
			drawSprite(silverTexture, -0.85f, -0.6f, 0.3f);
			GL11.glPushMatrix();
			GL11.glTranslatef(-0.9f, 0, 3);
			font.drawCentered(0, 0.5f, 0, 0.1f, secondplace.getName());
			GL11.glRotatef(-60, 1, 0, 0);
			GL11.glRotatef(135, 0, 0, 1);
			GL11.glScalef(0.5f, 0.5f, 0.5f);
			carModel.render();
			GL11.glPopMatrix();
			if (thirdplace != null && thirdplace.isFinished()) {
				drawSprite(bronzeTexture, 0.85f, -0.6f, 0.26f);
				// This transform has no push/pop, so it stays on the matrix until the next
				// glLoadIdentity.
				GL11.glTranslatef(0.9f, 0, 3);
				font.drawCentered(0, 0.45f, 0, 0.1f, thirdplace.getName());
				GL11.glRotatef(-60, 1, 0, 0);
				GL11.glRotatef(135, 0, 0, 1);
				GL11.glScalef(0.4f, 0.4f, 0.4f);
				carModel.render();
			}
		}
		GL11.glDisable(GL11.GL_BLEND);
	}

	/**
	 * Draws a textured quad from -1 to 1 scaled by scale at depth 5; v=0 is at the top edge.
	 */
	private static void drawSprite(Texture texture, float x, float y, float scale) {
		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, 5);
		GL11.glScalef(scale, scale, 1);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getId());
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f(-1, 1, 0);
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex3f(-1, -1, 0);
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex3f(1, -1, 0);
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex3f(1, 1, 0);
		GL11.glEnd();
		GL11.glPopMatrix();
	}

}
