/*
 * Base for animated popup dialogs. The constructor calls init, which builds a translucent layer
 * that closes the dialog on touch-up. show pauses MainGame input and grows the dialog from 0.3 to
 * full scale over 0.3s with swingOut, then start resumes input. close removes the layer and the
 * dialog, then calls closed on every registered listener.
 */
package game.fyy.core.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.fyy.core.MainGame;
import game.fyy.core.util.LayerUtils;

public class BaseDialog extends Group {

	protected String TAG = "";
	protected Actor layer;
	protected Array<DialogListener> listeners = new Array<DialogListener>();
	protected float layerAlpha = 0.5f;
	protected boolean showBanner = false;

	public BaseDialog(String TAG) {
		this.TAG = TAG;
		init();
	}

	protected void init() {
		// Runs inside BaseDialog's constructor, so a subclass field initializer that changes
		// layerAlpha applies only after the layer is already built.
		layer = LayerUtils.createLayer(layerAlpha);
		layer.setName("layer");
		layer.setTouchable(Touchable.enabled);
		layer.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				close();
			}
		});
	}

	protected void show() {
		MainGame.pauseInputProcessor();
		setScale(0.3f, 0.3f);
		setTouchable(Touchable.childrenOnly);
		setOrigin(Align.center);
		addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						start();
					}
				})));
	}

	protected void start() {
		MainGame.resumeInputProcessor();
	}

	/**
	 * Listeners hear closed after both removals; calling close twice notifies them twice.
	 */
	public void close() {
		layer.remove();
		remove();
		for (DialogListener l : listeners) {
			l.closed();
		}
	}

	public void addListener(DialogListener l) {
		listeners.add(l);
	}

	public void update() {

	}
}
