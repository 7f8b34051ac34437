/*
 * Blue time light that starts invisible, fades in after flash() and out after reflash() while
 * update is called each frame; when its fade-out ends, the light with index 0 reports through its
 * ActBlue callback.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.core.util.Resources;

public class ArcadeBlueLight extends Actor {
	public interface ActBlue {
		public void flashEnd();
	}
	private int state = 0 ; // 0 : end , 1 : flash , 2 : reflash 
	private Color color;
	private ActBlue action;
	private TextureRegion light;
	private float x,y;
	private float width,height;
	private int index;
	
	public ArcadeBlueLight(float x, float y, ActBlue action, int index){
		this.index = index;
		color = new Color(1,1,1,1);
		light = Resources.getGame().findRegion("GameTimeBlue");
		this.x = (x - light.getRegionWidth() / 2 + 95) * Constant.SCALE;
		this.y = (y - light.getRegionHeight() / 2 + 25) * Constant.SCALE;
		this.width = light.getRegionWidth() * Constant.SCALE;
		this.height = light.getRegionHeight() * Constant.SCALE;
		this.action = action;
		color.a = 0;
	}
	
	public void flash(){
		state = 1;
	}

	public void reflash() {
		state = 2;
	}
	

	public void update(float dt) {
		if (state == 1) {
			// Alpha rises by 10 per second, so a full fade takes 0.1 s, about six frames at 60
			// fps.
			color.a += dt * 10;
			if (color.a >= 1) {
				color.a = 1;
				state = 0;
			}
		}

		if (state == 2) {
			color.a -= dt * 10;
			if (color.a <= 0) {
				state = 0;
				color.a = 0;
				// Only index 0 reports, so lights sharing one callback trigger a single flashEnd.
				if(index == 0)
					action.flashEnd();
			}
		}
	}

	public void draw(Batch batch) {
		if (color.a < 0)
			color.a = 0;
		if (color.a > 1)
			color.a = 1;
	
		Color color = batch.getColor().cpy();
		// The light's own colour tints the draw, and the earlier tint is then restored from the
		// copy.
		batch.setColor(this.color);
		batch.draw(light, x, y, 0, 0, width, height, 1, 1, 90);
		batch.setColor(color);
	}
	
}
