/*
 * These tests drive the skin shop opened from the menu, reading its private fields through
 * GameHarness.field. list() gives the shop's current list "cur". tab() taps a navigation button
 * and waits until "cur" is of the expected class. tile() maps a 1-based skin id to a tile of
 * whichever list type it is given. swipe() turns pages by putting raw touches on the stage at the
 * list's centre, then waits for the page index to settle. The checks compare taps with the stored
 * "choose…", "aiSkin", coin and counter preferences and with Config_Game's current ids.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.ready;
import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;

import game.fyy.GameHarness;
import game.fyy.core.actor.LogLock;
import game.fyy.core.group.BaseItem;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The skin shop: tabs, pages, equipping, the rival, random skins, +100 by video, login-day skins. */
public class SkinShopTest {

    @Before
    public void start() throws Exception {
        GameHarness.start();
        Menus.log();
        toMenu();
        run(() -> {
            // Player 5, ball 3 and field 2 are unlocked here, ahead of the defaults, so the first
            // test can equip them.
            GameData.unlockPlayer(5);
            GameData.unlockBall(3);
            GameData.unlockField(2);
            return null;
        });
    }

    private static BaseSkinList list(SkinGroup shop) throws Exception {
        return run(() -> GameHarness.field(shop, "cur"));
    }

    /** Taps a tab ("player_off", "riv_off", "ball_off", "field_off") and returns its list once shown. */
    private static BaseSkinList tab(SkinGroup shop, String tab, Class<? extends BaseSkinList> type) throws Exception {
        tap(GameHarness.field(shop, "skin_navigation"), tab);
        // The tap swaps "cur" later, so this waits on its class; ready() then runs before the list
        // is returned.
        until(() -> type.isInstance(GameHarness.field(shop, "cur")));
        ready();
        return list(shop);
    }

    /** The tile of the skin id on its list (ids count from 1). */
    private static BaseItem tile(BaseSkinList list, int id) throws Exception {
        return run(() -> {
            // The list type is picked by its runtime class. Any list that is neither
            // SkinListPlayer nor SkinListBall is cast to SkinListFie.
            List<?> tiles = list instanceof SkinListPlayer ? ((SkinListPlayer) list).getList()
                    : list instanceof SkinListBall ? ((SkinListBall) list).getList() : ((SkinListFie) list).getList();
            // The ids count from 1, so id 1 reads index 0 and id 29 reads index 28.
            return (BaseItem) tiles.get(id - 1);
        });
    }

    /** Drags a finger across the list by dx screen pixels, then waits for the page it turns to. */
    private static void swipe(BaseSkinList list, int dx, int page) throws Exception {
        ready();
        run(() -> {
            Stage stage = list.getStage();
            // Stage.touchDown and touchDragged take screen coordinates. The list's local centre is
            // therefore turned into stage coordinates first, and then into screen coordinates.
            Vector2 p = stage.stageToScreenCoordinates(
                    list.localToStageCoordinates(new Vector2(list.getWidth() / 2, list.getHeight() / 2)));
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            // The drag moves in eight even steps. With dx = -120, step i sits at -120 * i / 8 from
            // the start: -15, -30, and so on down to -120.
            for (int i = 1; i <= 8; i++) stage.touchDragged((int) p.x + dx * i / 8, (int) p.y, 0);
            stage.touchUp((int) p.x + dx, (int) p.y, 0, 0);
            return null;
        });
        // Waiting for isMoving to be false as well as for the index means the next swipe or tap
        // starts from a list at rest.
        until(() -> (int) GameHarness.field(list, "curIndex") == page && !(boolean) GameHarness.field(list, "isMoving"));
    }

    private static int pref(String key) throws Exception {
        return run(() -> GameData.getIntegerDefZero(key));
    }

