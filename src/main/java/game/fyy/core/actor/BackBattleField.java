/*
 * Builds the 1080 by 1920 table background. One "bg" region is mirrored into four quadrants, and
 * the given region is laid over the bottom-left with a horizontally mirrored copy at the
 * bottom-right.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Resources;

/**
 * 桌面
 */
public class BackBattleField extends Group {

	public BackBattleField(TextureRegion up, float w) {
		setSize(1080, 1920);

		// The top-left quadrant uses the region as found, unflipped.
		TextureRegion topLeft = Resources.findRegion("bg");

		// new TextureRegion copies the region's bounds, so flip changes only this copy and the
		// other quadrants keep their own orientation.
		TextureRegion topRight = new TextureRegion(Resources.findRegion("bg"));
		topRight.flip(true, false);

		TextureRegion bottomLeft = new TextureRegion(Resources.findRegion("bg"));
		bottomLeft.flip(false, true);

		TextureRegion bottomRight = new TextureRegion(Resources.findRegion("bg"));
		bottomRight.flip(true, true);

		Image image = new Image(bottomLeft);
		addActor(image);

		image = new Image(bottomRight);
		// Quadrants are placed at half the group's size, so x is 540 and y is 960.
		image.setPosition(getWidth() / 2, 0);
		addActor(image);

		image = new Image(topLeft);
		image.setPosition(0, getHeight() / 2);
		addActor(image);

		image = new Image(topRight);
		image.setPosition(getWidth() / 2, getHeight() / 2);
		addActor(image);

		image = new Image(up);
		addActor(image);

		// 上网关
		TextureRegion upMirrored = new TextureRegion(up);
		upMirrored.flip(true, false);

		image = new Image(new TextureRegion(upMirrored));
		addActor(image);
		// Align.right | Align.bottom anchors the mirrored image's bottom-right corner at (1080,
		// 0), pinning it to the lower-right edge.
		image.setPosition(getWidth(), 0, Align.right | Align.bottom);

		// A centred origin (540, 960) makes any scale or rotation of the group pivot around the
		// middle of the table.
		setOrigin(Align.center);
	}
}
