// Stand-in for a user's AI: the program ships no AI of its own, and the README's start command
// alone puts this folder on the classpath.

import java.awt.Point;

import lenz.htw.ai4g.ai.AI;
import lenz.htw.ai4g.ai.Info;

import org.lwjgl.opengl.GL11;

/**
 * Steers toward the current checkpoint: the wanted velocity points at it and shrinks near it, and
 * the car turns to push along the difference between the wanted and the current velocity.
 */
public class SeekerAI extends AI {

	// share of the quickest turn rate that still stops in time
	protected float turnRate = 0.6f;

	private float steer;

	public SeekerAI(Info info) {
		super(info);
	}

	@Override
	public String getName() {
		return "Seeker";
	}

	@Override
	public float getAcceleration() {
		Point checkpoint = info.getCurrentCheckpoint();
		float dx = checkpoint.x - info.getX();
		float dy = checkpoint.y - info.getY();
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float speed = Math.min(info.getMaxVelocity(), 2 + distance * 0.3f);
		float errorX = dx / distance * speed - info.getVelocity().x;
		float errorY = dy / distance * speed - info.getVelocity().y;
		double angle = Math.atan2(errorY, errorX) - info.getOrientation();
		angle = Math.atan2(Math.sin(angle), Math.cos(angle));

		double wanted = Math.min(info.getMaxAngularVelocity(), Math.sqrt(2 * info.getMaxAngularAcceleration() * Math.abs(angle)) * turnRate);
		steer = (float) (Math.signum(angle) * wanted - info.getAngularVelocity()) * 5;
		return (float) (Math.sqrt(errorX * errorX + errorY * errorY) * Math.cos(angle) * 3);
	}

	@Override
	public float getAngularAcceleration() {
		// the car asks for the linear acceleration first, which works out the steering too
		return steer;
	}

	@Override
	public void drawDebugStuff() {
		GL11.glColor3f(1, 1, 0);
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex3f(info.getX(), info.getY(), 2);
		GL11.glVertex3f(info.getCurrentCheckpoint().x, info.getCurrentCheckpoint().y, 2);
		GL11.glEnd();
	}
}
