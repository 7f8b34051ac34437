/*
 * Checks the local multiplayer setup panel: the choice of players and mode, which arrows respond,
 * and that the choice is stored. shown reads the panel on the render thread into a compact string,
 * and the test follows it through arrow taps. After each start it checks the stored curPlayer and
 * curMode and the Config_Game values, then reopens the panel to see the stored choice again.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.screen;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.fyy.GameHarness;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Test;

/** Local multiplayer setup: players and mode are chosen, started and shown again next time. */
public class MultiPlayerSetupTest {

    /** The card and mode shown and which arrows take a touch, e.g. "1v1 classic -+ -+". */
    private static String shown(MultiPlayerGroup setup) throws Exception {
        return run(() -> {
            String card = "?";
            Actor[] cards = GameHarness.field(setup, "playerCards");
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].isVisible()) card = new String[]{"1v1", "1v2", "2v2"}[i];
            }
            boolean arcade = ((Actor) GameHarness.field(setup, "arcade")).isVisible();
            assertEquals(arcade, ((Actor) GameHarness.field(setup, "arcadeText")).isVisible());
            assertEquals(!arcade, ((Actor) GameHarness.field(setup, "classic")).isVisible());
            return card + (arcade ? " arcade " : " classic ") + arrows(setup, "plyLeft", "plyRight") + " "
                    + arrows(setup, "modeLeft", "modeRight");
        });
    }

    /**
     * Left arrow then right arrow, each "+" when Touchable.enabled and "-" otherwise.
     */
    private static String arrows(MultiPlayerGroup setup, String left, String right) throws Exception {
        return (((Actor) GameHarness.field(setup, left)).getTouchable() == Touchable.enabled ? "+" : "-")
                + (((Actor) GameHarness.field(setup, right)).getTouchable() == Touchable.enabled ? "+" : "-");
    }

    @Test
    public void theChoiceStartsItsMatchAndIsShownAgainNextTime() throws Exception {
        GameHarness.start();
        MultiPlayerGroup setup = open("player_player", MultiPlayerGroup.class);
        // The first choice is 1v1 classic, so both left arrows are disabled at the first option.
        assertEquals("1v1 classic -+ -+", shown(setup));
        tap(setup, "plyRight");
        tap(setup, "plyRight");
        // Two right taps reach 2v2, the last card, so the player right arrow turns off and the
        // left one turns on.
        assertEquals("2v2 classic +- -+", shown(setup));
        tap(setup, "plyLeft");
        tap(setup, "modeRight");
        // plyLeft goes back to 1v2, where both player arrows work; modeRight switches to arcade,
        // the last mode, so only modeLeft stays on.
        assertEquals("1v2 arcade ++ +-", shown(setup));
        tap(setup, "start");
        until(() -> screen() instanceof GameScreen);
        // curPlayer 1 is the index of 1v2 and curMode 1 is arcade; 1v2 gives playerNum 3.
        assertEquals(1, (int) run(() -> GameData.getIntegerDefZero("curPlayer")));
        assertEquals(1, (int) run(() -> GameData.getIntegerDefZero("curMode")));
        assertEquals(3, Config_Game.playerNum);
        assertFalse(Config_Game.classic);
        assertSame(Config_Game.GameType.twoPlayers, Config_Game.gameType);

        toMenu();
        setup = open("player_player", MultiPlayerGroup.class);
        // The reopened panel shows the stored choice, 1v2 arcade, and not the first-run default.
        assertEquals("1v2 arcade ++ +-", shown(setup));
        tap(setup, "modeLeft");
        tap(setup, "start");
        until(() -> screen() instanceof GameScreen);
        // modeLeft returns to classic, so curMode is stored as 0 and classic is true, while the
        // 1v2 player count of 3 stays.
        assertEquals(0, (int) run(() -> GameData.getIntegerDefZero("curMode")));
        assertEquals(3, Config_Game.playerNum);
        assertTrue(Config_Game.classic);
        assertSame(Config_Game.GameType.twoPlayers, Config_Game.gameType);
    }
}
