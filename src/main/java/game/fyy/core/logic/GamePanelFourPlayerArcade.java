/*
 * Runs a four-player arcade mode: two score counters, rotated sideways along the right edge with a
 * divider between them, track the two sides, and goal updates and pulses the one chosen by its
 * flag. Touches are forwarded to SceneFourPlayerArcade as world coordinates while gaming.
 * updateWorld runs 40 velocity iterations per fixed step and steps the scene with each world step.
 * After dispose, scene and world are null, so the panel must not be drawn or updated.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.logic.rube.Box2dLoader;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.Matrix4s;
import game.fyy.core.util.Resources;

public class GamePanelFourPlayerArcade extends GamePanel {
	SceneFourPlayerArcade scene;
	/**
	 * Index 0 is the first side and index 1 the second; goal picks 1 when its flag is true.
	 */
	private GameScoreMulti[]scores = new GameScoreMulti[2];
	public GamePanelFourPlayerArcade(float width, float height,
			GamePanelListener listener) {
		super(width, height, null, listener);
		initListener();
		for(int i = 0;i<2;i++){
			scores[i] = new GameScoreMulti();
			scores[i].setOrigin(Align.center);
			// Rotated -90 about its centre so the digits read sideways.
			scores[i].setRotation(-90);
			addActor(scores[i]);
			scores[i].start();
		}
		// scores[0] has its bottom 80 above the vertical midline and scores[1] has its top 70
		// below it, both 20 in from the right edge.
		scores[0].setPosition(getWidth() - 20, getHeight() / 2 + 80, Align.bottomRight);
		scores[1].setPosition(getWidth() - 20, getHeight() / 2 - 70, Align.topRight);
		Image numMid = new Image(Resources.findRegion("numMid"));
		addActor(numMid);
		numMid.setOrigin(Align.center);
		numMid.setRotation(90);
		// The divider is rotated 90 and centred on the midline, in line with the centre of the
		// first score.
		numMid.setPosition(scores[0].getX(Align.center), getHeight() / 2 , Align.center);
		
		// Reports a multiplayer arcade session to analytics, passing the player count minus two.
		FlurryUtils.multiPlayerArcade(Config_Game.playerNum - 2, false);
	}
	private void initListener() {
		clearListeners();
		addListener(new ClickListener() {

			Vector2 pos = new Vector2();
			Vector3 world = new Vector3();

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Refusing the touch here means no drag or up events follow for it.
				if (state == GameState.end || state == GameState.pause
						|| state == GameState.failure || state == GameState.success)
					return false;
				super.touchDown(event, x, y, pointer, button);
				return convert(pointer, x, y, 1);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				convert(pointer, x, y, 0);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				convert(pointer, x, y, -1);
			}

			private boolean convert(int pointer, float x, float y, int type) {

				if (state != GameState.gaming)
					return false;
				pos.set(x, y);
				localToStageCoordinates(pos);
				getStage().stageToScreenCoordinates(pos);
				world.set(pos, 0);
				camera.unproject(world);
				Vector3 test = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(test);
				return scene.updatePlayer(pointer, world.x, world.y, type);
			}

		});
	}
	/**
	 * Only while gaming. second selects scores[1], otherwise scores[0]; actions are cleared and
	 * scale reset so repeated goals restart the pulse instead of stacking it.
	 */
	public void goal(boolean second,int score) {
		if (state != GameState.gaming)
			return;
		
		scores[second?1:0].update(score);
		scores[second?1:0].clearActions();
		scores[second?1:0].setScale(1);
		scores[second?1:0].addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f),
				Actions.scaleTo(1,1,0.1f)));
	}
	/**
	 * side must be 0 or 1.
	 */
	public int getScores(int side){
		return scores[side].getScore();
	}
	@Override
	protected void initGame() {
		world = new World(new Vector2(0, 0), true);
		World.setVelocityThreshold(0);
		box2dLoader = new Box2dLoader();
		box2dLoader.setHook(box2dLoader.getHook());
		scene = new SceneFourPlayerArcade(this);
		world.getBodies(bodies);
		world.setContactListener(new WorldContactHandler());
		// The debug renderer is created only when box2dDebug is on.
		if (Configuration.box2dDebug) {
			renderer = new Box2DDebugRenderer();
		}
	}

	public void start() {
		if (state == GameState.ready) {
			state = GameState.gaming;
		}
		scene.start();
	}
	/**
	 * The scene is disposed before the world, and the world reference is nulled, so a second call
	 * skips both null checks but still disposes box2dLoader again.
	 */
	public void dispose() {
		if (scene != null)
			scene.dispose();
		if (world != null) {
			world.dispose();
			world = null;
		}
		bodies.clear();
		scene = null;
		box2dLoader.dispose();
	}



	@Override
	protected void updateWorld(float delta) {
		if (state == GameState.ready || state == GameState.pause) {
			return;
		}
		 stepTime += delta;
		 // 40 velocity iterations per step, ten times the 4 used by the bonus and boss panels.
		 velocityIterations = 40;
		 positionIterations = 1;
		 while (stepTime >= Constant.TIME_STEP) {
		 stepTime -= Constant.TIME_STEP;
			world.step(Constant.TIME_STEP, velocityIterations, positionIterations);
			// The scene advances once per world step, in step with the physics.
			scene.update(Constant.TIME_STEP);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// draw Box2D World
		Matrix4s.ui.set(batch.getProjectionMatrix());
		updateGame(Gdx.graphics.getDeltaTime());
		batch.setProjectionMatrix(camera.combined);
		scene.draw(batch, parentAlpha);
		// draw Scene2D Objects
		batch.setProjectionMatrix(Matrix4s.ui);

		drawChildren(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
