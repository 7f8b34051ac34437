/*
 * Builds one ball-game battlefield in a Box2D world and steers its two players across it.
 * initField places the side walls, corner blocks, goal lines and four curved corner arcs. The
 * bottom player follows touch through Actorlistener4. The top player is moved by the AI methods,
 * where aiPlayerMove picks defending, chasing or wandering, or in two-player mode by
 * ActorlistenerDouble4, which gives each half of the screen its own pointer. Each steering path
 * clamps a target to that player's half, narrows the x range near the ends, then sets a velocity
 * equal to the gap between target and body.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.BackBattleField;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.NullAnimationActor;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Wall;
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

/**
 * One concrete layout over BaseBattleField, which supplies world, the players, ball and the AI
 * counters used here.
 */
public class BattleField4 extends BaseBattleField {

	public BattleField4(World world) {
		super(world);
	}

	@Override
	public void initField() {
		TextureRegion texture = Resources.FIELDSKINS[4];
		background = new BackBattleField(texture, Config_Game.StageWIDTH);
		addActor(background);
		BodyDef bodyDef = new BodyDef();
		PolygonShape polygonShape = new PolygonShape();
		// Box2D setAsBox takes half-extents, so this shape is 1.44 by 76.8 units; the one shape
		// and BodyDef are reused throughout, so each resize or position.set must come before the
		// Wall meant to use it.
		polygonShape.setAsBox(18 / 25f, 64 * 0.6f);
		bodyDef.angle = 0;
		bodyDef.position.set(-10.368f, 0);
		LEFT = new Wall(world, bodyDef, polygonShape, "left");
		addActor(LEFT);
		bodyDef.position.set(10.368f, 0);
		RIGHT = new Wall(world, bodyDef, polygonShape, "right");
		addActor(RIGHT);

		// Four corner blocks mirrored across both axes at x ±5.0112 and y ±18.5088, tagged with
		// the same names as the arc segments of their corner.
		polygonShape.setAsBox(64 / 75f, 1.44f);
		bodyDef.position.set(-5.0112004f, 18.5088f);
		TOP_left = new Wall(world, bodyDef, polygonShape, "TL_circle");
		addActor(TOP_left);
		bodyDef.position.set(5.0112004f, 18.5088f);
		TOP_right = new Wall(world, bodyDef, polygonShape, "TR_circle");
		addActor(TOP_right);
		bodyDef.position.set(-5.0112004f, -18.5088f);
		Buttom_left = new Wall(world, bodyDef, polygonShape, "BL_circle");
		addActor(Buttom_left);
		bodyDef.position.set(5.0112004f, -18.5088f);
		Buttom_right = new Wall(world, bodyDef, polygonShape, "BR_circle");
		addActor(Buttom_right);

		polygonShape.setAsBox(540 / 25f, 0);
		bodyDef.position.set(0, -19.008001f);
		Goal_buttom = new Wall(world, bodyDef, polygonShape, "goal_buttom");
		addActor(Goal_buttom);
		bodyDef.position.set(0, 19.008001f);
		Goal_top = new Wall(world, bodyDef, polygonShape, "goal_top");
		addActor(Goal_top);

		polygonShape.setAsBox(54 / 50f, 64 / 75f);
		// Each corner arc is four rotated boxes; mirroring left to right negates x and the angle,
		// and mirroring top to bottom negates y and the angle, so TL and BR share the angles 0,
		// 0.38, 0.9 and 1.35 radians.
		createToroidal(bodyDef, polygonShape, -8.712001f, 13.986135f, 0, "TL_circle");
		createToroidal(bodyDef, polygonShape, -7.128f, 14.331735f, 0.38f, "TL_circle");
		createToroidal(bodyDef, polygonShape, -5.7888002f, 15.253335f, 0.9f, "TL_circle");
		createToroidal(bodyDef, polygonShape, -5.1191998f, 16.597334f, 1.35f, "TL_circle");
		createToroidal(bodyDef, polygonShape, 8.712001f, 13.986135f, -0.0f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 7.128f, 14.331735f, -0.38f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 5.7888002f, 15.253335f, -0.9f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 5.1191998f, 16.597334f, -1.35f, "TR_circle");
		createToroidal(bodyDef, polygonShape, -8.712001f, -13.986135f, -0.0f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -7.128f, -14.331735f, -0.38f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -5.7888002f, -15.253335f, -0.9f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -5.1191998f, -16.597334f, -1.35f, "BL_circle");
		createToroidal(bodyDef, polygonShape, 8.712001f, -13.986135f, 0, "BR_circle");
		createToroidal(bodyDef, polygonShape, 7.128f, -14.331735f, 0.38f, "BR_circle");
		createToroidal(bodyDef, polygonShape, 5.7888002f, -15.253335f, 0.9f, "BR_circle");
		createToroidal(bodyDef, polygonShape, 5.1191998f, -16.597334f, 1.35f, "BR_circle");
		// Disposed only after the last createToroidal call, because every body above was built
		// from this one shape.
		polygonShape.dispose();
	}

