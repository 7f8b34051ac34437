/*
 * Runs a boss stage: it builds a zero-gravity world and a SceneBoss whose level comes from
 * Config_Special.bossState, and it shows a warning animation on showLevel. Touches reach the scene
 * as world coordinates while gaming. updateWorld advances physics and the scene together in fixed
 * steps, and draw renders the scene with the game camera before the Scene2D children with the UI
 * projection. start() moves ready to gaming, and showLevel must run before closeLevel.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.logic.rube.Box2dLoader;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.Matrix4s;

public class GamePanelBoss extends GamePanel {
	SceneBoss scene;
	/**
	 * Warning animation actor, assigned by showLevel and removed by closeLevel.
	 */
	AnimationActor boss;

	public GamePanelBoss(float width, float height, TreasureKeysGroup treasureKeysGroup,
			GamePanelListener listener) {
		super(width, height, treasureKeysGroup, listener);
		initListener();
	}

	protected void initGame() {
		world = new World(new Vector2(0, 0), true);
		World.setVelocityThreshold(0);
		box2dLoader = new Box2dLoader();
		box2dLoader.setHook(box2dLoader.getHook());
		// bossState maps to a level: 1 or 3 give 2, 2 gives 3, 10 gives 5, other values above 6
		// give 4, and all remaining values (0, 4 to 6, negatives) give 3. For example, bossState 8
		// gives level 4.
		int level = 0;
		if (Config_Special.bossState == 1 || Config_Special.bossState == 3) {
			level = 2;
		} else if (Config_Special.bossState == 2) {
			level = 3;
		} else if (Config_Special.bossState > 6) {
			level = 4;
			if (Config_Special.bossState == 10) {
				level = 5;
			}
		} else {
			level = 3;
		}
		scene = new SceneBoss(this, level);
		world.getBodies(bodies);
		world.setContactListener(new WorldContactHandler());
	}

	public void showLevel() {
		// A world point just left of the origin is converted to stage coordinates the same way as
		// in GamePanelBonus.showLevel, and the warning animation plays once there.
		Vector3 position = new Vector3(-0.12f, 0, 0);
		camera.project(position);
		position.y = Gdx.graphics.getHeight() - position.y;
		MainGame.getViewport().getCamera().unproject(position);
		Vector2 point = new Vector2();
		point.set(position.x, position.y);
		boss = new AnimationActor("warning");
		boss.setPosition(point.x, point.y);
		addActor(boss);
		boss.setAnim("animation",false);
	}

	public void closeLevel() {
		// Relies on showLevel having run, since boss is only assigned there.
		boss.remove();
	}

	private void initListener() {
		// Touch types passed to the scene are 1 for down, 0 for drag and -1 for up; touches are
		// refused after the round ends or while paused, so their drag and up events never arrive.
		clearListeners();
		addListener(new ClickListener() {

			Vector2 pos = new Vector2();
			Vector3 world = new Vector3();

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (state == GameState.end || state == GameState.pause
						|| state == GameState.failure || state == GameState.success) {
					return false;
				}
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

	@Override
	protected void updateWorld(float delta) {
		// Ready or paused frames neither step nor accumulate time.
		if (state == GameState.ready || state == GameState.pause) {
			return;
		}
		stepTime += delta;
		velocityIterations = 4;
		positionIterations = 1;
		while (stepTime >= Constant.TIME_STEP) {
			stepTime -= Constant.TIME_STEP;
			world.step(Constant.TIME_STEP, velocityIterations, positionIterations);
			// The scene updates once per world step, so a long frame advances it several times and
			// a frame shorter than one step not at all.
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

	public void start() {
		if (state == GameState.ready) {
			state = GameState.gaming;
		}
		scene.start();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (state == GameState.gaming) {
		}
	}
}
