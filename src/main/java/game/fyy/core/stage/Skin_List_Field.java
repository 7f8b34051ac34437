/*
 * Builds a vertically scrolling list of seven field skin items and keeps the chosen field in sync.
 * Each item gets a listener that, when used, saves the id under "chooseField", sets
 * Config_Game.curFieldId and then refreshes every item through update(), so all items redraw
 * against the new current field.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.fyy.core.group.BasePlayerBallItem;
import game.fyy.core.group.Skin_List_Field_Item;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;

import java.util.ArrayList;

//场地列表
public class Skin_List_Field extends Group {

	private ArrayList<Skin_List_Field_Item> list;
	private Table table;
	private ScrollPane scrollPane;

	public Skin_List_Field(float height) {
		setSize(Config_Game.StageWIDTH, height);

		list = new ArrayList<Skin_List_Field_Item>();

		table = new Table();

		scrollPane = new ScrollPane(table);
		scrollPane.setSize(getWidth(), getHeight());
		// Horizontal scrolling is off and vertical scrolling is on, so the wide items only scroll
		// up and down.
		scrollPane.setScrollingDisabled(true, false);

		for (int i = 0; i < 7; i++) {
			table.row();

			// Item ids run from 0 to 6, and each item passes its id back through used().
			Skin_List_Field_Item listItem = new Skin_List_Field_Item(i, new BasePlayerBallItem.ItemListener() {

				@Override
				public void used(int curFieldId) {
					GameData.setInteger("chooseField", curFieldId);
					Config_Game.curFieldId = curFieldId;
					update();
					FlurryUtils.skin("field");
				}
			});

			listItem.setSize(1022, 627);
			listItem.setPosition(getWidth() / 2 - listItem.getWidth() / 2, getHeight() - listItem.getHeight() * (i + 2));
			table.add(listItem);

			list.add(listItem);
		}

		addActor(scrollPane);
	}

	public void update() {

		for (Skin_List_Field_Item item : list) {

			item.update();
		}
	}

	public ArrayList<Skin_List_Field_Item> getList() {

		return list;
	}
}
