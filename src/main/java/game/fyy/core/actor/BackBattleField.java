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
		// The quadrant positions below use half of this fixed size, 540 and 960.
		setSize(1080, 1920);

		TextureRegion bos1 = Resources.findRegion("bg");

		TextureRegion bos2 = new TextureRegion(Resources.findRegion("bg"));
		bos2.flip(true, false);

		TextureRegion bos3 = new TextureRegion(Resources.findRegion("bg"));
		bos3.flip(false, true);

		TextureRegion bos4 = new TextureRegion(Resources.findRegion("bg"));
		bos4.flip(true, true);

		// The four "bg" copies form a mirrored 2x2 field: bottom-left flipped vertically,
		// bottom-right flipped both ways, top-left unflipped and top-right flipped horizontally.
		Image backst = new Image(bos3);
		addActor(backst);

		backst = new Image(bos4);
		backst.setPosition(getWidth() / 2, 0);
		addActor(backst);

		backst = new Image(bos1);
		backst.setPosition(0, getHeight() / 2);
		addActor(backst);

		backst = new Image(bos2);
		backst.setPosition(getWidth() / 2, getHeight() / 2);
		addActor(backst);

		backst = new Image(up);
		addActor(backst);

		// 上网关
		TextureRegion rg = new TextureRegion(up);
		rg.flip(true, false);

		backst = new Image(new TextureRegion(rg));
		addActor(backst);
		// The mirrored copy of up is anchored by its bottom-right corner to the group's right
		// edge.
		backst.setPosition(getWidth(), 0, Align.right | Align.bottom);

		// A centred origin makes scaling and rotation of the whole field pivot at (540, 960).
		setOrigin(Align.center);
	}
}
