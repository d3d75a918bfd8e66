// Stand-in for a user's AI: the program ships no AI of its own, and the README's start command
// alone puts this folder on the classpath.

import lenz.htw.ai4g.ai.Info;

/**
 * A seeker that turns a little more gently, painted with stubs/res/textures/red.png.
 */
public class RedSeekerAI extends SeekerAI {

	public RedSeekerAI(Info info) {
		super(info);
		turnRate = 0.55f;
	}

	@Override
	public String getName() {
		return "Red Seeker";
	}

	@Override
	public String getTextureResourceName() {
		return "red.png";
	}
}
