/*
 * Checks the rules the jobs rest on by reading and writing the game's fields through GameDriver:
 * the ad count and option defaults, brake and gas limits, enemy spawning and lanes, the time-trial
 * clock, back during a race, achievement bands, sign-in follow-ups and release-only buttons. Most
 * checks call start, which declines sign-in and waits for the main menu; the two sign-in checks
 * build the driver themselves to add an account first or to see the failure dialog.
 */
package com.ralvoza.carracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.alnoria.SharedPrefManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.ralvoza.carracing.models.Enemy;
import com.ralvoza.carracing.models.GameMode;
import com.ralvoza.carracing.scenes.GameModeSelectScene;
import com.ralvoza.carracing.scenes.MainMenuScene;
import com.ralvoza.carracing.scenes.ResultScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private GameDriver game;

    /** Starts the game and goes on without signing in, to the main menu. */
    private void start() {
        game = new GameDriver();
        game.step("cancel");
        game.step("yes");
        game.idle(4.5f);
    }

    private float speed() {
        // velosityY is a float field; the boxed Float is unboxed by the cast.
        return (float) GameDriver.get(game.scene(), "velosityY");
    }

    private void speed(float speed) {
        GameDriver.set(game.scene(), "velosityY", speed);
    }

    @Test
    public void interstitialOnTheSecondResultThenEveryThirdAndTogglesDefaultOn() {
        // Fresh preferences: of six calls, the 2nd and 5th show, that is the second and then every
        // third.
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        boolean[] shown = new boolean[6];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = prefs.showInterstitialAd();
        }
        assertEquals("[false, true, false, false, true, false]", java.util.Arrays.toString(shown));
        assertTrue(prefs.isMusic() && prefs.isSound() && prefs.isDriveRight() && prefs.isAutoSignInFlow());
        prefs.toggleDriveState();
        // A new manager reads the stored value, so the toggle was saved, not only held in memory.
        assertFalse(new SharedPrefManager(RuntimeEnvironment.getApplication()).isDriveRight());
    }

    @Test
    public void brakeBandsCoastingFloorAndGasCap() {
        start();
        game.race("Free Ride");
        game.touch(MotionEvent.ACTION_DOWN, 55, 960);
        // Each pair is a start speed and its braking in speed per second; from 340 a 0.048 s frame
        // removes 400 * 0.048 = 19.2, leaving 320.8, within a 10% tolerance.
        float[][] bands = {{340, 400}, {250, 300}, {150, 200}};
        for (float[] band : bands) {
            speed(band[0]);
            game.idle(0.048f);
            assertEquals("braking from " + band[0], band[1], (band[0] - speed()) / 0.048f, band[1] * 0.1f);
        }
        // 1.5 is less than one frame's braking, and the speed stops at 0 instead of going below
        // it.
        speed(1.5f);
        game.idle(0.016f);
        assertEquals(0, speed(), 0);
        game.touch(MotionEvent.ACTION_UP, 55, 960);
        assertEquals("releasing the brake restores the crawl", 30, speed(), 0);
        speed(35);
        game.idle(1);
        assertEquals("coasting stops at 30", 30, speed(), 0);
        // 349.99 plus a second of gas stops at 350.
        speed(349.99f);
        game.step("hold 660 960 1");
        assertTrue(speed() >= 350 && speed() < 350.1f);
    }

    @Test
    public void enemiesSpawnByDistanceAnyCarOncomingOnTheOtherSideAndLeaveAtTheBottom() {
        start();
        game.race("Free Ride");
        List<?> enemies = (List<?>) GameDriver.get(game.scene(), "enemiesList");
        // At 200 nothing spawns; at 1200 one car spawns and the next point moves to 1200, so there
        // is not a second.
        GameDriver.set(game.scene(), "totalDistanceCount", 200f);
        game.idle(0.05f);
        assertTrue("none before 200", enemies.isEmpty());
        GameDriver.set(game.scene(), "totalDistanceCount", 1200f);
        game.idle(0.05f);
        assertEquals("one after 200, the next after 1200", 1, enemies.size());
        ((Enemy) enemies.get(0)).positionY = game.activity.CAMERA_HEIGHT + 10;
        game.idle(0.02f);
        assertTrue("gone below the bottom", enemies.isEmpty());
        java.util.Set<Float> cars = new java.util.HashSet<Float>();
        for (boolean driveRight : new boolean[] {true, false}) {
            if (!driveRight) {
                game.activity.mPrefManager.toggleDriveState();
            }
            enemies.clear();
            // Far past the next point, so cars keep spawning through the following frames.
            GameDriver.set(game.scene(), "totalDistanceCount", (Integer) GameDriver.get(game.scene(), "nextEnimyPoint") + 30000f);
            game.idle(0.04f);
            for (Object spawned : enemies) {
                Enemy enemy = (Enemy) spawned;
                // A car whose centre is left of 360 drives in the left lanes.
                boolean leftLanes = enemy.positionX + enemy.sprite.getWidth() / 2 < 360;
                // Oncoming cars move up with negative speedY and are turned 180 degrees; they take
                // the left lanes when driving right and the right lanes when driving left.
                assertEquals(leftLanes == driveRight, enemy.speedY < 0);
                assertEquals(enemy.speedY < 0 ? 180 : 0, enemy.sprite.getRotation(), 0);
                cars.add(enemy.sprite.getWidth());
            }
        }
        // Widths tell car kinds apart, so more than 4 distinct widths show variety.
        assertTrue("more than 4 of the 15 enemy cars appear", cars.size() > 4);
    }

    @Test
    public void timeTrialClockCountsDownAndEndsTheRaceAtZero() {
        start();
        game.race("Time Trial");
        game.idle(1);
        assertNotNull(game.text("01:59"));
        // 11 seconds left becomes 00:10 after one second.
        GameDriver.set(game.scene(), "countTimesInSec", 11);
        game.idle(1);
        assertNotNull(game.text("00:10"));
        game.idle(1);
        assertNotNull(game.text("00:09"));
        GameDriver.set(game.scene(), "countTimesInSec", 1);
        game.idle(1);
        assertTrue(game.scene() instanceof ResultScene);
    }

    @Test
    public void backInARaceDoesNothingWhileCountingDownAndTogglesThePauseMenu() {
        start();
        game.tap("Play");
        game.idle(2.5f);
        game.tap("Campaign");
        // 2 s after the mode tap the countdown is still running, and back is ignored.
        game.idle(2);
        game.step("back");
        assertNull(game.text("RESUME"));
        game.idle(3);
        game.step("back");
        assertNotNull(game.text("RESUME"));
        game.step("back");
        assertNull(game.text("RESUME"));
        game.step("hold 660 960 1");
        assertEquals(100, speed(), 1);
    }

    @Test
    public void resultUnlocksTheModeAndOneDistanceBandWhileSignedIn() {
        game = new GameDriver();
        game.step("account");
        game.step("ok");
        game.idle(4.5f);
        GoogleApiClient client = (GoogleApiClient) GameDriver.get(game.activity, "mGoogleApiClient");
        assertTrue(client.isConnected());
        String[] bands = {"super", "long", "zigzag"};
        // Pairs of distance and the highest band unlocked: -1 none, 0 super, 1 long, 2 zigzag, so
        // the thresholds lie at 49500, 99500 and 199500.
        float[][] steps = {{49400, -1}, {49500, 0}, {99499, 0}, {99500, 1}, {199499, 1}, {199500, 2}};
        for (float[] step : steps) {
            game.activity.pushScene(new ResultScene(game.activity, step[0], 0, GameMode.FREE_RIDE));
            game.idle(1);
            Intent achievements = Games.Achievements.getAchievementsIntent(client);
            for (int band = 0; band < bands.length; band++) {
                assertEquals(step[0] + " m, " + bands[band], band <= step[1], achievements.hasExtra("achievement_" + bands[band] + "_drive"));
            }
            // Free Ride never unlocks the campaign beginner achievement; getExtras may be null.
            assertNull(achievements.getExtras() == null ? null : achievements.getExtras().get("achievement_beginner_champaign"));
        }
        game.activity.pushScene(new ResultScene(game.activity, 0, 0, GameMode.SURVIVAL));
        game.idle(1);
        assertTrue(Games.Achievements.getAchievementsIntent(client).hasExtra("achievement_beginner_survival"));
    }

    @Test
    public void pendingActionsRunAfterSignInAndReconnectRequiredSignsOut() {
        game = new GameDriver();
        game.step("cancel");
        assertTrue(game.screen().contains("There was an issue with sign-in"));
        game.step("yes");
        game.idle(4.5f);
        game.tap("Achievement");
        assertEquals(android.provider.Settings.ACTION_ADD_ACCOUNT, game.started.get(game.started.size() - 1).getAction());
        game.step("account");
        game.step("ok");
        Intent achievements = game.started.get(game.started.size() - 1);
        assertEquals(Games.Achievements.ACTION_SHOW_ACHIEVEMENTS, achievements.getAction());
        // Reconnect-required from the achievements screen signs out, and Leaderboard still starts
        // its screen.
        shadowOf(game.activity).receiveResult(achievements, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(game.activity.isGoogleLBLogin());
        game.tap("Leaderboard");
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, game.started.get(game.started.size() - 1).getAction());
    }

    @Test
    public void buttonsAndCarsActOnReleaseOnly() {
        start();
        // Down on Play alone changes nothing; the switch comes on release.
        game.touch(MotionEvent.ACTION_DOWN, 360, 360);
        game.idle(2);
        assertTrue(game.scene() instanceof MainMenuScene);
        game.touch(MotionEvent.ACTION_UP, 360, 360);
        game.idle(2);
        assertTrue(game.scene() instanceof GameModeSelectScene);
        game.step("back");
        game.idle(2);
        game.tap("Options");
        game.idle(4);
        game.touch(MotionEvent.ACTION_DOWN, 532, 1000);
        // The car at 532,1000 is chosen only on release.
        assertEquals(0, game.activity.mPrefManager.getSelCarIndex());
        game.touch(MotionEvent.ACTION_UP, 532, 1000);
        assertEquals(3, game.activity.mPrefManager.getSelCarIndex());
    }
}
