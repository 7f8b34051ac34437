/*
 * Computer-controlled Player built through the base constructors; it reads its defend probability
 * from AiConfig using its score difference and the user's goal count.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

public class AIPlayer extends Player {
	protected boolean defend;

	public AIPlayer(int id, int[] points, World world) {
		super(id, points, world);
	}

	public AIPlayer(int id, int[] points, World world, float radius, float scale) {
		super(id, points, world, radius, scale);
	}

	/**
	 * The balance is points[0] minus points[1], so points 3 and 1 give a balance of 2.
	 */
	public float getDefendProp() {
		return AiConfig.getDefendRatio(points[0] - points[1], userPlayerGoalCount);
	}

	@Override
	protected void contactWithBall(Contact contact) {
		super.contactWithBall(contact);
	}

	public boolean isDefend() {
		return defend;
	}
}
