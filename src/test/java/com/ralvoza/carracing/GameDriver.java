/*
 * Drives GameActivity on Robolectric the way a user and the phone would. The constructor builds
 * the activity through its lifecycle, adds an accelerometer, drains the main looper and gathers
 * any activities it started. step turns one text command into touches, key or sensor events,
 * dialog clicks, lifecycle calls or an activity result, then drains the looper again and gathers
 * newly started intents. The queries walk the AndEngine scene tree and its touch areas and read
 * the banner, the music and the showing dialog; screen joins them into one report. The started
 * list is shared: collectStarted fills it and screen empties it after listing it.
 */
package com.ralvoza.carracing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ralvoza.carracing.models.Enemy;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the phone's part for the start command and the tests: starts GameActivity through its real
 * lifecycle on Robolectric, runs a user's steps and tells what the screen shows.
 */
public class GameDriver {
    /**
     * Kept so that step and answer can pause, stop, restart and resume the same activity.
     */
    public final ActivityController<GameActivity> controller;
    /**
     * The instance taken from the controller; every query and event goes to it.
     */
    public final GameActivity activity;
    /** Activities started since the screen was last told. */
    public final List<Intent> started = new ArrayList<Intent>();
    /** The last activity started for a result, which ok and cancel answer. */
    private ShadowActivity.IntentForResult forResult;

    public GameDriver() {
        // An hour long, so that no player reaches its end: Robolectric's MediaPlayer schedules two
        // events each time a looping one restarts, and the looping music would flood the looper.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup takes the activity through create, start, resume and visible, as a launch on the
        // phone does.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Registered so that tilt's getDefaultSensor call returns a sensor to put in each event.
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Runs the work that setup posted before anything reads the scene.
        shadowOf(Looper.getMainLooper()).idle();
        // Any screen the launch started for a result is held, so a following ok or cancel step can
        // answer it.
        collectStarted();
    }

