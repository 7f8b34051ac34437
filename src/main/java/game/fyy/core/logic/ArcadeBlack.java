/*
 * Draws the GameTimeBlack region offset by half its size from a given point, with position and
 * size scaled by Constant.SCALE and rotated 90 degrees about its lower-left corner.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.fyy.core.util.Resources;

public class ArcadeBlack {
	private TextureRegion black;
	private float bx,by;
	private float bwidth,bheight;
	
	public ArcadeBlack(float x, float y){
		black = Resources.getGame().findRegion("GameTimeBlack");
		bx = (x - black.getRegionWidth() / 2) * Constant.SCALE;
		by = (y - black.getRegionHeight() / 2) * Constant.SCALE;
		bwidth = black.getRegionWidth() * Constant.SCALE;
		bheight = black.getRegionHeight() * Constant.SCALE;
	}
	
	public void draw(Batch batch) {
		batch.draw(black, bx, by, 0, 0, bwidth, bheight, 1, 1, 90);
	}
}
