/*
 * Tests Simulator two ways. runProgram starts it in its own JVM and reads its output until the
 * Scripted AI prints "race started", so the startup tests can check which AI classes on the class
 * path are admitted. The other tests build a Simulator through its four-argument constructor and
 * call init. They then drive update and render by hand and read the private cars and countdown
 * fields by reflection.
 */
package lenz.htw.ai4g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lenz.htw.ai4g.ai.AI;
import lenz.htw.ai4g.ai.Car;
import lenz.htw.ai4g.track.TrackTemplate;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import unnamed.BorderTrack;

public class SimulatorTest {

	private TrackTemplate track = new BorderTrack();

	@After
	public void closeWindow() {
		// traceMode is static, so without this reset a test that sets it would make later render
		// tests skip the AIs' debug drawing.
		Simulator.traceMode = false;
		Display.destroy();
	}

	/** Runs the program as a user starts it, until the race starts or the program ends; returns what it printed. */
	private static String runProgram(String classPath, String... args) throws IOException {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", classPath, Simulator.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		StringBuilder output = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String line;
			// Reading ends at the marker line, which is not kept, or at end of stream when the
			// program exits on its own; without the marker check, readLine would block for as long
			// as the race runs.
			while ((line = reader.readLine()) != null && !line.equals("race started")) {
				output.append(line).append('\n');
			}
		}
		finally {
			// The child is killed in every case, whether it is still racing after the marker or
			// the read failed.
			process.destroyForcibly();
		}
		return output.toString();
	}

	@Test(timeout = 60000)
	public void startEntersEnabledAIsAndDropsTheOthers() throws IOException {
		// Passes this JVM's class path, test classes included, so the nested TestAIs classes are
		// found; the arguments are width 320, height 240 and track 10.
		String output = runProgram(System.getProperty("java.class.path"), "320", "240", "10");
		assertTrue(output, output.contains("Enabled AI added to race: lenz.htw.ai4g.TestAIs$Scripted\n"));
		assertTrue(output, output.contains("Enabled AI added to race: lenz.htw.ai4g.TestAIs$Textured\n"));
		assertFalse(output, output.contains("TestAIs$Disabled"));
		assertTrue(output, output.contains("AI lenz.htw.ai4g.TestAIs$NoInfoConstructor does not provide or expose the required constructor!"));
		assertTrue(output, output.contains("AI lenz.htw.ai4g.TestAIs$Throwing cannot be instanciated!"));
	}

	@Test(timeout = 60000)
	public void startWithoutAnyAIStops() throws IOException {
		StringBuilder classPath = new StringBuilder();
		// Drops each entry ending in test-classes, where TestAIs lives, so the program finds no AI
		// and its whole output must be exactly this one message.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!entry.endsWith("test-classes")) {
				classPath.append(entry).append(File.pathSeparator);
			}
		}
		assertEquals("You need at least one AI implementation to start.\n", runProgram(classPath.toString(), "320", "240", "10"));
	}

	@Test
	public void wrongArgumentsPrintTheUsageOrStop() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Two arguments are one short of the three required, so main prints the usage and
			// returns instead of throwing.
			Simulator.main(new String[] {"320", "240"});
		}
		finally {
			System.setOut(out);
		}
		assertEquals("Parameters: <width> <height> <track> [<t>]", printed.toString().trim());
		RuntimeException e = assertThrows(RuntimeException.class, () -> Simulator.main(new String[] {"320", "240", "14"}));
		assertEquals("Invalid track id", e.getMessage());
	}

	@SafeVarargs
	private final Simulator race(Class<? extends AI>... ais) throws Exception {
		Constructor<Simulator> constructor = Simulator.class.getDeclaredConstructor(int.class, int.class, TrackTemplate.class, Set.class);
		constructor.setAccessible(true);
		// A LinkedHashSet keeps the classes in the given order, which the tests rely on when they
		// pick a car by index before any update.
		Simulator simulator = constructor.newInstance(320, 240, track, new LinkedHashSet<>(Arrays.asList(ais)));
		simulator.init();
		return simulator;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}

	private static List<Car> cars(Simulator simulator) throws ReflectiveOperationException {
		return field(simulator, "cars");
	}

	@Test
	public void aCarPassingACheckpointMovesUpTheRanking() throws Exception {
		Simulator simulator = race(TestAIs.Scripted.class, TestAIs.Textured.class);
		Car second = cars(simulator).get(1);
		assertNotNull(second.getTexture());
		// Putting the Textured car exactly on the first checkpoint makes it pass it in the next
		// update, which must then move it ahead of the Scripted car.
		second.posX = track.getStartPoints()[0].x;
		second.posY = track.getStartPoints()[0].y;
		simulator.update(10);
		assertSame(second, cars(simulator).get(0));
		assertEquals(1, second.checkpointsPassed);
	}

	@Test
	public void raceEndsFiveSecondsAfterTheFirstFinishOrWhenAllHaveFinished() throws Exception {
		Simulator simulator = race(TestAIs.Scripted.class, TestAIs.Textured.class);
		List<Car> cars = cars(simulator);
		// A checkpointsPassed equal to the number of checkpoints counts as finished: the first
		// finish starts a 5000 ms countdown, update(1000) lowers it to 4000, and the second car's
		// finish drops it to 0 at once.
		cars.get(0).checkpointsPassed = track.getStartPoints().length;
		simulator.update(10);
		assertEquals(5000, (int) field(simulator, "countdown"));
		simulator.update(1000);
		assertEquals(4000, (int) field(simulator, "countdown"));
		cars.get(1).checkpointsPassed = track.getStartPoints().length;
		simulator.update(10);
		assertEquals(0, (int) field(simulator, "countdown"));
	}

	@Test
	public void aRaceOfOneCarEndsOnThePodium() throws Exception {
		Simulator simulator = race(TestAIs.Scripted.class);
		cars(simulator).get(0).checkpointsPassed = track.getStartPoints().length;
		simulator.update(10);
		assertEquals(0, (int) field(simulator, "countdown"));
		simulator.render();
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}

	@Test
	public void frameDrawsTheDebugStuffUnlessInTraceMode() throws Exception {
		Simulator simulator = race(TestAIs.Scripted.class, TestAIs.Textured.class);
		// The Scripted instance is read from the car's private ai field so its debugDraws counter
		// can be checked: a normal render calls drawDebugStuff once, a trace-mode render not at
		// all.
		TestAIs.Scripted ai = (TestAIs.Scripted) field(cars(simulator).get(0), "ai");
		simulator.render();
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
		assertEquals(1, ai.debugDraws);
		Simulator.traceMode = true;
		simulator.render();
		assertEquals(1, ai.debugDraws);
	}
}