    /** One step: wait S, tap X Y, hold X Y S, tilt X, back, yes, no, account, ok, cancel, pause, resume. */
    public void step(String step) {
        // Trims and splits on runs of whitespace, so "tap  10 20" gives tap, 10 and 20; a missing
        // number throws ArrayIndexOutOfBoundsException, a malformed one NumberFormatException.
        String[] word = step.trim().split("\\s+");
        switch (word[0]) {
            // S is in seconds of looper time.
            case "wait": idle(Float.parseFloat(word[1])); break;
            // Down and up are sent with no idle between them, so a tap takes no game time.
            case "tap": touch(MotionEvent.ACTION_DOWN, word); touch(MotionEvent.ACTION_UP, word); break;
            // word[3] is the hold in seconds; "hold 660 960 2" keeps the finger down while the
            // looper runs 2 s.
            case "hold": touch(MotionEvent.ACTION_DOWN, word); idle(Float.parseFloat(word[3])); touch(MotionEvent.ACTION_UP, word); break;
            // Only x varies; y is 0 and z is 9.8, as for a phone lying flat.
            case "tilt": tilt(Float.parseFloat(word[1])); break;
            case "back": key(KeyEvent.ACTION_DOWN); key(KeyEvent.ACTION_UP); break;
            // dialog() is null when none is showing, so yes or no without a dialog throws
            // NullPointerException.
            case "yes": dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); break;
            case "no": dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); break;
            case "account": shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google")); break;
            // ok and cancel answer forResult; with no screen started for a result it is null and
            // answer throws.
            case "ok": answer(Activity.RESULT_OK); break;
            case "cancel": answer(Activity.RESULT_CANCELED); break;
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            // An empty step also lands here, because splitting an empty string gives one empty
            // word.
            default: throw new IllegalArgumentException("Unknown step: " + step);
        }
        // Every step ends by running what it posted and gathering started intents, so the next
        // query sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
        collectStarted();
    }

    public void idle(float seconds) {
        // Advances the looper clock and runs tasks that fall due; the time is cut to whole
        // milliseconds, so 0.0485 s runs 48 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Taps the middle of the visible text that reads label. */
    public void tap(String label) {
        Text text = text(label);
        // The text's centre in scene coordinates, which touch then scales from camera units to
        // view pixels; text() is null when no visible text matches, and this line then throws.
        float[] at = text.convertLocalToSceneCoordinates(text.getWidth() / 2, text.getHeight() / 2);
        step("tap " + at[0] + " " + at[1]);
    }

    /** From the main menu to the race in mode, just after "Go". */
    public void race(String mode) {
        // The waits cover the scene changes: 2.5 s from the menu to the mode choice, then 4.8 s
        // for the countdown, whose "Go" is gone 4.7 s after the mode tap.
        tap("Play");
        idle(2.5f);
        tap(mode);
        idle(4.8f);
    }

    /** Puts the first enemy car on the player's car, spawning one if there is none, and lets them crash. */
    public void crash() {
        List<?> enemies = (List<?>) get(scene(), "enemiesList");
        if (enemies.isEmpty()) {
            set(scene(), "totalDistanceCount", (Integer) get(scene(), "nextEnimyPoint") + 1f);
            idle(0.02f);
        }
        Enemy enemy = (Enemy) enemies.get(0);
        Sprite player = (Sprite) get(scene(), "player");
        // The enemy's y goes through positionY and its x through the sprite, so it lies on the
        // player's car; the 0.5 s idle lets the collision and its results run.
        enemy.positionY = player.getY();
        enemy.sprite.setX(player.getX());
        idle(0.5f);
    }

    /**
     * Reads a field of any access declared on the target's class or a superclass; primitives come
     * back boxed, so a float field gives a Float.
     */
    public static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into an AssertionError, so a caller fails without
            // handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            // Field.set unwraps and widens for primitive fields, so an Integer fits a float field;
            // a Float for an int field throws IllegalArgumentException, which this catch does not
            // take.
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the class up to Object; the nearest declaration wins, so a subclass field
        // hides one of the same name above it.
        for (Class<?> at = type; at != null; at = at.getSuperclass()) {
            try {
                Field field = at.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    public Scene scene() {
        // The engine's top scene; a child scene opened over it is not part of this value.
        return activity.getEngine().getScene();
    }

    /** The visible text that reads label, or null. */
    public Text text(String label) {
        for (Text text : texts()) {
            // Trimmed text must match exactly, so "Music:  On" with two spaces and "Music: On"
            // differ; the first match in shown() order wins.
            if (text.getText().toString().trim().equals(label)) {
                return text;
            }
        }
        return null;
    }

    public List<Text> texts() {
        List<Text> texts = new ArrayList<Text>();
        for (Entity shown : shown()) {
            if (shown instanceof Text) {
                texts.add((Text) shown);
            }
        }
        return texts;
    }

    /** The visible entities of the scene and its child scene. */
    public List<Entity> shown() {
        List<Entity> shown = new ArrayList<Entity>();
        // The scene, then its child scene, then that one's child, each walked depth first.
        for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
            addShown(scene, shown);
        }
        return shown;
    }

    /** The dialog showing, or null. */
    public AlertDialog dialog() {
        // The latest dialog may already be dismissed, hence the isShowing check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public boolean bannerShown() {
        // INVISIBLE and GONE both count as hidden.
        return activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE;
    }

    public float backgroundOffset() {
        // Looked up by field name on the background's class chain; it is the running sum passed to
        // setParallaxValue, not wrapped to any layer height.
        return (float) get(scene().getBackground(), "mParallaxValue");
    }

    /** What the screen shows, one line a thing. */
    public String screen() {
        StringBuilder out = new StringBuilder("scene " + scene().getClass().getSimpleName());
        if (scene().hasChildScene()) {
            out.append(" + ").append(scene().getChildScene().getClass().getSimpleName());
        }
        out.append(String.format(", background offset %.1f%n", backgroundOffset()));
        for (Entity shown : shown()) {
            // Empty texts are skipped; sprites that are touch areas are left to the touch-area
            // lines so none is listed twice.
            if (shown instanceof Text && ((Text) shown).getText().length() > 0) {
                out.append("  text \"").append(((Text) shown).getText()).append('"').append(at(shown)).append('\n');
            } else if (shown instanceof Sprite && !scene().getTouchAreas().contains(shown)) {
                out.append("  sprite").append(at(shown)).append('\n');
            }
        }
        for (Entity area : scene().getTouchAreas()) {
            // Only the area and its direct parent are checked for visibility.
            if (area.isVisible() && (area.getParent() == null || area.getParent().isVisible())) {
                // An anonymous class has an empty simple name, so its superclass's name is
                // printed.
                Class<?> type = area.getClass().isAnonymousClass() ? area.getClass().getSuperclass() : area.getClass();
                out.append("  touch area ").append(type.getSimpleName()).append(at(area)).append('\n');
            }
        }
        out.append("  banner ").append(bannerShown() ? "shown" : "hidden").append('\n');
        out.append("  music ").append(activity.mMusic.isPlaying() ? "playing" : "paused").append('\n');
        if (dialog() != null) {
            out.append("  dialog \"").append(shadowOf(dialog()).getMessage()).append("\"\n");
        }
        for (Intent intent : started) {
            out.append("  started ").append(describe(intent)).append('\n');
        }
        // Each started intent is reported once; callers that read started by index must do so
        // before the next screen call.
        started.clear();
        if (activity.isFinishing()) {
            out.append("  activity finished\n");
        }
        return out.toString();
    }

    private void addShown(Entity entity, List<Entity> shown) {
        // An invisible entity leaves out its whole subtree, even visible children.
        if (entity.isVisible()) {
            shown.add(entity);
            for (int i = 0; i < entity.getChildCount(); i++) {
                addShown(entity.getChildByIndex(i), shown);
            }
        }
    }

    private static String at(Entity entity) {
        float[] min = entity.convertLocalToSceneCoordinates(0, 0);
        float[] max = entity.convertLocalToSceneCoordinates(entity.getWidth(), entity.getHeight());
        // Size is the difference of the mapped corners, so a sprite turned 180 degrees reports its
        // far corner and a negative size, such as -86x-150 for an 86 by 150 car.
        return String.format(" at %.0f,%.0f size %.0fx%.0f", min[0], min[1], max[0] - min[0], max[1] - min[1]);
    }

    private static String describe(Intent intent) {
        // A chooser carries the real intent in EXTRA_INTENT; that inner intent is described
        // instead.
        Intent shown = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
        StringBuilder out = new StringBuilder(String.valueOf(shown.getAction()));
        if (shown.getData() != null) {
            out.append(' ').append(shown.getData());
        }
        Bundle extras = shown.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // String arrays are joined with commas; other values print through String.valueOf,
                // null as "null".
                out.append(' ').append(key).append('=').append(value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return out.toString();
    }

    private void touch(int action, String[] word) {
        // word[1] and word[2] are camera x and y.
        touch(action, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
    }

    /** A finger at camera point x, y. */
    public void touch(int action, float cameraX, float cameraY) {
        View view = activity.findViewById(R.id.game_rendersurfaceview);
        // Scales camera units to view pixels; with a camera 720 wide on a view 1080 pixels wide,
        // camera x 660 becomes 990.
        float x = cameraX * view.getWidth() / activity.CAMERA_WIDTH;
        float y = cameraY * view.getHeight() / activity.CAMERA_HEIGHT;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Dispatch has finished with the event, so it goes back to the pool.
        event.recycle();
    }

    private void tilt(float x) {
        Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Goes to whatever listeners are registered with the shadow manager at this moment.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 9.8f}).build());
    }

    private SensorManager sensorManager() {
        return (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
    }

    private void key(int action) {
        KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
        // A showing dialog takes the back key, as it holds focus on a phone; otherwise the
        // activity gets it.
        if (dialog() != null) {
            dialog().dispatchKeyEvent(event);
        } else {
            activity.dispatchKeyEvent(event);
        }
    }

    private void collectStarted() {
        ShadowActivity shadow = shadowOf(activity);
        // Drains the queue of plain starts.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        // Only the last screen started for a result is kept; earlier ones are dropped.
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            forResult = next;
        }
    }

    /** The game was stopped under the screen that answers, so it restarts before the result comes, as on a phone. */
    private void answer(int resultCode) {
        // The order of onActivityResult before onResume follows a phone's, so code in resume sees
        // the result.
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(forResult.intent, resultCode, null);
        controller.resume();
    }
}
