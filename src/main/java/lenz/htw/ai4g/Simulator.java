/*
 * Runs the race: main checks the arguments, collects every AI subclass on the class path and picks
 * a track, and the constructor gives each enabled AI its own car. Each update moves the unfinished
 * cars, keeps the list ordered by checkpoints passed and counts down the end of the race. Each
 * render draws the frame through SystemUtil and, once countdown is zero, the podium.
 */
package lenz.htw.ai4g;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lenz.htw.ai4g.ai.AI;
import lenz.htw.ai4g.ai.Car;
import lenz.htw.ai4g.ai.Info;
import lenz.htw.ai4g.track.TrackRenderer;
import lenz.htw.ai4g.track.TrackTemplate;

import org.lwjgl.opengl.GL11;
import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;

import unnamed.BorderTrack;
import unnamed.CenterBlockTrack;
import unnamed.CrossTrack;
import unnamed.GameLoop;
import unnamed.TwinBlockTrack;

public class Simulator extends GameLoop {

	/**
	 * Set by the optional fourth argument "t"; SystemUtil draws each AI's debug output only while
	 * this is false.
	 */
	public static boolean traceMode;

	private float aspectRatio;
	private TrackRenderer track;
	private Renderer renderer;
	/**
	 * Finished cars sit at the front of the cars list, so update starts its scan at this index.
	 */
	private int finishedCount = 0;          // Anzahl Autos, die das Ziel erreicht haben
	/**
	 * -1 means no car has finished yet, a positive value is the milliseconds left, and 0 ends the
	 * race and shows the podium.
	 */
	private int countdown = -1;             // Countdown vor Beendigung des Rennens (nachdem das erste Auto im Ziel ist)
	private List<Car> cars = new ArrayList<>();
	private long startTime;
	private long finishTime;


	public static void main(String[] args) {

		if (args.length != 3 && args.length != 4) {
			System.out.println("Parameters: <width> <height> <track> [<t>]");
			return;
		}

		// silence the reflections logger
		Reflections.log = null;

		// use the reflections lib to find the AI classes
		Set<Class<? extends AI>> classes = new Reflections(ClasspathHelper.forJavaClassPath()).getSubTypesOf(AI.class);
		if (classes.size() == 0) {
			System.out.println("You need at least one AI implementation to start.");
			return;
		}

		if (args.length == 4 && args[3].equals("t")) {
			traceMode = true;
		}

		new Simulator(Integer.valueOf(args[0]), Integer.valueOf(args[1]), createTrackById(args[2]), classes).run();
	}

	private static TrackTemplate createTrackById(String id) {
		switch (id) {
			case "10":
				return new BorderTrack();
			case "11":
				return new CenterBlockTrack();
			case "12":
				return new TwinBlockTrack();
			case "13":
				return new CrossTrack();
		}

		throw new RuntimeException("Invalid track id");
	}

	private Simulator(int w, int h, TrackTemplate template, Set<Class<? extends AI>> ais) {
		super(w, h);
		aspectRatio = (float) width / height;

		// set up the race!
		for (Class<? extends AI> aiClass : ais) {
			// Each AI class gets a fresh car placed on the template before Info is built, because
			// the Info constructor reads car.track to create the AI's world.
			Car car = new Car();
			car.placeOnTrack(template);
			try {
				AI ai = aiClass.getConstructor(Info.class).newInstance(new Info(car));
				// Disabled AIs and AIs whose construction fails leave their car out, so the race
				// can hold fewer cars than AI classes.
				if (ai.isEnabledForRacing()) {
					System.out.println("Enabled AI added to race: " + aiClass.getName());
					car.attachAi(ai);
					cars.add(car);
				}
			}
			catch (NoSuchMethodException | SecurityException e) {
				System.err.println("AI " + aiClass.getName() + " does not provide or expose the required constructor!");
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				System.err.println("AI " + aiClass.getName() + " cannot be instanciated!");
				e.printStackTrace();
			}
			catch (Exception e) {
				System.err.println("AI " + aiClass.getName() + " was disqualified for raising an exception: " + e);
				e.printStackTrace();
			}
		}

		track = new TrackRenderer(template, aspectRatio);
		renderer = new SystemUtil(track);
	}

	@Override
	public final void init() {
		// (re)store the state
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_CULL_FACE);

		// configure projection matrix
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glOrtho(-aspectRatio, aspectRatio, -1, 1, -8, 1);

		// configure model matrix
		GL11.glMatrixMode(GL11.GL_MODELVIEW);

		startTime = SystemUtil.getTimeMillis();
	}

	@Override
	public final void update(int delta) {

		// Autos aktualisieren
		for (int i = finishedCount; i < cars.size(); i++) {
			Car car = cars.get(i);
			if (car.isFinished()) {
				// abgehakt
				finishedCount = i + 1;
				continue;
			}

			car.move();
			if (car.passedCheckpoint()) {
				// nach vorne einsortieren: mehr passierte Checkpoints zuerst
				int j = i - 1;
				while (j >= 0 && cars.get(j).checkpointsPassed < car.checkpointsPassed) {
					cars.set(j + 1, cars.get(j));
					j--;
				}
				cars.set(j + 1, car);
			}
		}

		// The first update after a car finishes sets a 5000 ms countdown and later updates
		// subtract delta, so at 16 ms per update it reaches 0 after 313 updates, or at once when
		// all cars are done.
		if (finishedCount > 0) {
			if (allCarsFinished()) {
				// Alle Cars sind im Ziel: Rennen für beendet erklären
				countdown = 0;
			}
			else if (countdown == -1) {
				// Ab jetzt 5 Sekunden zählen
				countdown = 5000;
			}
			else {
				countdown = Math.max(0, countdown - delta);
			}
		}
	}

	@Override
	public final void render() {

		long timeElapsed;
		// The finish time is captured on the first frame in which all cars are done and then
		// reused, so the displayed time stops.
		if (allCarsFinished()) {
			// the race takes as long as the slowest car takes to traverse the track
			if (finishTime == 0) {
				finishTime = SystemUtil.getTimeMillis();
			}
			timeElapsed = finishTime - startTime;
		}
		else {
			// race still running: time elapsed since the start
			timeElapsed = SystemUtil.getTimeMillis() - startTime;
		}

		renderer.render(cars, (int) timeElapsed);

		// countdown only reaches 0 after some car has finished, so cars is non-empty here; second
		// and third places are null when fewer cars race.
		if (countdown == 0) {
			// Race over
			track.drawPodium(cars.get(0), cars.size() > 1 ? cars.get(1) : null, cars.size() > 2 ? cars.get(2) : null);
		}
	}

	private boolean allCarsFinished() {
		return finishedCount >= cars.size();
	}
}
