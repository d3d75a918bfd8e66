package lenz.htw.ai4g.ai;

import java.awt.Point;

import lenz.htw.ai4g.track.Track;

import org.lwjgl.util.vector.Vector2f;

/**
 * Provide information about the current state of the current race
 * and the state of the players car.
 */
public class Info {

	private Car car;
	private Track world;

	/**
	 * The car must already be placed on a track, because the world is built from car.track. Each
	 * Info gets its own Track.
	 */
	public Info(Car car) {
		this.car = car;
		// construct the AI world
		world = car.track.createTrack();
	}

	/**
	 * The track the AI is racing on (or at least the restricting elements of the track).
	 *
	 * @return all the restrictions on the track
	 */
	public Track getWorld() {
		return world;
	}

	/**
	 * Return the target the car is currently driving toward in absolute coordinates.
	 *
	 * @return the current checkpoint.
	 */
	public Point getCurrentCheckpoint() {
		// Only valid while the car has not finished. After the last checkpoint, the index runs
		// past the checkpoint array.
		return car.getCheckpoint();
	}

	/**
	 * Returns the current position on the x-axis in absolute coordinates.
	 *
	 * @return the current position on the x-axis in absolute coordinates
	 */
	public float getX() {
		return car.posX;
	}

	/**
	 * Returns the current position on the y-axis in absolute coordinates.
	 *
	 * @return the current position on the y-axis in absolute coordinates
	 */
	public float getY() {
		return car.posY;
	}

	/**
	 * The current movement direction and speed (m/s) of the car.
	 *
	 * @return the vector the car is currently driving
	 */
	public Vector2f getVelocity() {
		// Returns the car's own vector object, not a copy.
		return car.velocity;
	}

	/**
	 * The maximum speed of the car.
	 *
	 * @return the maximum speed in meter per second.
	 */
	public float getMaxVelocity() {
		// 28 m/s is about 100.8 km/h. Car.move rescales faster velocities down to this length.
		return 28; // 100 km/h
	}

	/**
	 * The minimum speed of the car.
	 *
	 * @return the minimum speed of the car.
	 */
	public float getMinVelocity() {
		return -10; // -36 km/h
	}

	/**
	 * The maximum forward acceleration of the car in meter per second squared (m/s^2).
	 *
	 * @return the maximum forward acceleration.
	 */
	public float getMaxAcceleration() {
		// Car.move clamps the AI's requested acceleration to the range -10 to 10.
		return 10;
	}

	/**
	 * The maximum backwards acceleration or deceleration in meter per
	 * second squared (m/s^2).
	 *
	 * @return the minimum or maximum deceleration
	 */
	public float getMinAcceleration() {
		return -10;
	}

	/**
	 * The orientation is the driving direction in radian.
	 *
	 * @return the current orientation in Radian (-PI<orient<PI)
	 */
	public float getOrientation() {
		// Car.move wraps the heading back into the range -PI to PI after each turn.
		return car.heading;
	}

	/**
	 * The current angular velocity of the car in radian per second.
	 *
	 * @return the current angular velocity.
	 */
	public float getAngularVelocity() {
		return car.angularVelocity;
	}

	/**
	 * The maximal angular velocity of the car in radian per second.
	 *
	 * @return the maximal angular velocity.
	 */
	public float getMaxAngularVelocity() {
		// Car.move clamps the angular velocity to -1.5 to 1.5 rad/s.
		return 1.5f;
	}

	/**
	 * The maximum absolute angular acceleration in radian per second squared (rad/s^2).
	 *
	 * @return the maximum absolute angular acceleration
	 */
	public float getMaxAngularAcceleration() {
		// Car.move clamps the requested angular acceleration to -1.0 to 1.0 rad/s^2.
		return 1.0f;
	}
}
