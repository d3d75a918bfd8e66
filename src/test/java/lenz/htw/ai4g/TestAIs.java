package lenz.htw.ai4g;

import lenz.htw.ai4g.ai.AI;
import lenz.htw.ai4g.ai.Info;

/**
 * The tests' own AIs. Simulator.main finds every one of them on the test class path.
 */
public final class TestAIs {

	/** Asks for what the test sets, and counts its debug drawing. */
	public static class Scripted extends AI {
		/**
		 * These fields are public so a test sets what the AI asks for.
		 */
		public float acceleration;
		public float angularAcceleration;
		public int debugDraws;
		private boolean started;

		public Scripted(Info info) {
			super(info);
		}

		@Override
		public String getName() {
			// This name is longer than 15 characters and holds an underscore, so CarTest can check
			// how Car cuts it and replaces odd characters.
			return "bot_1 with a long name";
		}

		@Override
		public float getAcceleration() {
			if (!started) {
				// tells a test that runs the program that the race has started
				started = true;
				System.out.println("race started");
			}
			return acceleration;
		}

		@Override
		public float getAngularAcceleration() {
			return angularAcceleration;
		}

		@Override
		public void drawDebugStuff() {
			debugDraws++;
		}
	}

	public static class Textured extends Scripted {
		public Textured(Info info) {
			super(info);
		}

		@Override
		public String getTextureResourceName() {
			// This resource has to exist, since tests expect the car to have a non-null texture.
			return "gold.png";
		}
	}

	public static class Disabled extends Scripted {
		public Disabled(Info info) {
			super(info);
		}

		@Override
		public boolean isEnabledForRacing() {
			return false;
		}
	}

	public static class NoInfoConstructor extends Scripted {
		/**
		 * Without a constructor that takes Info, the Simulator reports this AI and leaves it out.
		 */
		public NoInfoConstructor() {
			super(null);
		}
	}

	public static class Throwing extends Scripted {
		public Throwing(Info info) {
			super(info);
			// Throwing from the constructor makes instantiation fail, so the Simulator reports the
			// AI and carries on with the others.
			throw new IllegalStateException("no car for me");
		}
	}
}
