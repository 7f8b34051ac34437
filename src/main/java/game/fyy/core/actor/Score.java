/*
 * Shows one digit sprite from the "SCORE" regions, chosen by the last decimal digit of the score.
 * The actor's size follows the chosen region.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.core.util.Resources;

/**
 * 积分显示
 */
public class Score extends Actor {

	/**
	 * Starts on digit 0 to match the initial score.
	 */
	private TextureRegion region = Resources.findRegion("SCORE", 0);
	private int score = 0;

	public Score() {

		setSize(region.getRegionWidth(), region.getRegionHeight());
		// getX and getY are still 0 here, so the origin is the region's centre.
		setOrigin(getX() + region.getRegionWidth() / 2, getY()
				+ region.getRegionHeight() / 2);
	}

	public void addNum(int num) {
		setNum(score + num);
	}

	public void setNum(int num) {
		// An unchanged value skips the lookup.
		if (score == num) {
			return;
		}
		// The guard tests the current score, not the new num.
		if (score >= 0) {
			score = num;
			// Only the ones digit is shown: 27 selects region 7.
			int digit = num % 10;
			region = Resources.findRegion("SCORE", digit);
			setSize(region.getRegionWidth(), region.getRegionHeight());
		}
	}

	public int getScore() {
		return score;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws with the actor's scale and rotation around its origin.
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
