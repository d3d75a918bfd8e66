package lenz.htw.ai4g.ai;

/**
 * Basisklasse aller AIs der Rennsimulation. Jede AI muss
 * diese Klasse erben.
 */
public abstract class AI {

	protected Info info;

	/**
	 * Construct a new AI. The info will be attached to the car and allows the AI to gather useful information about
	 * the current race and his performance.
	 *
	 * @param info the race information
	 */
	public AI(Info info) {
		// Subclasses must pass their Info through. It is the AI's only view of its car and the
		// track.
		this.info = info;
	}

	/**
	 * @return der Name der AI.
	 */
	public abstract String getName();

	/**
	 * Liefert den Namen einer Textur im Classpath.
	 *
	 * @return die Textur als Classpath Ressource.
	 */
	public String getTextureResourceName() {
		// Null means no texture, and the car is then left without one.
		return null;
	}

	/**
	 * @return true if the AI can be used for the race
	 */
	public boolean isEnabledForRacing() {
		// Returning false keeps this AI out of the race. The simulator checks this right after
		// construction.
		return true;
	}

	/**
	 * Miscellaneous debug information can be rendered here.
	 */
	public void drawDebugStuff() {
	}

	/**
	 * @return die gewünschte Linearbeschleunigung
	 */
	public abstract float getAcceleration();

	/**
	 * @return die gewünschte Winkelbeschleunigung
	 */
	public abstract float getAngularAcceleration();
}
