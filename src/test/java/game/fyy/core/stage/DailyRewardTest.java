/*
 * Exercises the seven-day login calendar. claimView writes the day counters into GameData and
 * opens the menu, which puts the DailyRewardGroup up before its buttons. Taps and keys then go
 * through Menus. After each claim the tests read back the coins, the day and totalday counters,
 * the next reward time and the chosen skin, each on the render thread. A final test opens the
 * calendar from settings, where it can only be viewed.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.key;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Calendar;

import game.fyy.GameHarness;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The 7-day login calendar: claimed at the menu's start, doubled by a video, viewed from settings. */
public class DailyRewardTest {

    @Before
    public void start() throws Exception {
        GameHarness.start();
        Menus.log();
    }

    /** Sets the calendar to the day and opens the menu, which offers today's reward first. */
    private static DailyRewardGroup claimView(final int day, final int totalday) throws Exception {
        run(() -> {
            GameData.setBoolean("FirstRes", false);
            GameData.setNextRewardTime(0);
            GameData.setInteger("day", day);
            GameData.setInteger("totalday", totalday);
            GameData.setInteger("coin", 0);
            return null;
        });
        toMenu();
        return await(DailyRewardGroup.class);
    }

    @Test
    public void aClaimPaysTodaysCoinsOnceAndOpensTomorrow() throws Exception {
        DailyRewardGroup daily = claimView(1, 0);
        tap(daily, "claim");
        // A second tap on the panel, now closed to touches, pays nothing more.
        run(() -> {
            GameHarness.tap((Actor) GameHarness.field(daily, "claim"));
            return null;
        });
        await(MainGroup.class);
        // Day 1 pays 25 coins, paid once despite the second tap.
        assertEquals(25, (int) run(GameData::getCoin));
        // A claim moves day from 1 to 2 and totalday from 0 to 1.
        assertEquals(2, (int) run(() -> GameData.getIntegerDefOne("day")));
        assertEquals(1, (int) run(() -> GameData.getIntegerDefZero("totalday")));
        assertFalse(run(() -> GameData.getBooleanDefTrue("FirstLog")));
        // The expected next reward time is the next local midnight: today plus one day, with hour,
        // minute, second and millisecond cleared. A claim at 15:40 therefore gives 00:00:00.000 of
        // the following day.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTime(), run(GameData::getNextRewardTime));

        // Once the reward is claimed, reopening the menu lands on its buttons and does not offer
        // the calendar again.
        toMenu();
        assertNotNull(await(MainGroup.class));
        assertNull(run(() -> Menus.find(DailyRewardGroup.class)));
    }

    @Test
    public void claimTwiceWatchesAVideoAndDoublesTheCoins() throws Exception {
        // Cleared so that the contains check sees only lines logged during this claim.
        Menus.LOG.clear();
        tap(claimView(2, 1), "claim2");
        await(MainGroup.class);
        assertTrue(Menus.LOG.contains("DesktopHelper video 1 watched"));
        // 70 is twice the day-2 payout, since claim2 doubles it after the video.
        assertEquals(70, (int) run(GameData::getCoin));
        assertEquals(3, (int) run(() -> GameData.getIntegerDefOne("day")));
    }

    @Test
    public void afterDaySevenTheWeekStartsAgainWithoutThisWeeksSkins() throws Exception {
        run(() -> {
            GameData.setString("dailySkin", "ball28,player29");
            return null;
        });
        // Ball 28 (login day 3) is this week's skin; player 29 (day 14) is more than a week away.
        tap(claimView(7, 6), "claim");
        await(MainGroup.class);
        // Day 7 pays 150 coins, and the counter wraps from 7 back to day 1.
        assertEquals(150, (int) run(GameData::getCoin));
        assertEquals(1, (int) run(() -> GameData.getIntegerDefOne("day")));
        // Of the stored daily skins, only player29 is kept after the wrap.
        assertEquals("player29", run(GameData::getStringDefDaily));
    }

    @Test
    public void aSkinDayPutsOnThatDaysSkin() throws Exception {
        run(() -> {
            GameData.setString("dailySkin", "player28");
            return null;
        });
        // Player 28 is the login skin of day 7, which pays no coins.
        tap(claimView(7, 6), "claim");
        await(MainGroup.class);
        // Claiming on day 7 puts on player 28, shown as choosePlayer becoming 28 while coins stay
        // at 0.
        assertEquals(28, (int) run(() -> GameData.getIntegerDefOne("choosePlayer")));
        assertEquals(0, (int) run(GameData::getCoin));
    }

    @Test
    public void theCalendarFromSettingsOnlyShowsTheWeekAndGoesBackToSettings() throws Exception {
        run(() -> {
            // The reward is already taken and the next one set to Long.MAX_VALUE, so the calendar
            // appears only through the settings button. Coins at 0 show that merely viewing it
            // pays nothing.
            GameData.setBoolean("todayReward", true);
            GameData.setNextRewardTime(Long.MAX_VALUE);
            GameData.setInteger("coin", 0);
            return null;
        });
        toMenu();
        SettingGroup settings = open("setting", SettingGroup.class);
        tap(settings, "daily");
        DailyRewardGroup daily = await(DailyRewardGroup.class);
        // The calendar opened from settings never builds a claim button, so its field stays null.
        assertNull(GameHarness.field(daily, "claim"));
        tap(daily, "back");
        tap(await(SettingGroup.class), "daily");
        await(DailyRewardGroup.class);
        // The Back key returns to settings just as the back button did.
        key(Input.Keys.BACK);
        await(SettingGroup.class);
        assertEquals(0, (int) run(GameData::getCoin));
    }
}
