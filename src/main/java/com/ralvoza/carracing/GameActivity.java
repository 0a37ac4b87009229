/*
 * Runs the game: it sets up a fixed 720x1200 portrait AndEngine camera, loads the shared music,
 * sounds, button tiles, font and parallax layers, and starts on the splash scene. Scenes sit on a
 * stack. pushScene and popScene detach the top scene, swap the engine's scene and notify the new
 * one, while back presses, pause and resume go to the top scene. The activity also owns a banner
 * ad, interstitial ads and a Google API client for leaderboards and achievements. A request made
 * while disconnected is saved in lbPendingAction, and onConnected runs it once the client
 * connects. Sounds and music play only when the preference manager allows them.
 */
package com.ralvoza.carracing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.ralvoza.carracing.models.GameMode;
import com.ralvoza.carracing.scenes.BaseScene;
import com.ralvoza.carracing.scenes.SplashScene;
import com.alnoria.AlertUtility;
import com.alnoria.AutoVerticalParallaxBackground;
import com.alnoria.LB_PENDING_ACTION;
import com.alnoria.SharedPrefManager;
import com.alnoria.VerticalParallaxBackground;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;

import java.io.IOException;
import java.util.Stack;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class GameActivity extends SimpleLayoutGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * These starting values are replaced in onCreateEngineOptions, which always ends with 720 by
	 * 1200.
	 */
	public int CAMERA_WIDTH = 720;
	public int CAMERA_HEIGHT = 480;
	public int normalVelocity = 5;

	public Camera mCamera;
	/**
	 * Only the top element is attached to the engine. The stack is created in
	 * onCreateEngineOptions, so it is null before the engine asks for its options.
	 */
	private Stack<BaseScene> mStack;

	public Music mMusic;
	private Sound buttonClickSound;
	private Sound carBrokeSound;
	private Sound breakSound;

	// prefrerence settings
	public SharedPrefManager mPrefManager;

	/**
	 * Ratios of the camera size to the 720x1200 design size. With the fixed camera, scaleX =
	 * 720/720f = 1 and scaleY = 1200/1200f = 1, so sMin is 1 as well.
	 */
	public float scaleX, scaleY, sMin;

	// button text
	public TiledTextureRegion textureBtns;
	public Font fontBtns;

	private AdView mAdView;

	/**
	 * The three request codes let onActivityResult tell the sign-in result apart from the
	 * leaderboard and achievement screens.
	 */
	private final static int RC_SIGN_IN = 9001; // Request code to use when
												// launching the resolution
												// activity
	private final int RC_LEADERBOARD = 9002; // Request code to use when showing
												// leaderboard
	private final int RC_ACHIEVEMENT = 9003; // Request code to use when showing
												// achivements
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Auto resvoling connection failure in case sign in required
	 */
	private boolean mResolvingConnectionFailure = false;

	/**
	 * Request sign in status to login automatically after resolving connection
	 * failure
	 */
	private boolean mSignInClicked = false;

	/**
	 * Holds a leaderboard, achievement or score-submit request made while disconnected.
	 * onConnected runs it and resets it to NONE.
	 */
	private LB_PENDING_ACTION lbPendingAction = LB_PENDING_ACTION.NONE;

	/**
	 * These are read only when lbPendingAction is SUBMIT_SCORE. They are set in the login
	 * confirmation in submitScore.
	 */
	private long pendingScore;
	private GameMode pendingGameMode;

	public TextureRegion mParallaxLayerBackground;
	public TextureRegion mParallaxLayerRoad;

	public AutoVerticalParallaxBackground autoParallaxBackground;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The API client is only built here. Connecting happens in onStart, so the callbacks below
		// fire once per start.
		super.onCreate(pSavedInstanceState);

		// Create the GoogleApiClient instance
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

		// The ad view comes from the layout that super.onCreate has already put in place. The
		// banner stays hidden until onAdLoaded makes it visible, so no blank space shows if the
		// load fails.
		mAdView = findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		mAdView.setVisibility(View.GONE);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mAdView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The engine calls this before onCreateResources and onCreateScene, so the stack and
		// preferences already exist when scenes and sounds use them.
		mStack = new Stack<BaseScene>();
		mPrefManager = new SharedPrefManager(getApplicationContext());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		CAMERA_WIDTH = displayMetrics.widthPixels;
		CAMERA_HEIGHT = displayMetrics.heightPixels;

		// fixed camera size regardless of the display
		CAMERA_WIDTH = 720;
		CAMERA_HEIGHT = 1200;

		scaleX = CAMERA_WIDTH / 720f;
		scaleY = CAMERA_HEIGHT / 1200f;
		sMin = Math.min(scaleX, scaleY);

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests full screen. FillResolutionPolicy stretches the 720x1200
		// camera to fill the surface, so the aspect ratio may be distorted on other screens.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.mCamera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// The base paths set here apply to every asset name passed to the factories below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		// Load Music
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		try {
			// If loading fails, the error is only logged and mMusic stays null. onResumeGame and
			// onPauseGame check for null for this reason.
			this.mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "preview-rock-star.mp3");
			this.mMusic.setLooping(true);
			this.mMusic.setVolume(0.2f);
		} catch (IOException e) {
			Debug.e(e);
		}

		try {
			// A sound that fails to load leaves its field null. The play methods check for null
			// and isLoaded before playing.
			this.buttonClickSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "beep18.mp3");
			this.buttonClickSound.setVolume(0.5f);

			this.carBrokeSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "car_broke.wav");
			this.carBrokeSound.setVolume(0.5f);

			this.breakSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "break.wav");
			this.breakSound.setVolume(0.5f);

		} catch (IOException e) {
			Debug.e(e);
		}

		// button
		BitmapTextureAtlas btnsAtlas = new BitmapTextureAtlas(this.getTextureManager(), 390, 246, TextureOptions.BILINEAR);
		// btns.png is split into 1 column and 2 rows, giving a tiled region of two button frames.
		this.textureBtns = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btnsAtlas, this, "btns.png", 0, 0, 1, 2);
		btnsAtlas.load();

		// font
		ITexture fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		// A 48-size Budhand font, anti-aliased and white, drawn into its own 512x512 texture.
		this.fontBtns = FontFactory.createFromAsset(this.getFontManager(), fontTexture, this.getAssets(), "Budhand.ttf", 48, true, Color.WHITE_ABGR_PACKED_INT);
		this.fontBtns.load();

		// Bitmap
		BitmapTextureAtlas autoParallaxBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 720, 353);

		// Both layers share one 720x353 atlas. The background is placed at (0,0) and the road at
		// row 52, so both regions must fit inside that atlas.
		this.mParallaxLayerBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(autoParallaxBackgroundTexture, this, "background.png", 0, 0);
		this.mParallaxLayerRoad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(autoParallaxBackgroundTexture, this, "road.png", 0, 52);

		autoParallaxBackgroundTexture.load();
	}

	@Override
	protected Scene onCreateScene() {
		// The layer with factor 0 stays still while the road layer with factor 3 scrolls. The road
		// is centred horizontally; for example, a 400-pixel-wide road gives x = (720 - 400) / 2 =
		// 160.
		this.autoParallaxBackground = new AutoVerticalParallaxBackground(0, 0, 0, 0);

		this.autoParallaxBackground.attachVerticalParallaxEntity(new VerticalParallaxBackground.VerticalParallaxEntity(0.0f, new Sprite(0, 0, this.mParallaxLayerBackground,
				this.getVertexBufferObjectManager()), 1));
		this.autoParallaxBackground.attachVerticalParallaxEntity(new VerticalParallaxBackground.VerticalParallaxEntity(3.0f, new Sprite((CAMERA_WIDTH - this.mParallaxLayerRoad.getWidth()) / 2, 0,
				this.mParallaxLayerRoad, this.getVertexBufferObjectManager()), 1));

		// The splash scene is handed straight to the engine and is not pushed onto mStack, so the
		// stack can be empty at this point.
		return new SplashScene(this);
	}

	@Override
	public boolean enableAccelerationSensor(IAccelerationListener pAccelerationListener) {
		return super.enableAccelerationSensor(pAccelerationListener);
	}

	@Override
	public boolean disableAccelerationSensor() {
		return super.disableAccelerationSensor();
	}

	/**
	 * Returns null on an empty stack. Callers other than popScene check for that.
	 */
	private BaseScene getLastScene() {
		if (mStack.size() > 0)
			return mStack.lastElement();
		return null;
	}

	public void pushScene(BaseScene scene) {
		pushScene(scene, 0);
	}

	/**
	 * Detaches the current top, then removes pop entries before pushing. The first entry removed
	 * is that old top. For example, [Menu, Game] with pushScene(over, 1) becomes [Menu, over]. pop
	 * must not exceed the stack size, or Stack.pop throws EmptyStackException.
	 */
	public void pushScene(BaseScene scene, int pop) {
		BaseScene lastScene = getLastScene();
		if (lastScene != null) {
			lastScene.detachSelf();
		}

		for (int i = 0; i < pop; i++) {
			mStack.pop();
		}
		mStack.push(scene);
		mEngine.setScene(scene);
		scene.onPush();
	}

	/**
	 * Needs at least two scenes on the stack, because the scene left on top is used without a null
	 * check. onBackPressed checks size() > 1 before calling this.
	 */
	public void popScene() {
		// now detach old scene (pop)
		BaseScene lastScene = getLastScene();
		lastScene.detachSelf();
		mStack.pop();

		lastScene = getLastScene();
		mEngine.setScene(lastScene);
		lastScene.onPop();
	}

	@Override
	public void onBackPressed() {
		boolean rtn = false;
		// The top scene handles the back press first and returns true to consume it. Otherwise the
		// stack is popped. With one scene or none, an exit confirmation is shown and the activity
		// finishes only if the user confirms.
		if (mStack.size() > 0) {
			BaseScene lastScene = mStack.lastElement();
			rtn = lastScene.onBackPressed();
		}

		if (!rtn) {
			if (mStack.size() > 1) {
				popScene();
			}
			else {
				AlertUtility.showConfirmAlert(this, "Are you sure to exit?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
		}
	}

	@Override
	public synchronized void onResumeGame() {
		// The top scene resumes before music restarts. The isPlaying check stops a second play
		// call.
		super.onResumeGame();

		BaseScene lastScene = getLastScene();
		if (lastScene != null) {
			lastScene.onResumeGame();
		}

		if (mPrefManager.isMusic() && mMusic != null && !mMusic.isPlaying())
			this.mMusic.play();
	}

	@Override
	public synchronized void onPauseGame() {
		// Music pauses first, then the top scene, and super.onPauseGame runs last.
		if (this.mMusic != null) {
			if (this.mMusic.isPlaying()) {
				this.mMusic.pause();
			}
		}

		BaseScene lastScene = getLastScene();
		if (lastScene != null) {
			lastScene.onPauseGame();
		}

		super.onPauseGame();
	}

	/**
	 * Plays only when sound is enabled in preferences and the sound loaded; the same three checks
	 * guard the other two play methods.
	 */
	public void playButtonClick() {
		if (mPrefManager.isSound() && this.buttonClickSound != null && buttonClickSound.isLoaded())
			buttonClickSound.play();
	}

	public void playCarBroke() {
		if (mPrefManager.isSound() && this.carBrokeSound != null && carBrokeSound.isLoaded())
			carBrokeSound.play();
	}

	public void playBreak() {
		if (mPrefManager.isSound() && this.breakSound != null && breakSound.isLoaded())
			breakSound.play();
	}

	public void showInterstitialAd() {
		// The preference manager decides whether to show an ad on this call. Each call builds and
		// loads a new interstitial on the UI thread, whichever thread calls this.
		if (mPrefManager.showInterstitialAd()) {
			// create new Interstitial AD
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final InterstitialAd interstitial = new InterstitialAd(GameActivity.this);
					interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstital));

					interstitial.loadAd(new AdRequest.Builder().build());

					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// The banner is hidden while the interstitial covers the screen and
							// shown again when it closes.
							if (interstitial.isLoaded()) {
								showHideAdView(false);
								interstitial.show();
							}
						}

						@Override
						public void onAdClosed() {
							super.onAdClosed();
							showHideAdView(true);
						}
					});
				}
			});
		}
	}

	public void showHideAdView(final boolean show) {
		// Visibility is changed on the UI thread because this is called from ad callbacks and game
		// code alike.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (show)
					mAdView.setVisibility(View.VISIBLE);
				else
					mAdView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// The banner follows the activity lifecycle: it resumes here, pauses in onPause before
		// super, and is destroyed in onDestroy.
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears any request left from before the stop, so the automatic connect below does not
		// replay it; a request waiting on the sign-in screen that covered this activity stays.
		if (!mResolvingConnectionFailure)
			lbPendingAction = LB_PENDING_ACTION.NONE;
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects only when connected. onStart connects again on the next start.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	public boolean isGoogleLBLogin() {
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}

	public void submitScore(final long score, final GameMode gameMode) {
		if (isGoogleLBLogin()) {
			String LEADERBOARD_ID = null;
			// Maps each game mode to its leaderboard. A mode without a case leaves the id null,
			// and nothing is submitted.
			switch (gameMode) {
			case CAMPAIGN:
				LEADERBOARD_ID = getString(R.string.leaderboard_campaign);
				break;

			case SURVIVAL:
				LEADERBOARD_ID = getString(R.string.leaderboard_survival);
				break;

			case TIME_TRIAL:
				LEADERBOARD_ID = getString(R.string.leaderboard_time_trial);
				break;

			default:
				break;
			}

			if (LEADERBOARD_ID != null)
				Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
		}
		else {
			// When not connected, the user is asked on the UI thread. Confirming stores the score
			// and mode as pending and starts a login; onConnected then calls this method again,
			// and this time it submits.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertUtility.showConfirmAlert(GameActivity.this, "Google Games login is required to share and compare your score with all users. Are you like to login now?",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									pendingScore = score;
									pendingGameMode = gameMode;
									lbPendingAction = LB_PENDING_ACTION.SUBMIT_SCORE;
									loginConnect();
								}
							});
				}
			});
		}
	}

	public void unlockAchievement(String achId) {
		// Achievements are unlocked only while connected. Unlike scores, they are not queued for
		// later.
		if (isGoogleLBLogin()) {
			Games.Achievements.unlock(mGoogleApiClient, achId);
		}
	}

	public void showLeaderboard() {
		if (isGoogleLBLogin()) {
			// When connected, the screen opens straight away. Otherwise the request is queued and
			// onConnected calls this method again after login.
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_LEADERBOARD);
		}
		else {
			lbPendingAction = LB_PENDING_ACTION.LEADERBOARD;
			loginConnect();
		}
	}

	public void showAchievement() {
		if (isGoogleLBLogin()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENT);
		}
		else {
			lbPendingAction = LB_PENDING_ACTION.ACHIEVEMENT;
			loginConnect();
		}
	}

	private void loginConnect() {
		// mSignInClicked marks the connect as user-initiated, so onConnectionFailed will try to
		// resolve the failure instead of only logging it.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			Log.d("log_tag", "Sign-in button clicked");
			mSignInClicked = true;
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("log_tag", "onConnectionFailed() called, result: " + connectionResult);

		// While a resolution is in progress, further failures are ignored until onActivityResult
		// clears the flag.
		if (mResolvingConnectionFailure) {
			// already resolving
			Log.d("log_tag", "onConnectionFailed() ignoring connection failure; already resolving.");
			return;
		}

		// Try resolving the problem
		if (mSignInClicked || mPrefManager.isAutoSignInFlow()) {
			mPrefManager.setAutoSignInFlow(false);
			mSignInClicked = false;
			mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("log_tag", "onConnected() called. Sign in successful!");

		// The replayed call now sees isGoogleLBLogin as true, so it acts directly instead of
		// queuing again. The reset afterwards makes sure it runs once.
		switch (lbPendingAction) {
		case LEADERBOARD:
			showLeaderboard();
			break;

		case ACHIEVEMENT:
			showAchievement();
			break;

		case SUBMIT_SCORE:
			submitScore(pendingScore, pendingGameMode);
			break;
			
		case NONE:
			break;
		}
		lbPendingAction = LB_PENDING_ACTION.NONE;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("log_tag", "onConnectionSuspended() called. Trying to reconnect.");
		// Reconnects straight away; onConnected then runs any request still pending.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Both flags are cleared whatever the result. RESULT_OK connects again, and onConnected
		// then runs the pending request. Otherwise an error is shown and the request stays pending
		// until the next onConnected, or until onStart clears it.
		if (requestCode == RC_SIGN_IN) {
			Log.d("log_tag", "onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + responseCode + ", intent=" + intent);
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (responseCode == RESULT_OK) {
				mGoogleApiClient.connect();
			}
			else {
				BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
			}
		}
		else if (requestCode == RC_ACHIEVEMENT || requestCode == RC_LEADERBOARD) {
			// Disconnecting makes isGoogleLBLogin false, so the next leaderboard or achievement
			// request goes through login again.
			if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
				// force disconnect
				mGoogleApiClient.disconnect();
			}
		}
	}

	public void shareMeOpen() {
		// Sends a plain-text invitation through the system chooser, with the app name as the
		// subject.
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + this.getResources().getString(R.string.app_name));
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Lets play classic crazing '" + this.getResources().getString(R.string.app_name) + "' game available on PlayStore: https://apps.example/car-racing");
		startActivity(Intent.createChooser(sendIntent, "Choose to share"));
	}

	public void shareScore(float distance, float score) {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + this.getResources().getString(R.string.app_name));
		// distance / 1000 is rounded to whole km, so 12400 gives 12.4 and then 12. The score is
		// rounded too, so 1234.6 gives 1235.
		sendIntent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"I drived car " + Math.round(distance / 1000) + " km and scored " + Math.round(score) + " in '" + this.getResources().getString(R.string.app_name)
						+ "' game. Available on PlayStore: https://apps.example/car-racing");
		startActivity(Intent.createChooser(sendIntent, "Choose to share"));
	}

	public void rateMeOpen() {
		// start activity intent for ratings
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market: scheme opens this app's own store page, built from its package name.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intent);
	}

	public void moreApps() {
		// Opens a store search for the publisher's other apps with a generic view intent.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:ExamplePublisher"));
		startActivity(intent);
	}
}
