/*
 * Selectable tile for a ball, player or field skin in a picker grid. The subclass's checkState
 * sets state from saved game data. That state picks the background (disBg3 when chosen, disBg1
 * otherwise), the check mark, and whether a lock animation or a skin preview is shown. A click
 * reports an OWN tile to the listener and plays a refusal animation on a LOCK one. unlock sets OWN
 * at once. When the lock animation completes, the preview is swapped in, the tile is selected and
 * MainGame input resumes, while a particle drawn over the children plays the reveal.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.ChangableBg;
import game.fyy.core.actor.LogLock;
import game.fyy.core.actor.Skin;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.data.SkinData;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.Resources_special;

public abstract class BaseItem extends Group {
	protected ChangableBg bg;
	protected Image choose;
	protected AnimationActor lockAnim;
	protected ItemListener lis;
	protected Actor actor;
	protected SkinData data;
	protected SkinState state;
	protected boolean isField;
	protected int skinId;
	/**
	 * Reveal effect created 0.9s into unlock; once it is set, act updates it and draw renders it
	 * each frame.
	 */
	protected ParticleEffect particle;

	public BaseItem(SkinData data, final ItemListener listener) {
		isField = false;
		this.data = data;
		// Runs after data is set but before skinId is assigned, so a subclass checkState must read
		// data.skinId here.
		checkState();
		skinId = data.skinId;
		bg = new ChangableBg(Resources.findRegion(state == SkinState.CHOOSE ? "disBg3": "disBg1"));
		choose = new Image(Resources.findRegion("iconRightsmall"));
		lockAnim = new AnimationActor("xuanze");
		lis = listener;
		choose.setOrigin(choose.getWidth() / 2, choose.getHeight() / 2);
		choose.setScale(0.7f, 0.7f);
		choose.setVisible(state == SkinState.CHOOSE);
		addActor(bg);
		addActor(choose);

		if (state == SkinState.LOCK) {
			addActor(lockAnim);
		} else {
			// Ids below 200 are built with a null second argument and true third; ids of 200 and
			// up get Resources.getBallSkin and false, for example id 150 versus id 230.
			actor = new Skin(data.skinId,
					data.id < 200 ? null : Resources.getBallSkin(data.skinId),
					data.id >= 200 ? false : true, false);
			addActor(actor);
		}
		// Uses the constructor's listener, not lis; a CHOOSE tile does nothing on click beyond the
		// sound.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioProcess.playSound("click");
				if (state == SkinState.OWN) {
					listener.use(data.skinId);
				} else if (state == SkinState.LOCK ) { 
					lockAnim.setAnim("weijiesuo", false);
				} 
			}
		});
	}

	/**
	 * Field tile: it has no SkinData and no lis, so choose() skips it through isField. Its image is
	 * "Fie" plus skinId, e.g. "Fie3".
	 */
	public BaseItem(int skinId, final ItemListener listener) {
		isField = true;
		this.skinId = skinId;
		// skinId is set first because ItemFie's checkState compares it against saved data.
		checkState();
		bg = new ChangableBg(Resources.findRegion(state == SkinState.CHOOSE ? "disBg3": "disBg1"));
		choose = new Image(Resources.findRegion("iconRightsmall"));
		lockAnim = new AnimationActor("xuanze");
		choose.setOrigin(choose.getWidth() / 2, choose.getHeight() / 2);
		choose.setScale(0.7f, 0.7f);
		choose.setVisible(state == SkinState.CHOOSE);
		addActor(bg);
		addActor(choose);

		if (state == SkinState.LOCK) {
			addActor(lockAnim);
		} else {
			actor = new Image(Resources.findRegion("Fie" + this.skinId));
			addActor(actor);
		}
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioProcess.playSound("click");
				if (state == SkinState.OWN) {
					listener.use(BaseItem.this.skinId);
				} else if (state == SkinState.LOCK) {
					lockAnim.setAnim("weijiesuo", false);
				} 
			}
		});
	}

	public void createLogLock() {
		// Needs data, so only non-field tiles may call it. With target 5, a totalday of 5 or more
		// unlocks silently, while a totalday of 3 adds a LogLock near the bottom.
		if (GameData.getIntegerDefZero("totalday") >= data.target) {
			unlock(true);
		} else {
			LogLock logLock = new LogLock(data.target);
			logLock.setPosition(getWidth() / 2, logLock.getHeight() / 2 + 15,
					Align.center);
			addActor(logLock);
		}
	}

	public void unlock(final boolean dailyUnlock) {
		// State changes at once; the sound waits 1s and the particle 0.9s, and the preview appears
		// only when the lock animation completes.
		state = SkinState.OWN;
		removeRandomLock();
		addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {// unlock sound
			
			@Override
			public void run() {
				if (!dailyUnlock) {
					AudioProcess.playSound("skinUnlock");
				}
			}
		})));
		addAction(Actions.sequence(Actions.delay(0.9f), Actions.run(new Runnable() {// unlock particle
			@Override
			public void run() {
				particle = Resources_special.getUnlockParticle();
				particle.setPosition(getWidth() / 2, getHeight() / 2);
			}
		})));
	}

	public void choose() {
		// Field tiles have no lis, so they never select themselves here.
		if (!isField) {
			lis.use(skinId);
		}
	}

	public abstract void checkState();

	public void update() {
		// LOCK leaves the background and check mark unchanged; only OWN and CHOOSE are restyled.
		checkState();
		if (state == SkinState.OWN) {
			bg.setRegion(Resources.findRegion("disBg1"));
			choose.setVisible(false);
			state = SkinState.OWN;
		} else if (state == SkinState.CHOOSE) {
			bg.setRegion(Resources.findRegion("disBg3"));
			choose.setVisible(true);
			state = SkinState.CHOOSE;
		}
	}

	public void randomUpdateRedToYel() {
		// Highlight step that sets the kuang4 frame; randomUpdateYelToRed puts disBg1 back.
		AudioProcess.playSound("wheel");
		bg.setRegion(Resources.findRegion("kuang4"));
	}

	public void randomUpdateYelToRed() {
		bg.setRegion(Resources.findRegion("disBg1"));
	}

	public void removeRandomLock() {
		lockAnim.setAnim("animation1", false);
		// The preview, the background reset, the selection and MainGame.resumeInputProcessor all
		// wait for animation1 to finish.
		lockAnim.setListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry e) {
				super.complete(e);
				if (isField) {
					actor = new Image(Resources.findRegion("Fie" + skinId));
				} else {
					actor = new Skin(data.skinId,
							data.id < 200 ? null : Resources
									.getBallSkin(data.skinId),
							data.id >= 200 ? false : true, false);
				}
				actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
				addActor(actor);
				lockAnim.remove();
				randomUpdateYelToRed();
				choose();
				MainGame.resumeInputProcessor();
			}
		});
	}

	public void removeDailyLock() {
		// Swaps in the preview at once with no animation and leaves state untouched.
		if (lockAnim != null) {
			lockAnim.remove();
		}
		if (isField) {
			actor = new Image(Resources.findRegion("Fie" + skinId));
		} else {
			actor = new Skin(data.skinId,
					data.id < 200 ? null : Resources.getBallSkin(data.skinId),
					data.id >= 200 ? false : true, false);
		}
		actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(actor);
	}

	public SkinState getState() {
		return state;
	}

	public int getSkinId() {
		return skinId;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Only bg follows the tile size; the preview keeps its own size.
		bg.setSize(width, height);
		lockAnim.setSize(0, 0);
		lockAnim.setSkeletonSize(1.5f, 1.5f);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Children are centred from getWidth and getHeight, so setSize must come before this call,
		// or they are placed as if the tile had zero size.
		if (actor != null) {
			actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		}
		choose.setPosition(getWidth() - 10, getHeight() - 10, Align.topRight);
		lockAnim.setPosition(getWidth() / 2, getHeight() / 2);
		// Runs on every two-argument setPosition call. Adds a day lock only for players 128 to 199
		// and balls 228 and up that are still locked; field tiles have no data and get none.
		if (!isField && (data.id >= 128 && data.id < 200 || data.id >= 228)) {
			if (data.id < 200 && !GameData.isPlayerUnlock(data.skinId)) {
				createLogLock();
			} else if (data.id >= 228 && !GameData.isBallUnlock(data.skinId)) {
				createLogLock();
			}
		}
	}

	@Override
	public void setPosition(float x, float y, int align) {
		// Lays out the children like the two-argument form but never adds a day lock.
		super.setPosition(x, y);
		if (actor != null) {
			actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		}
		choose.setPosition(getWidth() - 10, getHeight() - 10, Align.topRight);
		lockAnim.setPosition(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Until a reveal starts the particle is null and is skipped.
		if (particle != null) {
			particle.update(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isTransform())
			applyTransform(batch, computeTransform());
		drawChildren(batch, parentAlpha);
		// Drawn after the children and inside the item's transform, so the effect sits on top and
		// moves with the tile.
		if (particle != null) {
			particle.draw(batch);
		}
		if (isTransform())
			resetTransform(batch);
	}

	/**
	 * OWN is unlocked but not selected, CHOOSE is the saved selection and takes priority, LOCK is
	 * unavailable.
	 */
	public enum SkinState {
		OWN, CHOOSE, LOCK
	}

	/**
	 * Receives the skin id of the tile the player picks.
	 */
	public interface ItemListener {
		void use(int skinId);
	}
}
