/*
 * Adds a GamePanel to the stage when the screen is shown. The panel is sized to the camera
 * viewport times Constant.SCALE, holds a TreasureKeysGroup, and its success and failure callbacks
 * are empty; going back switches to MainScreen.
 */
package game.fyy.core.screen;

import com.badlogic.gdx.Game;

import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.logic.Constant;
import game.fyy.core.logic.GamePanel;

public class GameScreen2 extends BaseScreen {
	GamePanel gamePanel;

	public GameScreen2(Game game) {
		super(game);
	}

	@Override
	public void show() {
		super.show();
		gamePanel = new GamePanel(stage.getCamera().viewportWidth*Constant.SCALE, stage.getCamera().viewportHeight*Constant.SCALE, new TreasureKeysGroup(), new GamePanel.GamePanelListener() {
			@Override
			public void success(int goal) {
			}

			@Override
			public void failure(int goal) {
			}
		});
		stage.addActor(gamePanel);
	}

	@Override
	public boolean back() {
		// The main screen is set before the base back handling runs, and the base result is
		// returned unchanged.
		game.setScreen(new MainScreen(game));
		return super.back();
	}
}
