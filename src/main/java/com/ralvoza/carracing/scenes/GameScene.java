/*
 * Runs one round of a top-down car race. Setup loads the textures and font, builds a scrolling
 * road, the player car, the gas and brake buttons and a header of labels, then plays a "Prepare 2,
 * Prepare 1, Go" countdown that unpauses play. While playing, a fast repeating timer turns the
 * button state into velosityY, advances distance, score, background and enemy cars, and spawns new
 * enemies. A per-frame update handler checks for crashes and drops cars that have left the screen.
 * Tilting the device steers the player. The shared isGamePaused flag gates all three, and the
 * GameMode decides lives, the countdown clock, the score display and what a crash does.
 */
package com.ralvoza.carracing.scenes;

import android.opengl.GLES20;

import com.ralvoza.carracing.GameActivity;
import com.ralvoza.carracing.models.Enemy;
import com.ralvoza.carracing.models.GameMode;
import com.alnoria.AutoVerticalParallaxBackground;
import com.alnoria.LogM;
import com.alnoria.VerticalParallaxBackground;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Scene that also receives accelerometer callbacks for steering. It relies on initObjects having
 * set roadCarPosX, countLifes and the menu listener before initLayouts reads them.
 */
public class GameScene extends BaseScene implements IAccelerationListener {

	private ITextureRegion mHeaderTextureRegion;
	/**
	 * Holds 15 enemy car looks filled in loadResources; createEnemy picks one at random for each
	 * spawned car.
	 */
	private ITextureRegion[] mEnemyTextureRegion;
	private ITextureRegion mPlayerTextureRegion;
	private TextureRegion mHeartTextureRegion;
	private TextureRegion mParallaxLayerBack;
	private TextureRegion mParallaxLayerFront;
	private TextureRegion mParallaxLayerMid;

	private Font lcdFont;

	private ArrayList<Enemy> enemiesList = new ArrayList<Enemy>();
	private Sprite player;
	private TiledTextureRegion breakBtnTextureRegion;
	private TiledTextureRegion gasBtnTextureRegion;

	/**
	 * Floor for coasting speed, and the speed restored when the brake is released.
	 */
	private final float MIN_SPEED = 30f;
	private final float MAX_SPEED = 350f; // PX/Sec
	/**
	 * Resting Y of the player car, reached by the slide-in animation started in initLayouts.
	 */
	private float playerY;
	private Random random;
	/**
	 * Set in initObjects; index 0..3 is the lane, and createEnemy and the player start position
	 * centre sprites on these X values.
	 */
	private float[] roadCarPosX;

	private AutoVerticalParallaxBackground autoParallaxBackground;

	private Text labelSpeed;
	private Text labelDistance;
	private Text labelScore;
	private Text labelLife;
	private Text labelPrepare;
	private GameMode gameMode;

	/**
	 * Lives left. It is only set (to 5) and decremented in SURVIVAL mode.
	 */
	private int countLifes = 0;
	/**
	 * Remaining time-trial seconds; 120 shows as "02:00", the initial text of the time label.
	 */
	private int countTimesInSec = 120;

	/**
	 * Created only in TIME_TRIAL, and registered only once the countdown reaches "Go", so time
	 * does not run during the intro.
	 */
	private TimerHandler countDownTimer;

	// =================================================
	// ================ Moving variables ===============
	private boolean enabledSpeedIncrease = false;
	private boolean enabledBreak = false;

	/**
	 * Starts true so that nothing moves or steers until startPrepare finishes its countdown.
	 */
	private boolean isGamePaused = true;

	/**
	 * Hides the ad view for the duration of the race, and restores it on quit or game over.
	 */
	public GameScene(GameActivity gameActivity, GameMode gameMode) {
		super(gameActivity, false);
		this.gameMode = gameMode;
		mActivity.showHideAdView(false);
		onStartLoad();
	}

	@Override
	public void loadResources() {
		// 512x512 atlas backing the LCD font glyphs used by every header label.
		ITexture fontTexture = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		lcdFont = FontFactory.createFromAsset(mActivity.getFontManager(),
				fontTexture, mActivity.getAssets(), "LCD.ttf", 40, true,
				Color.WHITE_ABGR_PACKED_INT);
		lcdFont.load();

		BitmapTextureAtlas playerAtlas = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 90, 193, TextureOptions.BILINEAR);
		// The player texture is chosen by the car index saved in preferences, e.g. index 3 loads
		// "car_owner_3.png".
		mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(playerAtlas, mActivity, "car_owner_"
						+ mActivity.mPrefManager.getSelCarIndex() + ".png", 0,
						0);
		playerAtlas.load();

