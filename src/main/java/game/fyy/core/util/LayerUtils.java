/*
 * Builds dimming overlays that cover the stage, using the "white" atlas region as a nine-patch
 * with 2-pixel borders. createLayer stretches that patch to the stage size at the origin and tints
 * it black at the given alpha, which defaults to 0.75.
 */
package game.fyy.core.util;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class LayerUtils {

	public static Image createLayer(){
		return createLayer(0.75f);
	}
	
	public static Image createLayer(float alpha){
		TextureRegion tr = Resources.findRegion("white");
		NinePatch np = new NinePatch(tr, 2, 2 , 2, 2);
		NinePatchDrawable npd = new NinePatchDrawable(np);
		Image image = new Image(npd);
		image.setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
		image.setPosition(0, 0);
		image.setColor(0, 0, 0, alpha);
		return image;
	}
	
	public static NinePatch createLayerNinePatch(float alpha){
		TextureRegion tr = Resources.findRegion("white");
		return new NinePatch(tr, 2, 2 , 2, 2);
	}
}