	@Override
	public AnimationActor getAnim() {
		AnimationActor actor = new AnimationActor("scene");
		actor.setAnim("4b", false);
		actor.setScale(1.5f, 1.5f);
		return actor;
	}

	@Override
	public AnimationActor getLeftTop() {
		// This field has no corner animations; each of the four corner getters returns a
		// NullAnimationActor rather than null.
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getLeftBut() {
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getRightTop() {
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getRightBut() {
		return new NullAnimationActor();
	}

	@Override
	public InputListener getListener() {
		return new Actorlistener4();
	}

	@Override
	public InputListener getDoubleListener() {
		return new ActorlistenerDouble4();
	}

	@Override
	public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
		super.setPlayer(buttomPlayer, topPlayer, ball);
	}

	@Override
	public void aiPlayerMove(boolean isAiDef) {
		float y;
		y = ball.getY();
		// The top AI plays the ball only while isgoal is 0 and the ball is in its half (y ≥ 960),
		// otherwise it wanders; num counts calls for topAiMove's retargeting.
		if (Config_Ball.isgoal == 0 && y >= 960)
			if (isAiDef)
				topAiDefMove();
			else
				topAiMove();
		else
			aiRandomMove();
		num++;
	}

	@Override
	public void aiRandomMove() {
		// Being within 1 unit on both axes counts as arrived: the player then waits randomtimes
		// calls at rest before picking a new point, and until it arrives its velocity equals the
		// remaining offset.
		if (Math.abs(random_x - player_top.getX()) <= 1 && Math.abs(random_y - player_top.getY()) <= 1) {
			if (randomtimes <= 0) {
				// x comes out as 540 ± up to 180, clamped to 396..684; y as 1530 ± up to 384,
				// clamped to 1440..1728; the wait is 25 to 54 calls.
				random_x = (float) (Math.random() * 1080 / 6) * (((int) (Math.random() * 2) == 0) ? -1 : 1) + 540;
				if (random_x < 396f)
					random_x = 396f;
				if (random_x > 684f)
					random_x = 684f;
				random_y = (float) (Math.random() * 1920 / 5) * (((int) (Math.random() * 2) == 0) ? -1 : 1) + 1530;
				if (random_y < 1440f)
					random_y = 1440f;
				if (random_y > 1728f)
					random_y = 1728f;
				randomtimes = (int) (Math.random() * 30 + 25);
			} else {
				player_top.getBody().setLinearVelocity(0, 0);
				randomtimes--;
			}
		} else
			player_top.getBody().setLinearVelocity(new Vector2(random_x - player_top.getX(), random_y - player_top.getY()));
	}

	@Override
	public void topAiDefMove() {
		float playerX = player_top.getX();
		float playerY = player_top.getY();
		float ballX = ball.getX();
		float ballY = ball.getY();
		float orientY;
		float orientX;
		// The target sits a quarter ball width on the player's side of the ball and level with the
		// ball's top edge (ballY + height).
		if (playerX > ballX) {
			orientX = ballX + ball.getWidth() / 4;
		} else {
			orientX = ballX - ball.getWidth() / 4;
		}
		orientY = ballY + ball.getHeight();
		// 限制移动范围
		if (orientY < player_top.getHeight() / 2 + 960) {
			orientY = player_top.getHeight() / 2 + 960;
		}
		if (orientY > 1857.6f)
			orientY = 1857.6f;
		// The branch tests the player's current y, not the target's. Up to 1550, x uses the fixed
		// band 148.5..931.5. Above it, the band narrows with y: at 1857.6, upLimitX = (1857.6 −
		// 2810)/−1.45 ≈ 656.8 and downLimitX = 607.6/1.45 ≈ 419.0.
		if (player_top.getY() <= 1550f) {
			if (orientX > 931.5f)
				orientX = 931.5f;
			if (orientX < 148.5f)
				orientX = 148.5f;
		} else {
			float upLimitX = (orientY - 2810f) / -1.45f;
			if (orientX > upLimitX)
				orientX = upLimitX;
			float downLimitX = (orientY - 1250f) / 1.45f;
			if (orientX < downLimitX)
				orientX = downLimitX;
		}
		// The target y is lowered by 0.35 player height, and the velocity equals the offset, so
		// the player slows as it closes in.
		player_top.getBody().setLinearVelocity(orientX - playerX, orientY - player_top.getHeight() * 0.35f - playerY);
	}

	@Override
	public void topAiMove() {
		float playerX = player_top.getX();
		float playerY = player_top.getY();
		float ballX = ball.getX();
		float ballY = ball.getY();
		int vec = player_top.getVec();
		// A vec of 0 becomes 10 so the division cannot fail. The target refreshes every 120/vec
		// calls using integer division, e.g. 12 calls for vec 10 and 17 for vec 7; in between,
		// preX and preY hold where the ball was.
		vec = ((vec == 0) ? 10 : vec);
		if (num >= 120 / vec) {
			num = 0;
			preX = ballX;
			preY = ballY + ball.getHeight() * 1 / 2;
		}
		// 限制移动范围
		preY = (preY < 960) ? 960 : preY;
		// Here the lower y bound is 960 itself rather than 960 plus half the player height, and no
		// 0.35 height offset goes into the velocity.
		preY = (preY > 1857.6f) ? 1857.6f : preY;
		if (player_top.getY() <= 1550f) {
			preX = (preX > 931.5f) ? 931.5f : preX;
			preX = (preX < 148.5f) ? 148.5f : preX;
		} else {
			preX = (preX > (preY - 2810f) / -1.45f) ? (preY - 2810f) / -1.45f : preX;
			preX = (preX < (preY - 1250f) / 1.45f) ? (preY - 1250f) / 1.45f : preX;
		}
		player_top.getBody().setLinearVelocity(preX - playerX, preY - playerY);
	}

	/**
	 * Single-player touch control that moves only the bottom player.
	 */
	private class Actorlistener4 extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only pointer 0 starting at y ≤ 960 moves the player. Returning true for every touch
			// still keeps scene2d sending this pointer's drag and up events here.
			if (pointer == 0 && y <= 960) {
				if (y > 960 - player_buttom.getHeight() / 2)
					y = 960 - player_buttom.getHeight() / 2;
				if (y < 62.4f)
					y = 62.4f;
				// y is kept within 62.4..960 − half height. Below player y 370, x narrows with y:
				// at y 62.4 the upper limit is 962.4/1.45 ≈ 663.7 and the lower is −607.6/−1.45 ≈
				// 419.0.
				if (player_buttom.getY() >= 370f) {
					if (x > 931.5f)
						x = 931.5f;
					if (x < 148.5f)
						x = 148.5f;
				} else {
					float limitX = (900f + y) / 1.45f;
					if (x > limitX)
						x = limitX;
					limitX = (y - 670f) / -1.45f;
					if (x < limitX)
						x = limitX;
				}
				// The target, raised by 0.35 player height, is stored in shared Config_Game
				// fields. The body becomes kinematic, which in Box2D means it moves only by its
				// set velocity and ignores forces.
				Config_Game.Touchx = x;
				Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(x - player_buttom.getX(), y + player_buttom.getHeight() * 0.35f - player_buttom.getY());
			}

			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// There is no y ≤ 960 test here, so a drag into the top half is clamped rather than
			// ignored; the body type is left as touchDown set it.
			if (pointer == 0) {
				if (y > 960 - player_buttom.getHeight() / 2)
					y = 960 - player_buttom.getHeight() / 2;
				if (y < 62.4f)
					y = 62.4f;
				if (player_buttom.getY() >= 370f) {
					if (x > 931.5f)
						x = 931.5f;
					if (x < 148.5f)
						x = 148.5f;
				} else {
					float limitX = (900f + y) / 1.45f;
					if (x > limitX)
						x = limitX;
					limitX = (y - 670f) / -1.45f;
					if (x < limitX)
						x = limitX;
				}
				Config_Game.Touchx = x;
				Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setLinearVelocity(x - player_buttom.getX(), player_buttom.getHeight() * 0.35f + y - player_buttom.getY());
			}
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
		}
	}

