/*
 * Plays champion ladder levels from the menu and checks the title, the AI row, the stored ladder
 * position, the coins and the attack speed. Each test writes its starting preferences, then
 * startChampion taps the menu button and returns the match's GameGroup. Goals come from
 * Matches.scoreTo, and the outcome is read from the ChampionResult. The CONTINUE button is tapped
 * last to see which level plays next. The AI row id tracks the level: level 5 uses row 105, and
 * level 41 uses row 140, where it stops.
 */
package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.fyy.GameHarness;
import game.fyy.core.stage.BaseResult;
import game.fyy.core.stage.ChampionResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The champion ladder, its first-run guide and the champion result. */
public class ChampionLadderTest {

    @Before
    public void setUp() throws Exception {
        // The same stored starting state for every test, with bossRes false so no boss fight is
        // pending.
        GameHarness.start();
        // As in SinglePlayerMatchTest (no boss level pending).
        Matches.prefs("FirstRes", false, "OwnKey", 0, "resultNums", 3, "rate", true, "bossRes", false, "ProgressBar", 0);
    }

    /** Sets the stored attack speed and the tries on the coming level (1 = first try). */
    private static void tries(float attackSpeed, int tries) throws Exception {
        // Flushed on the render thread so the stored value is written before the match reads it;
        // curLevelCnt counts the tries on the coming level.
        GameHarness.onRender(() -> {
            GameData.getPrefs().putFloat("attackSpeed", attackSpeed);
            GameData.getPrefs().flush();
            Config_Special.curLevelCnt = tries;
            return null;
        });
    }

    private static float attackSpeed() throws Exception {
        return GameHarness.onRender(() -> GameData.getPrefs().getFloat("attackSpeed", 0));
    }

    private static String title(GameGroup group) throws Exception {
        // The label's text is read on the render thread, where the stage is updated.
        return GameHarness.onRender(() -> ((Label) GameHarness.field(group, "titleLabel")).getText().toString());
    }

    @Test
    public void theFirstChampionMatchIsTheGuideWhichServesOnTheFirstTouch() throws Exception {
        // FirstRes true with an empty ladder is what makes the first match the guide.
        Matches.prefs("FirstRes", true, "championship", 0);
        GameGroup group = Matches.startChampion();
        GamePanel panel = GameHarness.onRender(Matches::panel);
        assertTrue(panel instanceof GamePanelGuide);
        assertEquals("LEVEL 1", title(group));
        Actor finger = GameHarness.field(panel, "finger");
        assertNotNull(finger.getStage());
        // Two seconds with no touch leave the ball unserved, so the serve waits for the player.
        Thread.sleep(2000);
        assertEquals(Ball.BallState.none, Matches.ball().getState());

        // One press serves the ball into the player's half and swaps the finger hint for the drag
        // hint.
        GameHarness.press(panel);
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        assertTrue("served in the player's half", GameHarness.onRender(() -> Matches.ball().getBallPos().y < 0));
        assertNull(finger.getStage());
        assertNotNull(((Actor) GameHarness.field(panel, "drag")).getStage());
        assertFalse(Config_Special.keyBallShow);

        Matches.scoreTo(true, 7);
        BaseResult result = Matches.awaitResult();
        assertTrue(result instanceof ChampionResult);
        // Winning the guide clears FirstRes and records the first level.
        assertTrue(GameHarness.onRender(() -> !GameData.getBooleanDefTrue("FirstRes")));
        assertEquals(1, Matches.pref("championship"));
    }

    @Test
    public void aWonLevelPaysAdvancesTheLadderAndNextPlaysTheFollowingLevel() throws Exception {
        // Four levels won means LEVEL 5 plays next, using AI row 105.
        Matches.prefs("championship", 4);
        tries(2f, 1);
        GameGroup group = Matches.startChampion();
        assertEquals("LEVEL 5", title(group));
        assertEquals(105, AiConfig.id);
        int coins = Matches.pref("coin");

        Matches.scoreTo(true, 7);
        BaseResult result = Matches.awaitResult();
        assertTrue(result instanceof ChampionResult);
        assertEquals(5, Matches.pref("championship"));
        // The win pays the coin value of the level's own AI row.
        assertEquals(coins + AiConfig.coin, Matches.pref("coin"));
        // Won at the first try: the next levels play harder.
        assertEquals(2.3f, attackSpeed(), 0.001f);

        Matches.tap(result, "CONTINUE");
        GameGroup next = GameHarness.onRender(() -> Matches.find(GameGroup.class));
        // CONTINUE builds a new match group, not the old one restarted.
        assertTrue(next != group);
        assertEquals("LEVEL 6", title(next));
        assertEquals(106, AiConfig.id);
    }

    @Test
    public void aLostLevelIsRetriedEasierAndTheComputerStopsAtLevel140() throws Exception {
        // Forty levels won means LEVEL 41 plays next, but the AI row stays at 140.
        Matches.prefs("championship", 40);
        // The third try (data/challenge_v.csv: level_vde 3 at attack speed 2).
        tries(2f, 3);
        GameGroup group = Matches.startChampion();
        assertEquals("LEVEL 41", title(group));
        assertEquals(140, AiConfig.id);

        Matches.scoreTo(false, 7);
        BaseResult result = Matches.awaitResult();
        assertTrue(result instanceof ChampionResult);
        // The loss leaves the ladder at 40, lowers the attack speed from 2 to 1.7 and makes this
        // the fourth try.
        assertEquals(40, Matches.pref("championship"));
        assertEquals(1.7f, attackSpeed(), 0.001f);
        assertEquals(4, Config_Special.curLevelCnt);

        Matches.tap(result, "CONTINUE");
        // CONTINUE replays the lost level.
        assertEquals("LEVEL 41", title(GameHarness.onRender(() -> Matches.find(GameGroup.class))));
    }
}
