/*
 * Draws one region four times at half the stage height, with x and y scales of (1,1), (-1,1),
 * (1,-1) and (-1,-1), so the copies are mirrored about the actor's origin. Positions are batch
 * coordinates, not offsets from the actor's x and y.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.fyy.core.util.Config_Game;

public class BackBgImg extends Image {

	private TextureRegion img;

	public BackBgImg(TextureRegion img) {
		this.img = img;
		// The size comes from the region, so getOriginX and getOriginY are measured in the
		// region's pixels.
		this.setSize(img.getRegionWidth(), img.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(img, 0, Config_Game.StageHEIGHT / 2.0f, getOriginX(),
				getOriginY(), img.getRegionWidth(), img.getRegionHeight(), 1, 1,
				getRotation());
		// An x scale of -1 mirrors this copy about its origin, so it starts at twice the region
		// width and reaches back toward the unflipped copy.
		batch.draw(img, img.getRegionWidth() * 2, Config_Game.StageHEIGHT / 2.0f,
				getOriginX(), getOriginY(), img.getRegionWidth(),
				img.getRegionHeight(), -1, 1, getRotation());
		batch.draw(img, 0, Config_Game.StageHEIGHT / 2.0f, getOriginX(),
				getOriginY(), img.getRegionWidth(), img.getRegionHeight(), 1,
				-1, getRotation());
		batch.draw(img, img.getRegionWidth() * 2, Config_Game.StageHEIGHT / 2.0f,
				getOriginX(), getOriginY(), img.getRegionWidth(),
				img.getRegionHeight(), -1, -1, getRotation());
	}

}