	/**
	 * Two-player control that maps one pointer index to each half.
	 */
	private class ActorlistenerDouble4 extends InputListener {
		/**
		 * Stays true until a touch lands and is restored in touchUp; while true, the next touch
		 * re-decides which index drives which player.
		 */
		private boolean allUp = true;
		private int topIndex;
		private int buttomIndex;
		/**
		 * Tap markers added to this field when the listener is built, so every getDoubleListener
		 * call adds another pair.
		 */
		private AnimationActor purple = new AnimationActor("zianniu_dianji");
		private AnimationActor blue = new AnimationActor("anniu_dianji");
		public ActorlistenerDouble4() {
			addActor(purple);
			addActor(blue);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// A first touch below 960 makes pointer 0 the bottom player and pointer 1 the top;
			// above 960 the roles swap. A touch at exactly 960 changes neither index and keeps the
			// previous mapping, which is 0 for both before any mapping is made.
			if (allUp && y < 960) {
				buttomIndex = 0;
				topIndex = 1;
			}
			if (allUp && y > 960) {
				buttomIndex = 1;
				topIndex = 0;
			}
			allUp = false;

			if (pointer == buttomIndex) {
				blue.setPos(x, y);
				blue.setAnim("animation", false);
				// the touch position itself stays untouched for the top player check below
				float buttomX = x;
				float buttomY = y;
				if (buttomY > 960 - player_buttom.getHeight() / 2)
					buttomY = 960 - player_buttom.getHeight() / 2;
				if (buttomY < 62.4f)
					buttomY = 62.4f;
				if (player_buttom.getY() >= 370f) {
					if (buttomX > 931.5f)
						buttomX = 931.5f;
					if (buttomX < 148.5f)
						buttomX = 148.5f;
				} else {
					float limitX = (900f + buttomY) / 1.45f;
					if (buttomX > limitX)
						buttomX = limitX;
					limitX = (buttomY - 670f) / -1.45f;
					if (buttomX < limitX)
						buttomX = limitX;
				}
				Config_Game.Touchx = buttomX;
				Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
			}

			if (pointer == topIndex) {
				// The marker shows the raw touch; the target then gets the top-half clamps, and
				// its y is lowered by 0.35 player height, whereas the bottom player's is raised.
				purple.setPos(x, y);
				purple.setAnim("animation", false);
				// 限制移动范围
				if (y < player_top.getHeight() / 2 + 960) {
					y = player_top.getHeight() / 2 + 960;
				}
				if (y > 1857.6f)
					y = 1857.6f;
				if (player_top.getY() <= 1550f) {
					x = (x > 931.5f) ? 931.5f : x;
					x = (x < 148.5f) ? 148.5f : x;
				} else {
					x = (x > (y - 2810f) / -1.45f) ? (y - 2810f) / -1.45f : x;
					x = (x < (y - 1250f) / 1.45f) ? (y - 1250f) / 1.45f : x;
				}
				Config_Game.Touchx_topplayer = x;
				Config_Game.Touchy_topplayer = y - player_top.getHeight() * 0.35f;
				player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(x - player_top.getX(), y - player_top.getHeight() * 0.35f - player_top.getY());
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Uses the same clamps as touchDown, recomputed from the current drag point. A pointer
			// matching neither index is ignored, and each drag sets the body kinematic again.
			if (pointer == buttomIndex) {
				float buttomX = x;
				float buttomY = y;
				if (buttomY > 960 - player_buttom.getHeight() / 2)
					buttomY = 960 - player_buttom.getHeight() / 2;
				if (buttomY < 62.4f)
					buttomY = 62.4f;
				if (player_buttom.getY() >= 370f) {
					if (buttomX > 931.5f)
						buttomX = 931.5f;
					if (buttomX < 148.5f)
						buttomX = 148.5f;
				} else {
					buttomX = (buttomX > (900f + buttomY) / 1.45f) ? (900f + buttomY) / 1.45f
							: buttomX;
					buttomX = (buttomX < (buttomY - 670f) / -1.45f) ? (buttomY - 670f) / -1.45f : buttomX;
				}
				Config_Game.Touchx = buttomX;
				Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
			}

			if (pointer == topIndex) {
				float topX = x;
				float topY = y;
				// 限制移动范围
				if (topY < player_top.getHeight() / 2 + 960) {
					topY = player_top.getHeight() / 2 + 960;
				}
				if (topY > 1857.6f)
					topY = 1857.6f;
				if (player_top.getY() <= 1550f) {
					topX = (topX > 931.5f) ? 931.5f : topX;
					topX = (topX < 148.5f) ? 148.5f : topX;
				} else {
					topX = (topX > (topY - 2810f) / -1.45f) ? (topY - 2810f) / -1.45f : topX;
					topX = (topX < (topY - 1250f) / 1.45f) ? (topY - 1250f) / 1.45f : topX;
				}
				Config_Game.Touchx_topplayer = topX;
				Config_Game.Touchy_topplayer = topY - player_top.getHeight() * 0.35f;
				player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(topX - player_top.getX(), topY - player_top.getHeight() * 0.35f - player_top.getY());
			}
			// The superclass receives the raw, unclamped touch coordinates.
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The mapping resets only when neither mapped pointer is still touching, so lifting
			// one finger leaves the other player's pointer role unchanged.
			boolean buttomDown = Gdx.input.isTouched(buttomIndex);
			boolean topDown = Gdx.input.isTouched(topIndex);
			if (!buttomDown && !topDown)
				allUp = true;
			super.touchUp(event, x, y, pointer, button);
		}
	}
}
