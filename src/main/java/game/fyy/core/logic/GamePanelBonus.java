/*
 * Runs a timed coin-collecting bonus round on top of the shared GamePanel physics loop. showLevel
 * plays a spine intro whose completion sets timeState to 0, and from then on, while start() has
 * put the panel in the gaming state, act walks timeState through a countdown, a door opening and a
 * ten-second play phase that spawns coin balls and counts goals. When the ten seconds run out,
 * end() closes the gate, and updateState reports the coin total to the listener once stateTime
 * passes three seconds. Touches reach the scene as world coordinates only while gaming.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.actor.ChangImage;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.rube.Box2dLoader;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Matrix4s;
import game.fyy.core.util.Resources;

public class GamePanelBonus extends GamePanel {
	private float playTime;
	/**
	 * Phase of the round driven by act: -1 until the intro animation completes, then 0 to 5; any
	 * value outside 0 to 5 does nothing.
	 */
	private int timeState = -1;// < 0 before
	/**
	 * Seconds left in the pre-round countdown; the digit shown is its ceiling, so any value in (2,
	 * 3] shows 3.
	 */
	private float countDownTime = 3;
	private ChangImage startTime;
	private Group coinGroup;
	/**
	 * Coins collected this round; raised by goal and handed to the listener by success.
	 */
	private int coinNum;

	private Time10 time;

	private Image title;
	
	Label coinNumLabel;
	/**
	 * Seconds since the last phase change; reset whenever the intro completes or timeState moves
	 * on, and read by updateState after the round ends.
	 */
	private float stateTime;
	private float addCoinTime;
	SceneBonus scene;

	public GamePanelBonus(float width, float height,
			GamePanelListener listener) {
		super(width, height, null, listener);
		initListener();
	}

	protected void initGame() {
		// Zero gravity, and a velocity threshold of 0 makes Box2D apply restitution even to the
		// slowest collisions.
		world = new World(new Vector2(0, 0), true);
		world.setVelocityThreshold(0);
		box2dLoader = new Box2dLoader();
		box2dLoader.setHook(box2dLoader.getHook());
		scene = new SceneBonus(this);
		world.getBodies(bodies);
		world.setContactListener(new WorldContactHandler());
	}

	@Override
	protected void updateWorld(float delta) {
		// Ready or paused frames neither step nor add to stepTime, so resuming does not replay the
		// paused time.
		if (state == GameState.ready || state == GameState.pause) {
			return;
		}
		stepTime += delta;
		velocityIterations = 4;
		positionIterations = 1;
		// Frame time is spent in whole TIME_STEP slices; a remainder smaller than one step carries
		// to the next frame.
		while (stepTime >= Constant.TIME_STEP) {
			stepTime -= Constant.TIME_STEP;
			world.step(Constant.TIME_STEP, velocityIterations, positionIterations);
		}
		// The scene advances by exactly one step per frame, even when the loop above ran zero or
		// several world steps.
		scene.update(Constant.TIME_STEP);
	}

	@Override
	protected void updateState(float delta) {
		stateTime += delta;
		// After end(), the round waits over three seconds of stateTime before reporting the coins.
		if (state == GameState.end && stateTime > 3) {
			success(coinNum);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// draw Box2D World
		Matrix4s.ui.set(batch.getProjectionMatrix());
		updateGame(Gdx.graphics.getDeltaTime());
		// Physics is updated inside draw with the raw frame delta; the world is then drawn with
		// the game camera, and the saved UI matrix is restored for the Scene2D children.
		batch.setProjectionMatrix(camera.combined);
		scene.draw(batch, parentAlpha);
		// draw Scene2D Objects
		batch.setProjectionMatrix(Matrix4s.ui);
		drawChildren(batch, parentAlpha);
	}

	/**
	 * Converts a world point one fifth of the scene height above the origin into stage
	 * coordinates: project gives screen pixels with y up, the flip measures y from the top as
	 * unproject expects, and the viewport camera maps it into UI space. The skeleton is loaded
	 * synchronously and played once.
	 */
	public void showLevel() {
		Vector3 position = new Vector3(0, Constant.sceneHeight / 5f, 0);
		camera.project(position);
		position.y = Gdx.graphics.getHeight() - position.y;
		MainGame.getViewport().getCamera().unproject(position);
		Vector2 point = new Vector2();
		point.set(position.x, position.y);
		Resources.manager.loadImmediately("special/bonusstage.json",
				SkeletonData.class);
		MySpineStatus status = new MySpineStatus(
				Resources.manager.get("special/bonusstage.json", SkeletonData.class));
		MySpineActor intro = new MySpineActor(MainGame.getSkeletonRenderer(),
				status);
		intro.setScale(1.5f);
		intro.getAnimationState().setAnimation(0, "animation", false);
		intro.setPosition(point.x, point.y);
		intro.getAnimationState().addListener(
				new AnimationState.AnimationStateAdapter() {
					@Override
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						intro.remove();
						timeState = 0;
						stateTime = 0;
					}
				});

		addActor(intro);
	}

	/**
	 * Replaces inherited listeners with one that forwards touches to the scene; type is 1 for
	 * down, 0 for drag and -1 for up.
	 */
	private void initListener() {
		clearListeners();
		addListener(new ClickListener() {

			Vector2 pos = new Vector2();
			Vector3 world = new Vector3();

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning false here means this listener gets no drag or up events for the
				// touch.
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
				// Actor-local coordinates go to stage coordinates, then to screen pixels, then
				// through the game camera into world units.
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
	 * Only the first call changes state and closes the gate; later calls still play and stop
	 * sounds.
	 */
	public void end() {
		AudioProcess.playSound("bonusStart");
		AudioProcess.stopAllSound();
		if (state == GameState.end)
			return;
		state = GameState.end;
		scene.closeGate();
	}

	/**
	 * Skipped once the state is success; this method does not change state itself.
	 */
	private void success(int coinNum) {
		if (state == GameState.success)
			return;
		listener.success(coinNum);
	}

	/**
	 * Only ready becomes gaming; scene.start() runs in any state.
	 */
	public void start() {
		if (state == GameState.ready) {
			state = GameState.gaming;
		}
		scene.start();

	}

	@Override
	public void goal(int[] score, int goalTeam) {
		if (state != GameState.gaming)
			return;
		coinNum++;
		coinNumLabel.setText("" + coinNum);
		coinGroup.clearActions();
		coinGroup.setScale(1);
		coinGroup.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f),
				Actions.scaleTo(1, 1, 0.1f)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (state == GameState.gaming) {
			stateTime += delta;
			// Phases: 0 waits 0.3 s, 1 runs the 3-2-1 countdown, 2 fades the digit and title and
			// opens the door, 3 waits 0.4 s, 4 is the ten-second play time, and 5 idles after
			// end().
			switch (timeState) {
			case 0:
				if (stateTime > 0.3f) {
					timeState = 1;
					stateTime = 0;
				}
				break;
			case 1:
				beforeCountDown(delta);
				break;
			case 2:
				startTime.addAction(Actions.sequence(Actions.alpha(0, 0.4f),
						Actions.removeActor()));
				title.addAction(Actions.sequence(Actions.alpha(0, 0.4f),
						Actions.removeActor()));
				openDoor();
				timeState = 3;
				stateTime = 0;
				break;
			case 3:
				if (stateTime > 0.4f) {
					timeState = 4;
					stateTime = 0;
				}
				break;
			case 4:
				// The counter and coin display are built once, on the first frame of phase 4.
				if (time == null)
					prepareGameCountDown();
				playTime += delta;
				// Shows whole seconds left. For example, playTime 3.7 shows 7. At 10 it shows 0,
				// ends the round and moves to phase 5, so no later update happens.
				if ((int) playTime <= 10) {
					time.setNum(10 - (int) playTime);
					if ((int) playTime == 10) {
						end();
						timeState = 5;
						stateTime = 0;
					}
				}
				addCoinTime += delta;
				// Resetting to 0 drops the overshoot, so the real spawn interval is the first
				// frame boundary past 0.3 s.
				if (addCoinTime > 0.3f) {
					scene.addCoinBall();
					addCoinTime = 0;
				}

				break;
			case 5:
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Builds the ten-second display and the coin counter, both faded in from transparent over 0.3
	 * s. The coinGroup origin is at its right edge, so goal's pulse grows away from that edge.
	 */
	private void prepareGameCountDown() {
		time = new Time10(10);
		time.setSize(200, 150);
		Vector2 leftTop = getLeftTop();
		time.setPosition(leftTop.x + 180, leftTop.y - 150, Align.center);
		playTime = 0;
		coinNumLabel = Resources.createLabel("font/coin_num_m.fnt", "0");
		coinNumLabel.setSize(100, 100);
		coinNumLabel.setX(70);
		coinNumLabel.setAlignment(Align.right);
		Image coin = new Image(Resources.getGame().findRegion("bigCoin"));
		coin.setScale(0.52f);
		coinGroup = new Group();
		coinGroup.setSize(170, 100);
		coinGroup.setOrigin(Align.right);
		coinGroup.addActor(coinNumLabel);
		coinGroup.addActor(coin);
		coinGroup.setPosition(time.getX() + getWidth() - 200,
				time.getY() + 140, Align.topRight);
		addActor(time);
		addActor(coinGroup);
		time.setColor(1, 1, 1, 0);
		coinGroup.setColor(1, 1, 1, 0);
		time.addAction(Actions.alpha(1, 0.3f));
		coinGroup.addAction(Actions.alpha(1, 0.3f));

	}

	private void openDoor() {
		scene.openDoor();
	}

	/**
	 * Creates the digit and title on the first call, then swaps the digit whenever the ceiling of
	 * countDownTime drops. For example, at 2.01 with delta 0.02 the ceiling goes from 3 to 2, so
	 * the 2 is shown; once the time goes below 0, phase 2 begins.
	 */
	private void beforeCountDown(float delta) {
		if (startTime == null) {
			startTime = new ChangImage(Resources.createSprite("time3"));
			startTime.setPosition(getWidth() / 2, getHeight() / 2 + 470,
					Align.center);
			startTime.setOrigin(Align.center);
			title = new Image(Resources.findRegion("textCollect"));
			addActor(title);
			title.setPosition(getWidth() / 2, startTime.getY() + 200,
					Align.center);
			title.setColor(1, 1, 1, 0);
			title.addAction(Actions.sequence(Actions.alpha(1, 0.7f)));

			addActor(startTime);
			addCountDownActions((int) Math.ceil(countDownTime));
		}
		int start = (int) Math.ceil(countDownTime);
		countDownTime -= delta;
		if (countDownTime < 0) {
			timeState = 2;
			stateTime = 0;
			return;
		}
		int end = (int) Math.ceil(countDownTime);
		if (start != end) {
			addCountDownActions(end);
		}
	}

	/**
	 * Resets the digit's actions, swaps its sprite and pops it from 3x to normal size in 0.1 s;
	 * the sound follows the pop, bonusStart for 1 and time3 for the others.
	 */
	private void addCountDownActions(final int number) {
		startTime.clearActions();
		startTime.setRegion(Resources.createSprite("time" + number));
		startTime.setScale(3, 3);
		startTime.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (number == 1) {
							AudioProcess.playSound("bonusStart");
						} else {
							AudioProcess.playSound("time3");
						}
					}
				})));
	}

	/**
	 * Two-digit display built from per-digit sprites plus a trailing coins image; a value is split
	 * into tens and ones, so 7 shows 0 and 7.
	 */
	private class Time10 extends Group {
		private ChangImage tens;
		private ChangImage ones;
		private ChangImage coins;

		public Time10(int value) {
			int tensDigit = value / 10;
			int onesDigit = value % 10;
			tens = new ChangImage(Resources.createSprite("coinGame" + tensDigit));
			ones = new ChangImage(Resources.createSprite("coinGame" + onesDigit));
			coins = new ChangImage(Resources.createSprite("coinGames"));
			addActor(tens);
			addActor(ones);
			addActor(coins);
		}

		public void setNum(int value) {
			int tensDigit = value / 10;
			int onesDigit = value % 10;
			tens.setRegion(Resources.createSprite("coinGame" + tensDigit));
			ones.setRegion(Resources.createSprite("coinGame" + onesDigit));
		}

		@Override
		public void setPosition(float x, float y, int alignment) {
			super.setPosition(x, y, alignment);
			tens.setPosition(0, getHeight() / 2, Align.left);
			ones.setPosition(tens.getX() + 80, getHeight() / 2, Align.left);
			coins.setPosition(ones.getX() + 80, getHeight() / 2 - 20,
					Align.left);
		}

		@Override
		public void setSize(float width, float height) {
			// The coins image is shrunk to 0.6 about its centre.
			super.setSize(width, height);
			coins.setOrigin(Align.center);
			coins.setScale(0.6f, 0.6f);
		}
	}

}
