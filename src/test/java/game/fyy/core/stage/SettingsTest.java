/*
 * These tests open the settings panel from the menu and check its rows. switches() joins nine
 * values into one string: for each of the three switches, the stored preference, the static
 * GameData flag and the row's private state field. This lets one assertEquals check all of them
 * after each tap. The first test turns every switch off, then closes and reopens the panel to show
 * the state is kept, then turns the switches back on one at a time. The second test taps "support"
 * and expects a store link in the log, with the panel still open.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import game.fyy.GameHarness;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** Settings: the sound, vibration and particle switches, support us and back. */
public class SettingsTest {

    @Before
    public void start() throws Exception {
        GameHarness.start();
        Menus.log();
        toMenu();
    }

    /** Each switch's stored flag, its in-game flag and the state its row shows. */
    private static String switches(SettingGroup settings) throws Exception {
        // Each triple reads as "pref flag row". The stored key is "sounds" while the row field is
        // "sound". By the expected strings, the row state is 1 when on and 0 when off, so "true
        // true 1" means the switch is on.
        return run(() -> GameData.getPrefs().getBoolean("sounds") + " " + GameData.sound + " "
                + GameHarness.field(GameHarness.field(settings, "sound"), "state") + ", "
                + GameData.getPrefs().getBoolean("vibrate") + " " + GameData.viber + " "
                + GameHarness.field(GameHarness.field(settings, "vibrate"), "state") + ", "
                + GameData.getPrefs().getBoolean("particles") + " " + GameData.particles + " "
                + GameHarness.field(GameHarness.field(settings, "particles"), "state"));
    }

    @Test
    public void theSwitchesTurnOffAndOnAndAreKeptInThePreferences() throws Exception {
        SettingGroup settings = open("setting", SettingGroup.class);
        assertEquals("true true 1, true true 1, true true 1", switches(settings));
        // One tap per row turns each switch over, so all three go from on to off.
        for (String row : new String[]{"sound", "vibrate", "particles"}) tap(settings, row);
        assertEquals("false false 0, false false 0, false false 0", switches(settings));
        tap(settings, "back");

        // A newly opened panel has to read the off state back from the stored values, which proves
        // the taps were kept.
        settings = open("setting", SettingGroup.class);
        assertEquals("false false 0, false false 0, false false 0", switches(settings));
        tap(settings, "vibrate");
        // Only the middle triple changes, so each row turns over its own switch alone.
        assertEquals("false false 0, true true 1, false false 0", switches(settings));
        tap(settings, "sound");
        tap(settings, "particles");
        assertEquals("true true 1, true true 1, true true 1", switches(settings));
        tap(settings, "back");
        await(MainGroup.class);
    }

    @Test
    public void supportUsOpensTheGamesPageInTheStore() throws Exception {
        Menus.LOG.clear();
        SettingGroup settings = open("setting", SettingGroup.class);
        tap(settings, "support");
        assertTrue(Menus.LOG.toString(),
                Menus.LOG.contains("DesktopHelper rate market://details?id=com.bribenex.neonhockey"));
        // The same SettingGroup is still the one found after "support", so opening the store does
        // not close the panel.
        assertEquals(settings, run(() -> Menus.find(SettingGroup.class)));
        tap(settings, "back");
        await(MainGroup.class);
    }
}
