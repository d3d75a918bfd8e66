/*
 * Tests Car on a BorderTrack with a Scripted AI whose requested accelerations the tests set
 * directly. Before each test the car is placed, then given an Info built from it and the AI. The
 * tests bound move()'s results by the time since placement, so moveAfterPause sleeps 50 ms and
 * returns that time as the step's upper limit.
 */
package lenz.htw.ai4g.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import lenz.htw.ai4g.SystemUtil;
import lenz.htw.ai4g.TestAIs;
import lenz.htw.ai4g.track.Track;

import org.junit.Before;
import org.junit.Test;

import unnamed.BorderTrack;

public class CarTest {

	private BorderTrack track = new BorderTrack();
	private Car car = new Car();
	private TestAIs.Scripted ai;
	private long placedAt;

	@Before
	public void placeCar() {
		placedAt = SystemUtil.getTimeMillis();
		car.placeOnTrack(track);
		ai = new TestAIs.Scripted(new Info(car));
		car.attachAi(ai);
	}

	/** Moves the car once, at least 50 ms after it was placed; returns the most time the step can span, in seconds. */
	private float moveAfterPause() throws InterruptedException {
		Thread.sleep(50);
		car.move();
		return (SystemUtil.getTimeMillis() - placedAt) / 1000f;
	}

	@Test
	public void nameIsUpperCaseCutTo15WithOddCharactersAsSpaces() {
		// "bot_1 with a long name" becomes upper case, the underscore a space, and the result is
		// cut to its first 15 characters.
		assertEquals("BOT 1 WITH A LO", car.getName());
	}

	@Test
	public void accelerationsAreClampedToInfosLimits() throws InterruptedException {
		// Requests of 1000 exceed the limits, so after one step speed and turn rate must be
		// positive yet no more than the maximum acceleration times the elapsed seconds.
		ai.acceleration = 1000;
		ai.angularAcceleration = 1000;
		float seconds = moveAfterPause();
		assertTrue(car.velocity.length() > 0 && car.velocity.length() <= ai.info.getMaxAcceleration() * seconds);
		assertTrue(car.angularVelocity > 0 && car.angularVelocity <= ai.info.getMaxAngularAcceleration() * seconds);

		// Both velocities exceed their caps, and with the 1000 requests still set one step must
		// end exactly at maxVelocity and maxAngularVelocity.
		car.velocity.set(100, 0);
		car.angularVelocity = 100;
		moveAfterPause();
		assertEquals(ai.info.getMaxVelocity(), car.velocity.length(), 0.001f);
		assertEquals(ai.info.getMaxAngularVelocity(), car.angularVelocity, 0.001f);
	}

	@Test
	public void hittingAnObstacleReversesAndHalvesTheVelocity() throws InterruptedException {
		// At x 997 in a 1000-wide world, a velocity of 20 runs into the border: the car stays put
		// and its velocity turns to about -10; after 0.05 s the bound allows a magnitude between
		// 9.825 and 10.
		car.posX = 997;
		car.velocity.set(20, 0);
		float seconds = moveAfterPause();
		assertEquals(997, car.posX, 0);
		assertTrue(car.velocity.x < -10 * (1 - 0.35f * seconds) + 0.001f && car.velocity.x > -10);
		assertEquals(0, car.velocity.y, 0);
	}

	@Test
	public void headingIsKeptWithinPlusMinusPi() throws InterruptedException {
		car.velocity.set(5, 0);
		// 3.1 plus 1.5 rad/s over about 0.05 s gives roughly 3.175, past π, so it must wrap to a
		// negative heading near -3.108.
		car.heading = 3.1f;
		car.angularVelocity = 1.5f;
		moveAfterPause();
		assertTrue(car.heading < 0 && car.heading >= -Math.PI);
	}

	@Test
	public void checkpointPassesWithinFiveUnitsAndTheLastFinishesTheCar() throws InterruptedException {
		Point first = ai.info.getCurrentCheckpoint();
		// 5.5 units away does not pass, 4.5 does, and passing makes the second start point, the
		// same Point object, the current checkpoint.
		car.posX = first.x + 5.5f;
		car.posY = first.y;
		assertFalse(car.passedCheckpoint());
		car.posX = first.x + 4.5f;
		assertTrue(car.passedCheckpoint());
		assertEquals(1, car.checkpointsPassed);
		assertSame(track.getStartPoints()[1], ai.info.getCurrentCheckpoint());

		Point[] checkpoints = track.getStartPoints();
		car.checkpointsPassed = checkpoints.length - 1;
		car.posX = checkpoints[checkpoints.length - 1].x;
		car.posY = checkpoints[checkpoints.length - 1].y;
		assertFalse(car.isFinished());
		assertTrue(car.passedCheckpoint());
		assertTrue(car.isFinished());

		// a finished car stops
		car.velocity.set(10, 0);
		float x = car.posX;
		moveAfterPause();
		assertEquals(x, car.posX, 0);
	}

	@Test
	public void infoShowsTheCarAndItsOwnCopyOfTheTrack() {
		car.posX = 12;
		car.posY = 34;
		car.heading = 1;
		car.angularVelocity = 0.5f;
		Info info = ai.info;
		assertEquals(12, info.getX(), 0);
		assertEquals(34, info.getY(), 0);
		assertEquals(1, info.getOrientation(), 0);
		assertEquals(0.5f, info.getAngularVelocity(), 0);
		assertSame(car.velocity, info.getVelocity());
		assertSame(track.getStartPoints()[0], info.getCurrentCheckpoint());

		// Each Info builds its own Track: two Infos give different objects, and moving one's
		// obstacle leaves the template's obstacle where it was.
		Track world = info.getWorld();
		assertEquals(1000, world.getWidth());
		assertEquals(track.getHeight(), world.getHeight());
		assertEquals(track.getObstacles().length, world.getObstacles().length);
		assertNotSame(world, new Info(car).getWorld());
		world.getObstacles()[0].translate(5, 5);
		assertEquals(track.getObstacles()[0].xpoints[0] + 5, world.getObstacles()[0].xpoints[0]);
	}
}