		BitmapTextureAtlas heartAtlas = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 100, 93, TextureOptions.BILINEAR);
		mHeartTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(heartAtlas, mActivity, "heart.png", 0, 0);
		heartAtlas.load();

		BitmapTextureAtlas headerAtlas = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 720, 90, TextureOptions.BILINEAR);
		mHeaderTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(headerAtlas, mActivity,
						"black_header_bg.png", 0, 0);
		headerAtlas.load();

		// All 15 enemy images share one 1400x259 atlas in a single row, each at its own x offset.
		// A wider image needs the following offsets moved so the regions do not overlap.
		BitmapTextureAtlas enimesAtlas = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 1400, 259,
				TextureOptions.BILINEAR);
		mEnemyTextureRegion = new ITextureRegion[15];
		mEnemyTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_0.png", 0,
						0);
		mEnemyTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_1.png", 80,
						0);
		mEnemyTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_2.png",
						160, 0);
		mEnemyTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_3.png",
						240, 0);

		mEnemyTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_4.png",
						330, 0);
		mEnemyTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_5.png",
						420, 0);
		mEnemyTextureRegion[6] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_6.png",
						500, 0);
		mEnemyTextureRegion[7] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_7.png",
						580, 0);
		mEnemyTextureRegion[8] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_8.png",
						660, 0);
		mEnemyTextureRegion[9] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_9.png",
						750, 0);
		mEnemyTextureRegion[10] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_10.png",
						840, 0);
		mEnemyTextureRegion[11] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_11.png",
						930, 0);
		mEnemyTextureRegion[12] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_12.png",
						1030, 0);
		mEnemyTextureRegion[13] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_13.png",
						1130, 0);
		mEnemyTextureRegion[14] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(enimesAtlas, mActivity, "car_enemy_14.png",
						1230, 0);

		enimesAtlas.load();

		BitmapTextureAtlas acceralateAtlas = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 475, 178,
				TextureOptions.BILINEAR);
		// Each button image is split into 2 tiles side by side: tile 0 is drawn when released and
		// tile 1 when pressed.
		gasBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(acceralateAtlas, mActivity,
						"gas_btn.png", 0, 0, 2, 1);
		breakBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(acceralateAtlas, mActivity,
						"break_btn.png", 251, 0, 2, 1);
		acceralateAtlas.load();

		/* Textures. */
		final BitmapTextureAtlas autoParallaxBackgroundTexture = new BitmapTextureAtlas(
				mActivity.getTextureManager(), 1253, 1300);

		// Back, road and trees layers share one atlas; the trees start at y 52 in the left column,
		// below the background image.
		this.mParallaxLayerBack = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(autoParallaxBackgroundTexture, mActivity,
						"background.png", 0, 0);
		this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(autoParallaxBackgroundTexture, mActivity,
						"road.png", 721, 0);
		this.mParallaxLayerMid = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(autoParallaxBackgroundTexture, mActivity,
						"trees_stones.png", 0, 52);

		autoParallaxBackgroundTexture.load();

	}

	@Override
	public void initObjects() {

		// Mode-specific state: SURVIVAL gets lives, TIME_TRIAL gets a one-second repeating
		// countdown. The other modes need neither.
		if (gameMode == GameMode.SURVIVAL) {
			countLifes = 5;
		} else if (gameMode == GameMode.TIME_TRIAL) {
			countDownTimer = new TimerHandler(1f, true,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							// Each tick removes one second and redraws the label as mm:ss. For
							// example, 65 gives min 1 and sec 5, so the text is "01:05".
							countTimesInSec--;

							int min = countTimesInSec / 60;
							int sec = countTimesInSec % 60;

							if (min < 10 && sec < 10) {
								labelLife.setText("0" + min + ":0" + sec);
							} else if (min < 10 && sec >= 10) {
								labelLife.setText("0" + min + ":" + sec);
							} else if (min >= 10 && sec < 10) {
								labelLife.setText(min + ":0" + sec);
							} else
								labelLife.setText(min + ":" + sec);

							// When time runs out the round is paused first, so the movement and
							// collision handlers stop, and then the result scene is shown.
							if (countTimesInSec <= 0) {
								isGamePaused = true;
								gameOver();
							}

						}
					});
		}
		// centre X of each of the four lanes
		roadCarPosX = new float[] { 186f, 292f, 426f, 532f };
		random = new Random();
		// createMenuScene hands this listener to the menu, so it must exist before initLayouts
		// builds the menu.
		menuItemClickListerner = new MenuScene.IOnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClicked(
					final MenuScene pMenuScene, IMenuItem pMenuItem,
					final float pMenuItemLocalX, final float pMenuItemLocalY) {
				switch (pMenuItem.getID()) {
				case MENU_RESET:
					/* Reset the scene. */
					reset();

					/* Remove the menu and reset it. */
					GameScene.this.clearChildScene();
					mMenuScene.reset();
					return true;

				// Unpausing here resumes the timer and collision handlers exactly where they
				// stopped.
				case MENU_RESUME:
					/* Remove the menu and reset it. */
					isGamePaused = false;
					GameScene.this.clearChildScene();
					mMenuScene.reset();
					return true;

				// Leaves the race and shows the ad again, mirroring the hiding done in the
				// constructor.
				case MENU_QUIT:
					/* Leave the game. */
					mActivity.popScene();
					mActivity.showHideAdView(true);
					return true;

				default:
					return false;
				}
			}
		};
	}

	@Override
	public void initLayouts() {

		mMenuScene = this.createMenuScene();

		this.autoParallaxBackground = new AutoVerticalParallaxBackground(0, 0,
				0, 0);

		// The road layer sprite is centred horizontally; the back and trees layers are anchored at
		// x 0.
		this.autoParallaxBackground
				.attachVerticalParallaxEntity(new VerticalParallaxBackground.VerticalParallaxEntity(
						0.7f, new Sprite(0, 0, mParallaxLayerBack,
								vertexBufferObjectManager), 1));
		this.autoParallaxBackground
				.attachVerticalParallaxEntity(new VerticalParallaxBackground.VerticalParallaxEntity(
						3f, new Sprite((mActivity.CAMERA_WIDTH - mParallaxLayerFront
								.getWidth()) / 2f, 0, mParallaxLayerFront,
								vertexBufferObjectManager), 1));

		// The road is centred, so its left edge is half the leftover camera width.
		// onAccelerationChanged clamps the car between these two edges.
		roadLimitLeft = (mActivity.CAMERA_WIDTH - mParallaxLayerFront.getWidth()) / 2f;
		roadLimitRight = roadLimitLeft + mParallaxLayerFront.getWidth();

		VerticalParallaxBackground.VerticalParallaxEntity treesNStonesEntity = new VerticalParallaxBackground.VerticalParallaxEntity(
				1.2f, new Sprite(0, 0, mParallaxLayerMid,
						vertexBufferObjectManager), 1);

		this.autoParallaxBackground
				.attachVerticalParallaxEntity(treesNStonesEntity);

		this.setBackground(this.autoParallaxBackground);

		// Leaves half a car height of space below the player car.
		playerY = this.mActivity.CAMERA_HEIGHT - mPlayerTextureRegion.getHeight() * 1.5f;
		// Starts in lane 2 (x 426) when driving on the right, otherwise lane 1 (x 292), minus half
		// the car width so the sprite is centred on the lane.
		playerX = roadCarPosX[this.mActivity.mPrefManager.isDriveRight() ? 2
				: 1]
				- mPlayerTextureRegion.getWidth() / 2f;

		LogM.e("mPlayerTextureRegion.getHeight(): "
				+ mPlayerTextureRegion.getHeight());
		LogM.e("scaled: "
				+ (mPlayerTextureRegion.getHeight() * this.mActivity.scaleY));

		// Created just below the visible screen; the MoveYModifier further down slides it up to
		// playerY.
		player = new Sprite(playerX, CAMERA_HEIGHT
				+ mPlayerTextureRegion.getHeight(), mPlayerTextureRegion,
				vertexBufferObjectManager);

		LogM.e("mActivity.sMin: " + this.mActivity.scaleY);

		AnimatedSprite gasBtn = new AnimatedSprite(mActivity.CAMERA_WIDTH - gasBtnTextureRegion.getWidth(),
				mActivity.CAMERA_HEIGHT - (gasBtnTextureRegion.getHeight() * 2), gasBtnTextureRegion,
				vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Down and move keep the pressed tile. Any other action (up, cancel) releases the
				// button and stops acceleration.
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
					enabledSpeedIncrease = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					this.setCurrentTileIndex(1);
				} else {
					this.setCurrentTileIndex(0);
					enabledSpeedIncrease = false;
					LogM.e("onActionUp");
				}

				return true;
			}
		};

		this.attachChild(gasBtn);
		this.registerTouchArea(gasBtn);

		// Brake sits at the bottom left, raised to the same height as the gas button.
		AnimatedSprite breakBtn = new AnimatedSprite(0,
				mActivity.CAMERA_HEIGHT - gasBtnTextureRegion.getHeight() - breakBtnTextureRegion.getHeight(),
				breakBtnTextureRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					mActivity.playBreak();
					this.setCurrentTileIndex(1);
					enabledBreak = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					this.setCurrentTileIndex(1);
				} else {
					this.setCurrentTileIndex(0);
					enabledBreak = false;
					// Releasing the brake restores at least the crawl speed MIN_SPEED (30).
					if (velosityY < MIN_SPEED)
						velosityY = MIN_SPEED;
					LogM.e("onActionUp");
				}

				return true;
			}

		};
		this.attachChild(breakBtn);
		this.registerTouchArea(breakBtn);
		// Binding keeps move and up events going to the button that got the down event, even if
		// the finger slides off it, so the release always clears the flag.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);

		this.attachChild(player);

		// Container for all enemy sprites, so they can be added and detached as a group separate
		// from the header.
		entityEnemies = new Entity();
		entityEnemies.setZIndex(0);
		this.attachChild(entityEnemies);

		Entity entityHeader = new Entity();
		Sprite spriteHeader = new Sprite(0, 0, mHeaderTextureRegion,
				vertexBufferObjectManager);
		entityHeader.attachChild(spriteHeader);

		// The initial string's length sets how many characters this Text can ever hold, so the
		// padding leaves room for values like "175 KM/H".
		labelSpeed = new Text(0, 0, lcdFont, "  0 Km/H", new TextOptions(
				HorizontalAlign.CENTER), vertexBufferObjectManager);
		// Right-aligned 10 px from the edge; it is re-aligned after every text change because the
		// width varies.
		labelSpeed.setPosition(
				CAMERA_WIDTH - labelSpeed.getWidth() - 10, spriteHeader
						.getHeight()
						/ 2 - labelSpeed.getHeight() / 6);
		labelSpeed.setColor(0.92f, 0.71f, 0.37f);
		entityHeader.attachChild(labelSpeed);

		Text labelSpeedTxt = new Text(0, 0, lcdFont, "Speed",
				new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		labelSpeedTxt.setScale(0.7f);

		labelSpeedTxt.setPosition(
				CAMERA_WIDTH - labelSpeedTxt.getWidth() + 5, labelSpeed.getY()
						- labelSpeedTxt.getHeight());
		labelSpeedTxt.setColor(0.92f, 0.71f, 0.37f);
		entityHeader.attachChild(labelSpeedTxt);

		// FREE_RIDE has no score label, so labelScore stays null there and the timer skips score
		// updates in that mode.
		if (gameMode != GameMode.FREE_RIDE) {

			// Ten digits reserve character capacity for large scores before the text is set to
			// "0".
			labelScore = new Text(0, 0, lcdFont, "0123456789",
					new TextOptions(HorizontalAlign.CENTER),
					vertexBufferObjectManager);
			labelScore.setPosition(
					CAMERA_WIDTH / 2 - labelScore.getWidth() / 2, spriteHeader
							.getHeight()
							/ 2 - labelScore.getHeight() / 6);
			labelScore.setColor(0.92f, 0.71f, 0.37f);
			entityHeader.attachChild(labelScore);
			labelScore.setText("0");

			labelScore.setX(CAMERA_WIDTH / 2 - labelScore.getWidth() / 2);
			Text labelScoreTxt = new Text(0, 0, lcdFont, "Score",
					new TextOptions(HorizontalAlign.CENTER),
					vertexBufferObjectManager);
			labelScoreTxt.setScale(0.7f);

			labelScoreTxt.setPosition(
					CAMERA_WIDTH / 2 - labelScoreTxt.getWidth() / 2,
					labelScore.getY() - labelScoreTxt.getHeight());
			labelScoreTxt.setColor(0.92f, 0.71f, 0.37f);
			entityHeader.attachChild(labelScoreTxt);

			// labelLife shows lives over a heart in SURVIVAL and the clock in TIME_TRIAL. It is
			// null in the other modes, where nothing touches it.
			if (gameMode == GameMode.SURVIVAL) {

				Sprite spriteHeart = new Sprite(CAMERA_WIDTH
						- mHeartTextureRegion.getWidth() - 5,
						spriteHeader.getHeight() + 5, mHeartTextureRegion,
						vertexBufferObjectManager);
				entityHeader.attachChild(spriteHeart);

				labelLife = new Text(0, 0, lcdFont, countLifes + "",
						new TextOptions(HorizontalAlign.CENTER),
						vertexBufferObjectManager);
				labelLife.setScale(1.5f);
				labelLife
						.setPosition(
								spriteHeart.getX()
										+ spriteHeart.getWidth()
										/ 2
										- labelLife.getWidth()
										/ 2 - 3,
								spriteHeart.getY()
										+ spriteHeart.getHeight()
										/ 2
										- labelLife.getHeight() / 2 + 3);
				labelLife.setColor(0.92f, 0f, 0f);
				entityHeader.attachChild(labelLife);

			} else if (gameMode == GameMode.TIME_TRIAL) {

				labelLife = new Text(0, 0, lcdFont, "02:00",
						new TextOptions(HorizontalAlign.CENTER),
						vertexBufferObjectManager);
				labelLife.setScale(1.5f);
				labelLife.setPosition(CAMERA_WIDTH - labelLife.getWidth() * 1.3f,
						spriteHeader.getHeight() + 20);
				labelLife.setColor(0.92f, 0f, 0f);
				entityHeader.attachChild(labelLife);
			}
		}

		labelDistance = new Text(0, 0, lcdFont, "0 Km           ",
				new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		labelDistance.setPosition(
				10, spriteHeader.getHeight() / 2
						- labelDistance.getHeight() / 6);
		labelDistance.setColor(0.92f, 0.71f, 0.37f);
		entityHeader.attachChild(labelDistance);

		Text labelDistanceTxt = new Text(0, 0, lcdFont, "Distance",
				new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		labelDistanceTxt.setScale(0.7f);

		labelDistanceTxt.setPosition(-19,
				labelDistance.getY() - labelDistanceTxt.getHeight());
		labelDistanceTxt.setColor(0.92f, 0.71f, 0.37f);
		entityHeader.attachChild(labelDistanceTxt);

		entityHeader.setZIndex(3);
		this.attachChild(entityHeader);

		// "Prepare 2" is the longest countdown text, so it fixes the label's capacity for the
		// later steps.
		labelPrepare = new Text(0, 0, this.mActivity.fontBtns, "Prepare 2",
				new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		labelPrepare.setPosition(CAMERA_WIDTH / 2 - labelPrepare.getWidth() / 2, CAMERA_HEIGHT
				/ 2 - labelPrepare.getHeight());
		labelPrepare.setColor(0.92f, 0.71f, 0.37f);
		labelPrepare.setVisible(false);
		this.attachChild(labelPrepare);

		this.mActivity.enableAccelerationSensor(this);

		// The fixed-step timer drives movement, while the per-frame handler handles collisions and
		// cleanup.
		this.registerUpdateHandler(getTimeHandler());
		this.registerUpdateHandler(getIUpdateHandler());

		// Both buttons bounce in from off-screen edges over 1.4 s, the same time the player car
		// takes to slide up.
		gasBtn.registerEntityModifier(new MoveXModifier(1.4f, CAMERA_WIDTH,
				gasBtn.getX(), EaseBounceOut.getInstance()));
		breakBtn.registerEntityModifier(new MoveXModifier(1.4f, -breakBtn
				.getWidth(), breakBtn.getX(), EaseBounceOut.getInstance()));

		player.registerEntityModifier(new MoveYModifier(1.4f, player.getY(),
				playerY, EaseLinear.getInstance()));
		treesNStonesEntity.getShape().registerEntityModifier(
				new ScaleModifier(2f, 1.0f, 2.0f));

		// Runs last, so every label and handler above exists before the countdown can unpause the
		// game.
		startPrepare();
	}

	/**
	 * Chains three 1.2 s scale-up animations on one label, 3.6 s in total. The label's tag records
	 * the current step, and the same listener is reused for each step.
	 */
	private void startPrepare() {

		IEntityModifier.IEntityModifierListener listner = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				// Tag 3001 finished "Prepare 2", 3002 finished "Prepare 1", and 3003 finished
				// "Go", which starts play.
				switch (pItem.getTag()) {

				case 3001: {
					labelPrepare.setTag(3002);
					labelPrepare.setText("Prepare 1");
					// Re-centred because the new text has a different width.
					labelPrepare.setX(CAMERA_WIDTH / 2 - labelPrepare.getWidth() / 2);
					labelPrepare.registerEntityModifier(new ScaleModifier(1.2f,
							0.2f, 1.2f, this));
				}
					break;

				case 3002: {
					labelPrepare.setTag(3003);
					labelPrepare.setText("   Go   ");
					labelPrepare.setX(CAMERA_WIDTH / 2 - labelPrepare.getWidth() / 2);
					labelPrepare.registerEntityModifier(new ScaleModifier(1.2f,
							0.2f, 1.2f, this));
				}
					break;

				case 3003: {
					labelPrepare.setVisible(false);
					isGamePaused = false;

					if (gameMode == GameMode.TIME_TRIAL) {
						// The time-trial clock starts only here, at the same moment movement is
						// unpaused.
						registerUpdateHandler(countDownTimer);
					}

				}
					break;

				}

			}
		};

		labelPrepare.setVisible(true);
		labelPrepare.setTag(3001);

		labelPrepare.setText("Prepare 2");
		labelPrepare
				.setX(CAMERA_WIDTH / 2 - labelPrepare.getWidth() / 2);
		labelPrepare.registerEntityModifier(new ScaleModifier(1.2f, 0.2f, 1.2f,
				listner));
	}

	@Override
	public void registerEvents() {

	}

	public void onAccelerationAccuracyChanged(
			AccelerationData pAccelerationData) {
	}

	/**
	 * Steering strength grows with speed. At velosityY 200 the factor is 5, so a tilt reading of 2
	 * moves the car 10 px per event. The car cannot steer while stopped or paused.
	 */
	public void onAccelerationChanged(AccelerationData pAccelerationData) {

		if (isGamePaused || velosityY <= 0)
			return;
		playerX += pAccelerationData.getX() * (velosityY * 0.025f);
		// Clamps the car's left and right edges to the road limits computed in initLayouts.
		if (playerX < roadLimitLeft)
			playerX = roadLimitLeft;
		else if (playerX + mPlayerTextureRegion.getWidth() > roadLimitRight)
			playerX = roadLimitRight - mPlayerTextureRegion.getWidth();
		player.setX(playerX);

	}

	float roadLimitLeft, roadLimitRight;
	private float velosityY;
	private Entity entityEnemies;
	private float playerX;
	/**
	 * Multiplies speed into distance per tick.
	 */
	private final float SPEED_INDEX = 3;
	private float totalDistanceCount;
	private float totalScore;
	/**
	 * Braking rate below velosityY 200; faster cars brake harder.
	 */
	private final float BREAK_INDEX = 200f;

	/**
	 * Fires every 0.001 s. Each call uses that fixed interval as its time step, so gas, brake and
	 * coasting rates below are per second of timer time.
	 */
	private TimerHandler getTimeHandler() {
		return new TimerHandler(0.001f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (isGamePaused)
					return;
				// Braking wins over gas. At velosityY 250 the rate is 300 per second, 0.3 per
				// tick. Speeds under 2 snap to 0, which also disables steering.
				if (enabledBreak && velosityY > 0) {

					float BREAK_VALUE;

					if (velosityY > 300)
						BREAK_VALUE = 400f;
					else if (velosityY > 200)
						BREAK_VALUE = 300f;
					else
						BREAK_VALUE = BREAK_INDEX;

					velosityY -= pTimerHandler.getTimerSeconds()
							* BREAK_VALUE;
					if (velosityY < 2f)
						velosityY = 0f;
				} else if (enabledSpeedIncrease && velosityY < MAX_SPEED) {
					// Adds 100 per second, checked before the step, so speed can pass MAX_SPEED by
					// at most one 0.1 step.
					velosityY += 100f * pTimerHandler.getTimerSeconds();
				} else if (!enabledSpeedIncrease && velosityY > MIN_SPEED) {

					// Without gas the car coasts down by 20 per second, but never below MIN_SPEED.
					velosityY -= 20f * pTimerHandler.getTimerSeconds();
					if (velosityY < MIN_SPEED)
						velosityY = MIN_SPEED;
				}

				// Distance advanced this tick. At velosityY 200 it is 0.001 × 200 × 3 = 0.6, and
				// the same value scrolls the background and shifts enemies.
				float currentSpeed = pTimerHandler.getTimerSeconds()
						* velosityY * SPEED_INDEX;
				totalDistanceCount += currentSpeed;
				autoParallaxBackground.setParallaxValue(currentSpeed);
				// The shown speed is half of velosityY, so 200 reads "100 KM/H". Every 1000
				// distance units count as one displayed km.
				labelSpeed.setText((int) (velosityY / 2) + " KM/H");
				labelSpeed
						.setX(CAMERA_WIDTH - labelSpeed.getWidth() - 10);

				int kmeter = Math.round(totalDistanceCount / 1000);
				labelDistance.setText(kmeter + " KM");

				if (gameMode != GameMode.FREE_RIDE) {
					// Score grows by a tenth of the distance, e.g. 0.06 per tick at velosityY 200.
					totalScore += (currentSpeed / 10f);
					labelScore.setText(Math.round(totalScore) + "");
					labelScore.setX(CAMERA_WIDTH / 2 - labelScore.getWidth()
							/ 2);
				}

				// The first enemy appears after 200 units, then one every 1000. At most one spawns
				// per tick.
				if (totalDistanceCount > nextEnimyPoint) {
					nextEnimyPoint += NEXT_ENIMY_INDEX;
					createEnemy();
					LogM.d("totalDistanceCount: " + totalDistanceCount);
				}
				for (Enemy enemy : enemiesList) {

					// Enemies scroll down with the road but subtract their own speed. At
					// currentSpeed 0.6, a same-way car with speedY 80 moves 0.52 per tick, while
					// an oncoming one (speedY -80) moves 0.68.
					enemy.positionY += (-pTimerHandler.getTimerSeconds()
							* enemy.speedY + currentSpeed);
					enemy.updateY();

				}

			}
		});
	}

	/**
	 * Iterates over a copy because enemies are removed from enemiesList during the loop.
	 */
	private IUpdateHandler getIUpdateHandler() {
		return new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (isGamePaused)
					return;

				ArrayList<Enemy> temp = new ArrayList<Enemy>();
				temp.addAll(enemiesList);
				for (final Enemy enemy : temp) {

					// A crash pauses everything at once, then shrinks the hit car over 0.2 s.
					// Removal and the mode's outcome wait until that animation ends.
					if (enemy.sprite.collidesWith(player)) {
						isGamePaused = true;
						mActivity.playCarBroke();
						IEntityModifier.IEntityModifierListener listner = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								entityEnemies.detachChild(enemy.sprite);
								enemiesList.remove(enemy);
								// After a crash the player restarts from a standstill and must
								// accelerate again.
								velosityY = 0f;

								// CAMPAIGN ends on the first crash, and SURVIVAL ends when lives
								// reach 0. Any other mode just resumes.
								if (gameMode == GameMode.CAMPAIGN) {
									gameOver();
								} else if (gameMode == GameMode.SURVIVAL) {
									countLifes--;

									if (countLifes <= 0) {
										gameOver();
									} else {
										labelLife
												.registerEntityModifier(new ScaleModifier(
														1.0f, 0.5f, 1.5f,
														EaseElasticOut
																.getInstance()));
										labelLife.setText(countLifes + "");
										isGamePaused = false;
									}
								} else {
									isGamePaused = false;
								}
							}
						};

						enemy.sprite.registerEntityModifier(new ScaleModifier(0.2f,
								1.0f, 0.2f, listner, EaseLinear.getInstance()));

					} else if (enemy.positionY > mActivity.CAMERA_HEIGHT) {
						entityEnemies.detachChild(enemy.sprite);
						enemiesList.remove(enemy);
					}
				}

			}

			@Override
			public void reset() {

			}
		};
	}

	/**
	 * Hands the final distance, score and mode to the result scene and shows the ad again.
	 */
	private void gameOver() {
		mActivity.showHideAdView(true);
		mActivity.pushScene(new ResultScene(mActivity, totalDistanceCount, totalScore, gameMode), 1);
	}

	/**
	 * Distance between spawns, and the distance at which the next enemy appears.
	 */
	private int NEXT_ENIMY_INDEX = 1000;
	private int nextEnimyPoint = 200;

	private void createEnemy() {

		// Picks a random lane and a random look independently, so any car can appear in any lane.
		int index = random.nextInt(roadCarPosX.length);
		ITextureRegion enemyTexture = mEnemyTextureRegion[random
				.nextInt(mEnemyTextureRegion.length)];

		Enemy enemy = new Enemy();
		enemy.positionX = roadCarPosX[index] - enemyTexture.getWidth() / 2f;
		// Starts two car heights above the top edge; speedY lies in 30..129.
		enemy.positionY = -enemyTexture.getHeight() * 2;
		enemy.speedY = 30f + random.nextInt(100);

		enemy.sprite = new Sprite(enemy.positionX, enemy.positionY,
				enemyTexture, vertexBufferObjectManager);
		enemy.sprite.setZIndex(0);

		// oncoming lanes: the car drives towards the player
		if ((mActivity.mPrefManager.isDriveRight() && index < 2 )
				|| (!mActivity.mPrefManager.isDriveRight() && index > 1)) {
			enemy.speedY *= -1;
			enemy.sprite.setRotation(180);
		}
		this.enemiesList.add(enemy);
		this.entityEnemies.attachChild(enemy.sprite);
	}

	/***************************      MENU AREA  ********************************/
	
	
	private MenuScene.IOnMenuItemClickListener menuItemClickListerner;

	protected MenuScene mMenuScene;

	/**
	 * Menu item IDs matched by the click listener's switch: reset 0, resume 1, quit 2.
	 */
	protected static final int MENU_RESET = 0;
	protected static final int MENU_RESUME = MENU_RESET + 1;
	protected static final int MENU_QUIT = MENU_RESET + 2;


	/**
	 * Builds a two-item pause menu (resume and quit). Each item is drawn red when selected and in
	 * the header colour otherwise.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(this.mActivity.mCamera);
		IMenuItem resumeMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_RESUME, this.mActivity.fontBtns, "RESUME",
						vertexBufferObjectManager), new Color(1, 0, 0),
				new Color(0.92f, 0.71f, 0.37f));
		resumeMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		menuScene.addMenuItem(resumeMenuItem);

		final IMenuItem quitMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_QUIT, this.mActivity.fontBtns, "QUIT", vertexBufferObjectManager),
				new Color(1, 0, 0), new Color(0.92f, 0.71f, 0.37f));
		quitMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuScene.addMenuItem(quitMenuItem);

		menuScene.buildAnimations();

		// No menu background, so the frozen race stays visible behind the items.
		menuScene.setBackgroundEnabled(false);

		menuScene.setOnMenuItemClickListener(menuItemClickListerner);
		return menuScene;
	}

	/**
	 * Back closes an open menu, or opens it during play. While paused without a menu (countdown,
	 * crash, game over) the key is consumed and nothing happens.
	 */
	@Override
	public boolean onBackPressed() {
		if (hasChildScene()) {
			// Dismiss the menu scene.
			isGamePaused = false;
			mMenuScene.back();
		} else if (!isGamePaused) {
			// Show the menu scene.
			isGamePaused = true;
			setChildScene(mMenuScene, false, true, true);
		}

		return true;
	}
	/***************************      END MENU AREA  ********************************/

}