    @Test
    public void theTabsAndPagesShowTheSkinsAndAnOwnedTileIsEquipped() throws Exception {
        SkinGroup shop = open("skin", SkinGroup.class);
        assertTrue(list(shop) instanceof SkinListPlayer);
        BaseSkinList balls = tab(shop, "ball_off", SkinListBall.class);
        // Ball 3 was unlocked in @Before, so tapping it equips it: both the stored choice and
        // Config_Game.curBallId become 3.
        tap(tile(balls, 3));
        assertEquals(3, pref("chooseBall"));
        assertEquals(3, Config_Game.curBallId);
        BaseSkinList fields = tab(shop, "field_off", SkinListFie.class);
        tap(tile(fields, 2));
        assertEquals(1, pref("chooseField"));
        assertEquals(1, Config_Game.curFieldId);
        // A field tile, which has no skin data, can be placed by its corner too.
        BaseItem field = tile(fields, 3);
        run(() -> {
            field.setPosition(field.getX(), field.getY());
            return null;
        });

        // Back on the player tab, its tiles (not the hidden field tiles) take the touches.
        BaseSkinList players = tab(shop, "player_off", SkinListPlayer.class);
        // Player 5 was unlocked in @Before, so the tap equips it.
        tap(tile(players, 5));
        assertEquals(5, pref("choosePlayer"));
        assertEquals(5, Config_Game.curPlayerId);
        // chooseField stays at 1, which shows the tap on player tile 5 did not reach the hidden
        // field tile at the same place.
        assertEquals(1, pref("chooseField"));
        // Only the equipped tile is CHOOSE. Tile 1 is owned but not worn, so it shows OWN.
        assertSame(BaseItem.SkinState.CHOOSE, tile(players, 5).getState());
        assertSame(BaseItem.SkinState.OWN, tile(players, 1).getState());
        // Taps the first still-locked tile on page 0. choosePlayer stays 5, so a locked tile does
        // not equip.
        tap(run(() -> ((SkinItemGroup[]) GameHarness.field(players, "groups"))[0].getCurLockItemList().get(0)));
        assertEquals(5, pref("choosePlayer"));
        // A negative dx turns forward: two left drags go to pages 1 and 2, and a right drag goes
        // back to 1.
        swipe(players, -120, 1);
        swipe(players, -120, 2);
        swipe(players, 120, 1);
        tap(shop, "back");

        shop = open("skin", SkinGroup.class);
        // The shop opens on the player tab, as asserted at its first opening, and still shows
        // player 5 as chosen.
        assertSame(BaseItem.SkinState.CHOOSE, tile(list(shop), 5).getState());
        tap(shop, "back");
        await(MainGroup.class);
    }

    @Test
    public void theRivalTabChoosesTheComputersSkinOnly() throws Exception {
        run(() -> {
            // Player 1 is worn beforehand, so the later check shows a rival tap leaves the
            // player's own choice alone.
            GameData.setInteger("choosePlayer", 1);
            return null;
        });
        SkinGroup shop = open("skin", SkinGroup.class);
        // The rival tab uses the SkinListPlayer class too.
        BaseSkinList rivals = tab(shop, "riv_off", SkinListPlayer.class);
        // With no parent, neither the random button nor the video button is shown on the rival
        // tab.
        assertNull(run(() -> ((Actor) GameHarness.field(rivals, "buttonGroup")).getParent()));
        assertNull(run(() -> ((Actor) GameHarness.field(rivals, "video")).getParent()));
        tap(tile(rivals, 5));
        assertEquals(5, pref("aiSkin"));
        assertEquals(1, pref("choosePlayer"));
        assertSame(BaseItem.SkinState.CHOOSE, tile(rivals, 5).getState());
    }

