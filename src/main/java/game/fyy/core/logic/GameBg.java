/*
 * Draws the background by mirroring one region into the four scene quadrants, fading it in a
 * little on every draw. After start, it also draws the field region, mirrored into the left and
 * right halves and anchored at the scene bottom.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class GameBg {

	TextureRegion bgRegion;

	Color color = new Color(1, 1, 1, 0);
	TextureRegion fieldRegion;

	public GameBg() {
		this.bgRegion = Resources.findRegion("bg");
		// Tries the indexed region first, then a name with the id appended, so id 3 looks up
		// "BattleG3".
		fieldRegion = Resources.findRegion("BattleG", Config_Game.curFieldId);
		if(fieldRegion ==null) {
			fieldRegion = Resources.findRegion("BattleG"+Config_Game.curFieldId);
		}
		regionWidth = fieldRegion.getRegionWidth()
				* Constant.SCALE;
		regionHeight = fieldRegion.getRegionHeight()
				* Constant.SCALE;
		
	}
	
	private boolean start;
	
	public void start(){
		start = true;
	}
	
	public void draw(Batch batch) {
		// Alpha grows by 0.03 per call, so starting from 0 it reaches full after 34 draws.
		color.a += 0.03f;
		if(color.a > 1) color.a = 1;
		batch.setColor(color);
		batch.draw(bgRegion, -Constant.sceneWidth / 2f,  0,
				Constant.sceneWidth / 2f, Constant.sceneHeight /2f);  // 左上
		// Each quadrant is half the scene in size, and negative scales around a zero origin flip
		// it so the edges meet at the centre lines.
		batch.draw(bgRegion, Constant.sceneWidth /2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,-1,1,0);  // 右上
		batch.draw(bgRegion, -Constant.sceneWidth / 2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,1,-1,0);  // 左下
		batch.draw(bgRegion, Constant.sceneWidth /2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,-1,-1,0);  // 右下
		if(!start) {
			return;
		}
		batch.draw(fieldRegion, -Constant.sceneWidth / 2f, -Constant.sceneHeight /2f, regionWidth, regionHeight);  // 左下
		// Drawn from the right edge with x scale -1, so it extends left as a mirror of the left
		// half.
		batch.draw(fieldRegion, Constant.sceneWidth /2f, -Constant.sceneHeight /2f,
				0, 0, regionWidth,  regionHeight,-1,1,0);  // 右下
		drawAni(batch);
	}
	
	private void drawAni(Batch batch){
	}

	float regionWidth;
	float regionHeight;
}
