/*
 * Renders one row of a settings panel: a stretched background, an icon and an on/off switch image
 * for the sound, vibration or particle setting chosen by the GameEnum passed in. The constructor
 * reads the saved value to pick the switch image and the numeric state. A click runs change(),
 * which flips the image, saves the new value, updates the matching in-memory GameData flag and
 * reports it through FlurryUtils. The owner must call setSize after construction, since only
 * setSize sizes and places the children.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.GameEnum;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class Setting_List extends Group {
    private Image bg;
    private Image icon;
    private ItemImage switchbutton;
    private TextureRegion region;
    private GameEnum type;
    /**
     * 1 means the setting is on and 0 means off; change() reads it to pick which way to switch and
     * then flips it.
     */
    private int state;


    public Setting_List(TextureRegion region, GameEnum type) {
        this.type = type;
        this.region = region;
        // Sound and vibration count as on when nothing has been saved; particles come from the
        // GameData.particles flag instead of a stored key.
        switch (type) {
            case SOUND:
                switchbutton = new ItemImage(GameData.getBooleanDefTrue("sounds") ? Resources.findRegion("on") : Resources.findRegion("off"));
                state = GameData.getBooleanDefTrue("sounds") ? 1 : 0;
                break;
            case VIBRATE:
                switchbutton = new ItemImage(GameData.getBooleanDefTrue("vibrate") ? Resources.findRegion("on") : Resources.findRegion("off"));
                state = GameData.getBooleanDefTrue("vibrate") ? 1 : 0;
                break;
            case PARTIBLES:
                switchbutton = new ItemImage(GameData.particles ? Resources.findRegion("on") : Resources.findRegion("off"));
                state = GameData.particles ? 1 : 0;
                break;
        }
        NinePatch np = new NinePatch(Resources.findRegion("buttonBg4"), 50, 50, 45, 45);
        bg = new Image(np);
        icon = new Image(region);
        addActor(bg);
        addActor(icon);
        addActor(switchbutton);
        // The listener sits on the whole group, so a click anywhere on the row toggles the
        // setting.
        addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                change();
            }
        });
    }

    private void setSwitch_on() {
        switchbutton.setRegion(Resources.findRegion("on"));
    }

    private void setSwitch_off() {
        switchbutton.setRegion(Resources.findRegion("off"));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        bg.setSize(width, height);
        icon.setSize(region.getRegionWidth(), region.getRegionHeight());
        // The icon is centred vertically and inset 50 px from the left, or 60 px for the sound
        // row.
        icon.setPosition(50, getHeight() / 2 - icon.getHeight() / 2);
        if (type == GameEnum.SOUND) {
            icon.setPosition(60, getHeight() / 2 - icon.getHeight() / 2);
        }
        // Places the switch at 80% of the width: a width of 600 gives x = 600 - 600 * 1.2 / 6 =
        // 480. Vertical centring uses the switch's own height.
        switchbutton.setPosition(bg.getWidth() - (bg.getWidth() * 1.2f / 6), bg.getHeight() / 2 - switchbutton.getHeight() / 2);
    }


    private void change() {
        if (state == 0) {
            setSwitch_on();
            switch (type) {
                case SOUND:
                    GameData.setBoolean("sounds", true);
                    GameData.sound = true;
                    FlurryUtils.setting("SOUNDS ON");
                    break;
                case VIBRATE:
                    GameData.setBoolean("vibrate", true);
                    GameData.viber = true;
                    FlurryUtils.setting("VIBRATE ON");
                    break;
                case PARTIBLES:
                    GameData.setParticles(true);
                    FlurryUtils.setting("PARTICLES ON");
                    break;
            }
        } else {
            setSwitch_off();
            switch (type) {
                case SOUND:
                    GameData.setBoolean("sounds", false);
                    GameData.sound = false;
                    FlurryUtils.setting("SOUNDS OFF");
                    break;
                case VIBRATE:
                    GameData.setBoolean("vibrate", false);
                    GameData.viber = false;
                    FlurryUtils.setting("VIBRATE OFF");
                    break;
                case PARTIBLES:
                    GameData.setParticles(false);
                    FlurryUtils.setting("PARTICLES OFF");
                    break;
            }
        }
        // Runs after both branches, so 0 becomes 1 and 1 becomes 0; the image and saved value
        // above were chosen from the old state.
        state = 1 - state;
    }

}
