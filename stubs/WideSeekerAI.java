// Stand-in for a user's AI: the program ships no AI of its own, and the README's start command
// alone puts this folder on the classpath.

import lenz.htw.ai4g.ai.Info;

/**
 * A seeker that takes the widest turns of the three.
 */
public class WideSeekerAI extends SeekerAI {

	public WideSeekerAI(Info info) {
		super(info);
		turnRate = 0.5f;
	}

	@Override
	public String getName() {
		return "Wide Seeker";
	}
}