    @Test
    public void aRandomSkinCostsCoinsRaisesThePriceAndNeedsEnoughCoins() throws Exception {
        run(() -> {
            // 1000 coins cover exactly two buys: 400, then 600, which leaves 0.
            GameData.setInteger("coin", 1000);
            GameData.setInteger("PlayerSkinButton", 1);
            return null;
        });
        SkinGroup shop = open("skin", SkinGroup.class);
        BaseSkinList players = list(shop);
        BaseSkinList.RandomButton random = GameHarness.field(players, "buttonGroup");
        SkinItemGroup page = ((SkinItemGroup[]) GameHarness.field(players, "groups"))[0];
        // coins is the balance before each tap. Pass 1: price 400, 1000 coins, 600 left. Pass 2:
        // price 600, 600 coins, 0 left. The price then rises to 800, which ends the loop.
        for (int price = 400, coins = 1000; price <= 600; coins -= price, price += 200) {
            assertEquals(price, (int) run(random::getNum));
            int locked = run(() -> page.getCurLockItemList().size());
            tap(random);
            assertEquals(coins - price, (int) run(GameData::getCoin));
            // resultCoinNum holds the price while the roll runs and is back to 0 once
            // getRandomFinish is true.
            assertEquals(price, pref("resultCoinNum"));
            until(page::getRandomFinish);
            assertEquals(locked - 1, (int) run(() -> page.getCurLockItemList().size()));
            assertEquals(0, pref("resultCoinNum"));
            // The new skin is owned and worn once its lock has opened.
            until(() -> GameData.isPlayerUnlock(GameData.getIntegerDefOne("choosePlayer"))
                    && GameData.getIntegerDefOne("choosePlayer") != 5 && GameData.getIntegerDefOne("choosePlayer") != 1);
            run(() -> {
                // Going back to player 1 lets the next pass see a fresh change of choosePlayer.
                GameData.setInteger("choosePlayer", 1);
                return null;
            });
        }
        assertEquals(800, (int) run(random::getNum));
        // After two buys, PlayerSkinButton has risen from 1 by one per buy, and random_player_num
        // counts the two buys.
        assertEquals(3, pref("PlayerSkinButton"));
        assertEquals(2, pref("random_player_num"));

        Menus.LOG.clear();
        ready();
        // With 0 coins, the tap only logs the message: the balance stays at 0 and the price stays
        // at 800.
        tap(random);
        assertTrue(Menus.LOG.contains("DesktopHelper message Not enough Coins."));
        assertEquals(0, (int) run(GameData::getCoin));
        assertEquals(800, (int) run(random::getNum));
    }

    @Test
    public void aVideoGivesAHundredCoins() throws Exception {
        run(() -> {
            // Starting from 0 means that reaching 100 can only come from the video reward.
            GameData.setInteger("coin", 0);
            return null;
        });
        Menus.LOG.clear();
        // The video button is tapped on the list, not on the shop group.
        tap(list(open("skin", SkinGroup.class)), "video");
        until(() -> GameData.getCoin() == 100);
        ready();
        assertTrue(Menus.LOG.contains("DesktopHelper video 0 watched"));
    }

    @Test
    public void loginDaysUnlockTheirSkinsAndShowTheDaysLeftOnTheOthers() throws Exception {
        run(() -> {
            // With totalday at 7, skin 28 is open and 29 is still locked. Its lock label shows 7
            // out of 14.
            GameData.setInteger("totalday", 7);
            return null;
        });
        BaseSkinList players = list(open("skin", SkinGroup.class));
        assertTrue(run(() -> GameData.isPlayerUnlock(28)));
        assertFalse(run(() -> GameData.isPlayerUnlock(29)));
        Group tile = tile(players, 29);
        assertEquals("(7/14)", run(() -> ((Label) GameHarness.field(GameHarness.findIn(tile, LogLock.class), "cur")).getText().toString()));

        // The shop is reached here through the list's skinGrouproot field rather than through a
        // variable.
        tab(GameHarness.field(players, "skinGrouproot"), "ball_off", SkinListBall.class);
        assertTrue(run(() -> GameData.isBallUnlock(28)));
        assertFalse(run(() -> GameData.isBallUnlock(29)));
    }
}
