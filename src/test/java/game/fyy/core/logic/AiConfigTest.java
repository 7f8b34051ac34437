/*
 * Checks the AI settings that AiConfig.loadData reads from CSV rows, chosen by the static
 * AiConfig.id. Each test sets an id, reloads, and compares the static fields with those of another
 * row, so each check reads only what the most recent load filled. setUp gives Gdx.files a headless
 * backend so assets can be read without a running application, and swaps the static game type,
 * which tearDown puts back.
 */
package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import game.fyy.core.util.Config_Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reads data/ai_config_eco.csv and data/ai_defendB.csv from the assets. The game mode is
 * twoPlayers so that loadData reads no saved preferences.
 */
public class AiConfigTest {
    /**
     * The game type found before setUp changed it, so tearDown can restore it for later tests.
     */
    private Config_Game.GameType gameType;

    @Before
    public void setUp() {
        Gdx.files = new HeadlessFiles();
        gameType = Config_Game.gameType;
        Config_Game.gameType = Config_Game.GameType.twoPlayers;
    }

    @After
    public void tearDown() {
        Config_Game.gameType = gameType;
    }

    /**
     * loadData reads AiConfig.id, so the id must be set first; the fields it fills stay until the
     * next load overwrites them.
     */
    private static void load(int id) {
        AiConfig.id = id;
        AiConfig.loadData();
    }

    @Test
    public void harderDifficultiesPlayFasterAndPayMore() {
        float randomSpeed = 0, attackSpeed = 0;
        int coin = 0;
        // Ids 0 to 3 are the four difficulties; starting the comparison from zero means row 0 must
        // already have positive values.
        for (int id = 0; id <= 3; id++) {
            load(id);
            assertEquals(Constant.GAME_DSC[id].toLowerCase(), AiConfig.description);
            assertTrue(AiConfig.player_rand_speed > randomSpeed);
            assertTrue(AiConfig.player_attack_speed > attackSpeed);
            assertTrue(AiConfig.coin > coin);
            randomSpeed = AiConfig.player_rand_speed;
            attackSpeed = AiConfig.player_attack_speed;
            coin = AiConfig.coin;
        }
        load(140); // the last champion level outpaces the first
        float lastRandomSpeed = AiConfig.player_rand_speed;
        int lastCoin = AiConfig.coin;
        // Row 101 is compared with row 140, the other end of the champion rows.
        load(101);
        assertTrue(lastRandomSpeed > AiConfig.player_rand_speed);
        assertTrue(lastCoin > AiConfig.coin);
        // the AI defends more the further the user leads
        assertTrue(AiConfig.getDefendPara(3, 0) > AiConfig.getDefendPara(0, 0));
        assertTrue(AiConfig.getDefendPara(0, 0) > AiConfig.getDefendPara(-3, 0));
    }

    @Test
    public void unknownIdFallsBackToRowZero() {
        load(0);
        float beginnerSpeed = AiConfig.player_attack_speed;
        load(3);
        // Row 3 is loaded just before 99 so the check proves the values were reloaded from row 0
        // and not left over; id 99 matches no row, and loadData resets the id to 0.
        load(99);
        assertEquals(0, AiConfig.id);
        assertEquals(beginnerSpeed, AiConfig.player_attack_speed, 0);
    }
}
