/*
 * Holds one car's position, heading and velocity and advances them by the real time since the last
 * move, using the attached AI's requested accelerations and the limits from its Info. placeOnTrack
 * must run before Info is built and before move, and attachAi must run before move, because these
 * read the track and the AI. checkpointsPassed counts progress, and the next target is the track's
 * start point at that index.
 */
package lenz.htw.ai4g.ai;

import java.awt.Point;

import lenz.htw.ai4g.SystemUtil;
import lenz.htw.ai4g.track.TrackTemplate;

import org.lwjgl.util.vector.Vector2f;

import unnamed.Texture;

/**
 * Car.
 * <p/>
 * Position and physical state of a car driven by an AI.
 */
public final class Car {

	// position
	public float posX;
	public float posY;

	public float heading;

	// physics
	public Vector2f velocity = new Vector2f(0, 0);

	public float angularVelocity;

	// ai
	private AI ai;
	protected TrackTemplate track;
	private String name; // works as Label
	private Texture texture;

	public int checkpointsPassed;
	private long lastUpdateTime;


	/**
	 * Position car on its start point.
	 *
	 * @param track the track to race on
	 */
	public final void placeOnTrack(TrackTemplate track) {
		this.track = track;

		// reset stuff
		checkpointsPassed = 0;

		// place the car on the start point
		posX = track.getStartPoint().x;
		posY = track.getStartPoint().y;
		heading = 0f;

		// reset physics clock
		lastUpdateTime = SystemUtil.getTimeMillis();
	}

	public final void move() {

		if (isFinished()) {
			return;
		}

		// get elapsed time in milli seconds since the last call
		long now = SystemUtil.getTimeMillis();
		long elapsedTime = (now - lastUpdateTime);
		// A call within the same millisecond does nothing and keeps lastUpdateTime, so that time
		// adds up for the next call.
		if (elapsedTime > 0) {

			float deltaTime = elapsedTime / 1000f;
			float force = clamp(ai.getAcceleration(), ai.info.getMinAcceleration(), ai.info.getMaxAcceleration()) * deltaTime;

			// apply drag and accelerate along the heading
			Vector2f.add((Vector2f) velocity.scale(1 - .35f * deltaTime),
					new Vector2f((float) (force * Math.cos(heading)), (float) (force * Math.sin(heading))), velocity);

			float speed = velocity.length();
			// Above 28 the vector is scaled back to that length, e.g. a speed of 30 is multiplied
			// by 28/30.
			if (speed > ai.info.getMaxVelocity()) {
				velocity = (Vector2f) velocity.scale(ai.info.getMaxVelocity() / speed);
			}
			else if (speed < ai.info.getMinVelocity()) {
				velocity = (Vector2f) velocity.scale(ai.info.getMinVelocity() / speed);
			}


			if (speed > .001f || speed < -.001f) {
				float newX = posX + velocity.getX() * deltaTime;
				float newY = posY + velocity.getY() * deltaTime;


				// The box at the new position is tested with the current heading; only a clear
				// move updates position, angular velocity and heading.
				if (track.isBoxClear(newX, newY, heading, 4f)) {
					posX = newX;
					posY = newY;

					angularVelocity += clamp(ai.getAngularAcceleration(), -ai.info.getMaxAngularAcceleration(), ai.info.getMaxAngularAcceleration()) * deltaTime;
					if (angularVelocity > ai.info.getMaxAngularVelocity()) {
						angularVelocity = ai.info.getMaxAngularVelocity();
					}
					else if (angularVelocity < -ai.info.getMaxAngularVelocity()) {
						angularVelocity = -ai.info.getMaxAngularVelocity();
					}

					heading += angularVelocity * deltaTime;
					// Keeps heading within -π..π, e.g. 3.2 becomes 3.2 - 2π ≈ -3.08.
					if (heading > Math.PI) {
						heading -= 2 * Math.PI;
					}
					if (heading < -Math.PI) {
						heading += 2 * Math.PI;
					}
				}
				else {
					velocity = (Vector2f) velocity.scale(-0.5f); // collision: reverse and halve the velocity
				}
			}

			lastUpdateTime = now;
		}
	}

	public final boolean passedCheckpoint() {
		// A squared distance under 25 means the car is within 5 units of the checkpoint.
		if (ai.info.getCurrentCheckpoint().distanceSq(posX, posY) < 25) {
			checkpointsPassed++;
			return true;
		}
		return false;
	}

	public final boolean isFinished() {
		return checkpointsPassed == track.getStartPoints().length;
	}


	private static float clamp(float val, float min, float max) {
		return Math.min(max, Math.max(min, val));
	}


	public final String getName() {
		return name;
	}

	public final void attachAi(AI ai) {
		this.ai = ai;

		// Labels are at most 15 upper-case characters; e.g. "Kühler" becomes "K HLER" because Ü
		// lies above the backslash.
		String label = ai.getName().toUpperCase();
		if (label.length() > 15) {
			label = label.substring(0, 15);
		}

		// replace characters outside ' '..'\\' with spaces
		for (int i = 0; i < label.length(); i++) {
			if (label.charAt(i) < ' ' || label.charAt(i) > '\\') {
				label = label.substring(0, i) + " " + label.substring(i + 1, label.length());
			}
		}
		name = label;
		if (ai.getTextureResourceName() != null) {
			texture = new Texture(ai.getTextureResourceName());
		}
	}

	public final Texture getTexture() {
		return texture;
	}

	public final Point getCheckpoint() {
		return track.getStartPoints()[checkpointsPassed];
	}

	public final void drawDebug() {
		ai.drawDebugStuff();
	}
}
