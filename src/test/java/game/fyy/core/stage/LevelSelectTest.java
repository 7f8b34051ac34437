/*
 * Checks the level select against the computer. The unlocked helper renders the four level buttons
 * as a string of '+' (takes touches) and '-' (Touchable.disabled). The first test taps a locked
 * level, then raises single_level in the preferences and starts an unlocked one. The second test
 * rebuilds the stored progress of a player who already won a match and checks that all four levels
 * open.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.screen;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.fyy.GameHarness;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** Level select against the computer: the unlocked levels start a match, the locked ones do nothing. */
public class LevelSelectTest {

    @Before
    public void start() throws Exception {
        GameHarness.start();
        Menus.log();
        toMenu();
    }

    /** Which of the four levels take a touch, e.g. "+---" for the beginner alone. */
    private static String unlocked(LevelGroup levels) throws Exception {
        return run(() -> {
            StringBuilder s = new StringBuilder();
            for (Actor button : (Actor[]) GameHarness.field(levels, "levelBtns")) {
                s.append(button.getTouchable() == Touchable.disabled ? '-' : '+');
            }
            return s.toString();
        });
    }

    @Test
    public void onlyTheUnlockedLevelsStartAMatchAgainstTheirOpponent() throws Exception {
        LevelGroup levels = open("player_ai", LevelGroup.class);
        assertEquals("+---", unlocked(levels));
        Actor[] buttons = GameHarness.field(levels, "levelBtns");
        // Index 1 is locked, so the tap changes nothing and the same LevelGroup instance is still
        // on the stage.
        tap(buttons[1]);
        assertSame(levels, run(() -> Menus.find(LevelGroup.class)));
        tap(levels, "back");

        run(() -> {
            // The value is written straight into the preferences and flushed. Reopening the panel
            // builds it from the stored value: single_level 2 gives "+++-", three open levels.
            GameData.getPrefs().putInteger("single_level", 2).flush();
            return null;
        });
        levels = open("player_ai", LevelGroup.class);
        assertEquals("+++-", unlocked(levels));
        Menus.LOG.clear();
        // Taps level index 2, the highest open one; the match that starts has AiConfig.id equal to
        // 2.
        tap(((Actor[]) GameHarness.field(levels, "levelBtns"))[2]);
        until(() -> screen() instanceof GameScreen);
        assertEquals(2, AiConfig.id);
        assertSame(Config_Game.GameType.onePlayer, Config_Game.gameType);
        // An interstitial ad call with argument 0 is logged when the match starts.
        assertTrue(Menus.LOG.contains("DesktopHelper interstitial 0"));
    }

    @Test
    public void aPlayerWhoWonBeforeLevelsExistedHasThemAll() throws Exception {
        run(() -> {
            // With single_level and check_v103 removed and 1player_mid at 1, opening the panel
            // unlocks all four levels and stores 4.
            GameData.getPrefs().remove("single_level");
            GameData.getPrefs().remove("check_v103");
            GameData.setInteger("1player_mid", 1);
            return null;
        });
        assertEquals("++++", unlocked(open("player_ai", LevelGroup.class)));
        assertEquals(4, (int) run(GameData::getSingleLevel));
    }
}
