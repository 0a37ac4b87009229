/*
 * Runs each user job of the game end to end through GameDriver, each on a fresh GameActivity.
 * Setup answers the launch's sign-in screen with cancel and the dialog that follows with yes, so
 * each job starts unsigned and on the splash. Jobs move by visible labels, camera-point taps and
 * looper waits sized to the scene changes; a shorter wait would leave the earlier scene showing.
 * Where play would take too long, such as distance, score or lives, the fields are set directly
 * and a short idle lets the scene use them before the next act.
 */
package com.ralvoza.carracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.alnoria.SharedPrefManager;
import com.ralvoza.carracing.scenes.GameModeSelectScene;
import com.ralvoza.carracing.scenes.GameScene;
import com.ralvoza.carracing.scenes.MainMenuScene;
import com.ralvoza.carracing.scenes.OptionsScene;
import com.ralvoza.carracing.scenes.ResultScene;
import com.ralvoza.carracing.scenes.SplashScene;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test a job of the game, each started from GameActivity as the phone starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A new driver for each job, built in start.
     */
    private GameDriver game;

    @Before
    public void start() {
        game = new GameDriver();
        game.step("cancel");
        game.step("yes");
        // Cleared so each job indexes started from 0 for the intents it causes.
        game.started.clear();
    }

    private void toMenu() {
        // 4.5 s covers the splash up to the main menu.
        game.idle(4.5f);
    }

    @Test
    public void startShowsTheSplashThenTheMainMenu() {
        assertTrue(game.scene() instanceof SplashScene);
        assertNotNull(game.text("Car Racing"));
        // Taken during the splash, to compare with the offset once the menu shows.
        float splash = game.backgroundOffset();
        toMenu();
        assertTrue(game.scene() instanceof MainMenuScene);
        for (String button : new String[] {"Play", "Options", "Leaderboard", "Achievement"}) {
            assertNotNull(button, game.text(button));
        }
        assertTrue(game.activity.mMusic.isPlaying());
        float menu = game.backgroundOffset();
        assertTrue("the splash scrolls the background", menu > splash + 10);
        game.idle(1);
        assertEquals("and stops with the splash", menu, game.backgroundOffset(), 0);
    }

    @Test
    public void mainMenuPlayAndOptionsOpenTheirScenes() {
        toMenu();
        game.tap("Play");
        // The tap does not switch scenes at once; the menu stays until its transition ends.
        assertTrue(game.scene() instanceof MainMenuScene);
        game.idle(2);
        assertTrue(game.scene() instanceof GameModeSelectScene);
        game.step("back");
        game.idle(2);
        game.tap("Options");
        game.idle(2);
        assertTrue(game.scene() instanceof OptionsScene);
    }

    @Test
    public void modeSelectStartsTheModeAndBackReturns() {
        toMenu();
        game.tap("Play");
        game.idle(2.5f);
        game.step("back");
        game.step("back");
        game.idle(2);
        // Two back steps run before the 2 s wait, so the second falls in the same frame as the
        // first.
        assertTrue("two backs in one frame pop once", game.scene() instanceof MainMenuScene);
        game.race("Free Ride");
        assertTrue(game.scene() instanceof GameScene);
        assertNull("Free Ride keeps no score", game.text("Score"));
    }

    @Test
    public void optionsToggleAndPickACarKeptInPreferences() {
        toMenu();
        game.tap("Options");
        game.idle(3);
        // Labels are matched exactly: "On" follows two spaces and "Off" one, while "Drive: Right"
        // has one space and "Drive:  Left" two.
        game.tap("Music:  On");
        assertFalse(game.activity.mMusic.isPlaying());
        game.tap("Sound:  On");
        game.tap("Drive: Right");
        assertNotNull(game.text("Music: Off"));
        assertNotNull(game.text("Sound: Off"));
        assertNotNull(game.text("Drive:  Left"));
        // Camera point 532,1000 is the car at index 3; its check mark is centred on x 532.
        game.step("tap 532 1000");
        SharedPrefManager prefs = new SharedPrefManager(game.activity);
        assertFalse(prefs.isMusic() || prefs.isSound() || prefs.isDriveRight());
        assertEquals(3, prefs.getSelCarIndex());
        Sprite check = (Sprite) GameDriver.get(game.scene(), "rightIc");
        assertEquals(532, check.getX() + check.getWidth() / 2, 0.1);
        game.step("back");
        game.step("back");
        game.idle(2);
        assertTrue("two backs in one frame pop once", game.scene() instanceof MainMenuScene);
        game.race("Campaign");
        // Width 86 is the racing sprite of car index 3.
        assertEquals("the chosen car races", 86, ((Sprite) GameDriver.get(game.scene(), "player")).getWidth(), 0);
    }

    @Test
    public void raceCountsDownThenGasSpeedsUpAndTiltSteers() {
        toMenu();
        game.tap("Play");
        game.idle(2.5f);
        game.tap("Time Trial");
        game.idle(1.1f);
        assertNotNull(game.text("Prepare 2"));
        game.idle(1.2f);
        assertNotNull(game.text("Prepare 1"));
        game.idle(1.2f);
        assertNotNull(game.text("Go"));
        game.idle(1.2f);
        assertNull(game.text("Go"));
        assertNotNull(game.text("02:00"));
        assertNotNull(game.text("0 KM/H"));
        float still = game.backgroundOffset();
        // From a standstill, 2 s of gas reach 100 KM/H and move the background more than 500.
        game.step("hold 660 960 2");
        assertNotNull(game.text("100 KM/H"));
        assertTrue(game.backgroundOffset() > still + 500);
        Sprite player = (Sprite) GameDriver.get(game.scene(), "player");
        float x = player.getX();
        game.step("tilt 2");
        // Tilt 2 is expected to move the car 2 * 200 * 0.025 = 10 camera units, within half a
        // unit.
        assertEquals(x + 2 * 200 * 0.025f, player.getX(), 0.5);
    }

    @Test
    public void crashEndsCampaignAtOnceAndSurvivalAtTheLastLife() {
        toMenu();
        game.race("Campaign");
        game.crash();
        assertTrue(game.scene() instanceof ResultScene);
        game.idle(1);
        // Declines the sign-in question the result asks while signed out, before back returns to
        // the menu.
        game.step("no");
        game.step("back");
        game.idle(2);
        game.race("Survival");
        // Survival starts with 5 lives; each crash shows the lives left, 4 down to 1, and stops
        // the car, and the sixth crash ends the race.
        for (int life = 4; life > 0; life--) {
            game.crash();
            assertNotNull(game.text(String.valueOf(life)));
            assertNotNull("the car stops", game.text("0 KM/H"));
        }
        game.crash();
        assertTrue(game.scene() instanceof ResultScene);
    }

    @Test
    public void freeRideNeverEndsByACrash() {
        toMenu();
        game.race("Free Ride");
        game.crash();
        game.crash();
        assertTrue(game.scene() instanceof GameScene);
    }

    @Test
    public void backInARaceShowsPauseMenuWithResumeAndQuit() {
        toMenu();
        game.race("Campaign");
        game.step("back");
        assertNotNull(game.text("RESUME"));
        game.tap("RESUME");
        assertNull(game.text("RESUME"));
        // After resuming, 1 s of gas gives 50 KM/H, half the 2 s figure.
        game.step("hold 660 960 1");
        assertNotNull(game.text("50 KM/H"));
        game.step("back");
        game.tap("QUIT");
        assertTrue(game.scene() instanceof MainMenuScene);
        assertTrue(game.bannerShown());
    }

    @Test
    public void resultShowsTheRunAndItsButtonsWork() {
        toMenu();
        game.race("Survival");
        // Last life, 2600 m and 260 points; with what the race adds before the crash, the result
        // shows 3 KM.
        GameDriver.set(game.scene(), "countLifes", 1);
        GameDriver.set(game.scene(), "totalDistanceCount", 2600f);
        GameDriver.set(game.scene(), "totalScore", 260f);
        // Lets a frame use the set values before crash moves the enemy.
        game.idle(0.05f);
        game.crash();
        game.idle(1);
        game.step("no");
        assertNotNull(game.text("Survival!"));
        assertNotNull(game.text("260"));
        assertNotNull(game.text("3 KM"));
        game.tap("Share Score");
        // Share goes through a chooser, so the message is in its EXTRA_INTENT.
        assertTrue(game.started.get(0).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                .contains("I drived car 3 km and scored 260"));
        game.tap("Try Again!");
        game.idle(1.5f);
        assertTrue(game.scene() instanceof GameScene);
        // Five lives again show Try Again restarted Survival.
        assertNotNull("the same mode", game.text("5"));
        game.idle(4);
        GameDriver.set(game.scene(), "countLifes", 1);
        game.crash();
        game.idle(1);
        game.step("no");
        game.tap("Main Menu");
        // Two taps in one frame; only one scene is popped.
        game.tap("Main Menu");
        game.idle(1.5f);
        assertTrue("two taps in one frame pop once", game.scene() instanceof MainMenuScene);
    }

    @Test
    public void resultAsksToSignInThenSubmitsTheScoreAndUnlocksAchievements() {
        toMenu();
        game.race("Campaign");
        // 60000 m reaches the super distance band, and 6000 is the score expected on the
        // leaderboard.
        GameDriver.set(game.scene(), "totalDistanceCount", 60000f);
        GameDriver.set(game.scene(), "totalScore", 6000f);
        game.idle(0.05f);
        game.crash();
        game.idle(1);
        assertTrue(game.screen().contains("Google Games login is required"));
        game.step("yes");
        // With no account on the device, yes opens the add-account screen.
        assertEquals(android.provider.Settings.ACTION_ADD_ACCOUNT, game.started.get(0).getAction());
        game.step("account");
        // The account and an ok result complete sign-in, and the score held back is submitted
        // then.
        game.step("ok");
        game.step("back");
        game.idle(2);
        game.tap("Leaderboard");
        // The score submitted after sign-in is read from the extras of the leaderboard screen the
        // button starts.
        assertEquals(6000, game.started.get(game.started.size() - 1).getLongExtra("leaderboard_campaign", 0));
        game.race("Campaign");
        GameDriver.set(game.scene(), "totalDistanceCount", 60000f);
        game.idle(0.05f);
        game.crash();
        game.idle(1);
        assertNull("signed in, nothing to ask", game.dialog());
        game.step("back");
        game.idle(2);
        game.tap("Achievement");
        Intent achievements = game.started.get(game.started.size() - 1);
        // Campaign finished while signed in unlocks the beginner achievement, and 60000 m the
        // super distance one.
        assertTrue(achievements.hasExtra("achievement_beginner_champaign"));
        assertTrue(achievements.hasExtra("achievement_super_drive"));
    }

    @Test
    public void bannerHidesInARaceAndTheSecondResultShowsAnInterstitial() {
        toMenu();
        assertTrue(game.bannerShown());
        game.race("Campaign");
        assertFalse(game.bannerShown());
        game.crash();
        assertTrue(game.bannerShown());
        game.idle(1);
        game.step("no");
        game.tap("Try Again!");
        // Longer than race's 4.8 s, as Try Again also waits out the scene change before the
        // countdown.
        game.idle(5.5f);
        assertFalse(game.bannerShown());
        game.crash();
        game.idle(1);
        // The interstitial shows on the second result, after which the stored count is back to 1.
        assertEquals("interstitial shown, count restarted", 1,
                android.preference.PreferenceManager.getDefaultSharedPreferences(game.activity).getInt("show_interstital", 0));
        assertTrue(game.bannerShown());
    }

    @Test
    public void iconButtonsShareRateAndShowMoreApps() {
        toMenu();
        // Left to right the three icons are share, rate and more apps, which fixes the order of
        // started.
        game.step("tap 237 840");
        game.step("tap 360 840");
        game.step("tap 483 840");
        assertEquals(Intent.ACTION_SEND, game.started.get(0).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        assertEquals("market://details?id=com.ralvoza.carracing", game.started.get(1).getDataString());
        assertTrue(game.started.get(2).getDataString().startsWith("https://play.google.com/store/search"));
    }

    @Test
    public void backOnTheMainMenuAsksBeforeExit() {
        toMenu();
        game.step("back");
        // The exit question is a dialog, reported by screen.
        assertTrue(game.screen().contains("Are you sure to exit?"));
        game.step("no");
        assertFalse(game.activity.isFinishing());
        game.step("back");
        game.step("yes");
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void pausingTheAppPausesTheMusicAndResumingBringsItBackIfOn() {
        toMenu();
        game.step("pause");
        assertFalse(game.activity.mMusic.isPlaying());
        game.step("resume");
        assertTrue(game.activity.mMusic.isPlaying());
        // Turns music off in preferences without the options screen; resume then leaves it paused.
        game.activity.mPrefManager.toggleMusicState();
        game.step("pause");
        game.step("resume");
        assertFalse(game.activity.mMusic.isPlaying());
    }

    @Test
    public void soundsPlayOnlyWhenSoundIsOn() {
        toMenu();
        game.race("Survival");
        // The brake is pressed without release, so crash meets a braking car.
        game.touch(MotionEvent.ACTION_DOWN, 55, 960);
        game.crash();
        assertTrue(justPlayed("breakSound") && justPlayed("carBrokeSound"));
        game.step("back");
        game.tap("QUIT");
        game.idle(3);
        // Sound off for the second race; no sound may start, not even the button click.
        game.activity.mPrefManager.toggleSoundState();
        game.race("Survival");
        game.touch(MotionEvent.ACTION_DOWN, 55, 960);
        game.crash();
        assertFalse(justPlayed("buttonClickSound") || justPlayed("breakSound") || justPlayed("carBrokeSound"));
        game.step("back");
        game.tap("QUIT");
        // Sound back on before tapping Options, to show the click plays again.
        game.activity.mPrefManager.toggleSoundState();
        game.idle(1);
        game.tap("Options");
        assertTrue(justPlayed("buttonClickSound"));
    }

    /** Whether the sound started less than a second ago. */
    private boolean justPlayed(String sound) {
        // Reads the MediaPlayer inside the activity's sound field; a position under 1000 ms of
        // looper time means it started within the last second.
        MediaPlayer player = (MediaPlayer) GameDriver.get(GameDriver.get(game.activity, sound), "mMediaPlayer");
        return player.isPlaying() && player.getCurrentPosition() < 1000;
    }
}
