/*
 * Shows the end-of-run results (mode name, rounded score, distance in km) above a column of three
 * buttons that slides in and out. Every slide is a MoveYModifier on menuBtnsEntity that reports to
 * the one shared modifierListener. The tag set on the entity just before each slide tells the
 * listener what to do when it ends: pop the scene, push a new game, or reveal the labels and
 * report the score. The constructor sets the run fields before calling onStartLoad.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;
import com.ralvoza.carracing.R;
import com.ralvoza.carracing.models.GameMode;
import com.alnoria.LogM;
import com.alnoria.OnClickListner;
import com.alnoria.PressBtn;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class ResultScene extends BaseScene {

	/**
	 * All five labels start hidden and are only made visible when a TAG_PUSH slide finishes.
	 */
	private Text labelMode, labelScoreText, labelScore, labelDistanceText, labelDistance;
	
	/**
	 * Target scales for the pop-in animation; initLayouts also uses them to space the labels as if
	 * they were already scaled.
	 */
	private float MODE_SCALE = 2f;
	private float SCORE_TEXT_SCALE = 1.2f;
	private float SCORE_SCALE = 1.8f;
	private float DISTANCE_TEXT_SCALE = 1.0f;
	private float DISTANCE_SCALE = 1.2f;
	
	private Entity menuBtnsEntity;
	/**
	 * Height of the three stacked buttons; a y of -menuBtnHeight puts the column just off the top
	 * edge.
	 */
	private float menuBtnHeight;
	/**
	 * Resting y of the column, so that its centre sits at 76% of the camera height.
	 */
	private float menuBtnPosY;
	
	private OnClickListner onClickListner;
	private IEntityModifier.IEntityModifierListener modifierListener;
	
	/**
	 * Button tags, copied onto menuBtnsEntity when clicked to carry the pending action to the
	 * listener.
	 */
	private static final int TAG_TRY_AGAIN 		= 400;
	private static final int TAG_MAIN_MENU 		= 401;
	private static final int TAG_SHARE_SCORE 	= 402;
	
	/**
	 * Tags used only on menuBtnsEntity, for back press and for entry slides.
	 */
	private static final int TAG_POP 	= 404;
	private static final int TAG_PUSH 	= 405;

	private float totalDistanceCount;
	private float totalScore;
	private GameMode gameMode;
	private Font lcdFont;
	public ResultScene(GameActivity pActivity, float totalDistanceCount, float totalScore, GameMode gameMode) {
		super(pActivity, false);
		this.gameMode = gameMode;
		this.totalDistanceCount = totalDistanceCount;
		this.totalScore = totalScore;
		
		onStartLoad();
	}
		
	@Override
	public void initObjects() {

		// Shared by every slide; it acts on the tag the entity holds when the slide ends, not on
		// which call started it.
		modifierListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				LogM.e("tag: "+ pItem.getTag());
				switch (pItem.getTag()) {
				case TAG_POP:
					mActivity.popScene();
					break;
				case TAG_TRY_AGAIN:
					// Starts a fresh game in the same mode that just ended.
					mActivity.pushScene(new GameScene(mActivity, gameMode), 1);
					break;
				case TAG_MAIN_MENU:
					mActivity.popScene();
					break;
				case TAG_PUSH:
					// Both onPush and onPop set this tag, so the reveal, score submission,
					// achievement check and ad run on first entry and again on each return to this
					// scene.
					labelMode.setVisible(true);
					// Each label grows over 1 second from half size to its target scale, with an
					// elastic overshoot.
					labelMode.registerEntityModifier(new ScaleModifier(1, 0.5f, MODE_SCALE, EaseElasticOut.getInstance()));
					
					labelScoreText.setVisible(true);
					labelScoreText.registerEntityModifier(new ScaleModifier(1, 0.5f, SCORE_TEXT_SCALE, EaseElasticOut.getInstance()));
					
					labelScore.setVisible(true);
					labelScore.registerEntityModifier(new ScaleModifier(1, 0.5f, SCORE_SCALE, EaseElasticOut.getInstance()));
					
					labelDistanceText.setVisible(true);
					labelDistanceText.registerEntityModifier(new ScaleModifier(1, 0.5f, DISTANCE_TEXT_SCALE, EaseElasticOut.getInstance()));
					
					labelDistance.setVisible(true);
					labelDistance.registerEntityModifier(new ScaleModifier(1, 0.5f, DISTANCE_SCALE, EaseElasticOut.getInstance()));

					// The float score is rounded for submission, e.g. 1234.6 becomes 1235.
					mActivity.submitScore(Math.round(totalScore), gameMode);
					checkForAchievement();
					mActivity.showInterstitialAd();
					break;
				}					
				// Only the first slide to end acts; one still running from a second tap or back
				// press then ends with no effect.
				menuBtnsEntity.setTag(IEntity.TAG_INVALID);
			}
		};
		
		onClickListner = new OnClickListner() {
			
			@Override
			public void onClick(Sprite pressBtn) {
				// The click sound plays for every button, share included.
				mActivity.playButtonClick();
				switch (pressBtn.getTag()) {
				case TAG_TRY_AGAIN:
				case TAG_MAIN_MENU:
					// Labels vanish at once, not when the slide ends.
					hideAllLabels();
					menuBtnsEntity.setTag(pressBtn.getTag());
					// The travel distance menuBtnPosY+menuBtnHeight is passed to getModifierTime,
					// and the column eases back from rest to fully above the top edge.
					menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnPosY+menuBtnHeight), 
							menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));
					break;
				case TAG_SHARE_SCORE:
					// Sharing leaves the column in place and sets no tag, so no slide or action
					// follows.
					mActivity.shareScore(totalDistanceCount, totalScore);
					break;
				}
			}
		};
	}
	
	@Override
	public void loadResources() {	
		
		// A 512x512 atlas holds the glyphs of the score font.
		ITexture fontTexture = new BitmapTextureAtlas(mActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		// Glyphs are rendered white at size 40, so the setColor calls in initLayouts give the
		// score and distance their red.
		lcdFont = FontFactory.createFromAsset(mActivity.getFontManager(), fontTexture, mActivity.getAssets(), "Concetta.ttf", 40, true, Color.WHITE_ABGR_PACKED_INT);
		lcdFont.load();
	}

	/**
	 * Unlocks at most one mode achievement (FREE_RIDE has none) and at most one distance tier.
	 */
	private void checkForAchievement() {
		// GAME MODE
		switch (gameMode) {
		case CAMPAIGN:
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_beginner_champaign));
			break;
		case SURVIVAL:
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_beginner_survival));
			break;
		case TIME_TRIAL:
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_beginner_time_trial));
			break;
		}
		
		// DISTANCE
		int distanceKm = Math.round(totalDistanceCount/1000);
		// The tiers do not overlap, so a 150 km run unlocks only the 100–199 km achievement, not
		// the 50 km one as well.
		if ( 50 <= distanceKm && distanceKm < 100)
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_super_drive));	
		else if ( 100 <= distanceKm && distanceKm < 200)
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_long_drive));
		else if ( 200 <= distanceKm )
			mActivity.unlockAchievement(mActivity.getString(R.string.achievement_zigzag_drive));
	}
	
	/**
	 * Any mode not listed leaves the name empty.
	 */
	private String getGameModeName() {
		String modeName = "";
		switch (gameMode) {
		case CAMPAIGN:
			modeName = "Campaign!";
			break;
		case SURVIVAL:
			modeName = "Survival!";
			break;
		case TIME_TRIAL:
			modeName = "Time Trial!";
			break;
		case FREE_RIDE:
			modeName = "Free Ride!";
			break;
		}
		
		return modeName;
	}
	
	@Override
	public void initLayouts() {
		setBackground(mActivity.autoParallaxBackground);	
		
		// Moving this one parent moves all three buttons together.
		menuBtnsEntity =  new Entity();	
				
		// Buttons sit at y 0, h and 2h inside the parent, where h is the Try Again button height.
		PressBtn tryAgainBtn = new PressBtn(0, 0,
				mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Try Again!");
		tryAgainBtn.setTag(TAG_TRY_AGAIN);
		tryAgainBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(tryAgainBtn);
		// Each button must be registered as a touch area or its click never arrives.
		registerTouchArea(tryAgainBtn);
		
		PressBtn shareScoreBtn = new PressBtn(0, 
				tryAgainBtn.getHeight(),
				mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Share Score");
		shareScoreBtn.setTag(TAG_SHARE_SCORE);
		shareScoreBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(shareScoreBtn);
		registerTouchArea(shareScoreBtn);
		
		PressBtn mainMenuBtn = new PressBtn(0, 
				tryAgainBtn.getHeight()*2,
				mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Main Menu");
		mainMenuBtn.setTag(TAG_MAIN_MENU);
		mainMenuBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(mainMenuBtn);
		registerTouchArea(mainMenuBtn);	
		
		// Taken as three times the button texture height, e.g. 80 gives 240; with a camera height
		// of 800, menuBtnPosY = 608 - 120 = 488.
		menuBtnHeight = mActivity.textureBtns.getHeight()*3;
		menuBtnPosY = CAMERA_HEIGHT*0.76f - menuBtnHeight/2;
		// The column starts centred horizontally, just below the bottom edge, so onPush can slide
		// it up.
		menuBtnsEntity.setPosition(
				CAMERA_WIDTH/2-mActivity.textureBtns.getWidth()/2,
				CAMERA_HEIGHT);
		
		attachChild(menuBtnsEntity);	
		
		
		labelMode = new Text(0, 0, mActivity.fontBtns, getGameModeName(), new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		// Centred at 25% of the height, using the height the label will have at MODE_SCALE.
		labelMode.setPosition(CAMERA_WIDTH/2 - labelMode.getWidth()/2, CAMERA_HEIGHT*0.25f - (labelMode.getHeight()*MODE_SCALE)/2);
		
		labelMode.setColor(0.92f, 0.71f, 0.37f);
		labelMode.setVisible(false);
		attachChild(labelMode);
		
		labelScoreText = new Text(0, 0, mActivity.fontBtns, "Score", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		// Each label is placed below the previous one, at that label's y plus a gap plus half of
		// each label's scaled height; x is centred on the unscaled width.
		labelScoreText.setPosition(CAMERA_WIDTH/2 - labelScoreText.getWidth()/2, 
				labelMode.getY() + 50 + (labelMode.getHeight()*MODE_SCALE)/2 + (labelScoreText.getHeight()*SCORE_TEXT_SCALE)/2);
		
		labelScoreText.setColor(0.92f, 0.71f, 0.37f);
		labelScoreText.setVisible(false);
		attachChild(labelScoreText);
		
		// Drawn with the larger score font from loadResources.
		labelScore = new Text(0, 0, lcdFont, ""+Math.round(totalScore), new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		labelScore.setPosition(CAMERA_WIDTH/2 - labelScore.getWidth()/2, 
				labelScoreText.getY() + 15 + (labelScoreText.getHeight()*SCORE_TEXT_SCALE)/2 + (labelScore.getHeight()*SCORE_SCALE)/2);
		
		labelScore.setColor(0.92f, 0f, 0f);
		labelScore.setVisible(false);
		attachChild(labelScore);
		
		labelDistanceText = new Text(0, 0, mActivity.fontBtns, "Distance", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		labelDistanceText.setPosition(CAMERA_WIDTH/2 - labelDistanceText.getWidth()/2, 
				labelScore.getY() + 30 + (labelScore.getHeight()*SCORE_SCALE)/2 + (labelDistanceText.getHeight()*DISTANCE_TEXT_SCALE)/2);
		
		labelDistanceText.setColor(0.92f, 0.71f, 0.37f);
		labelDistanceText.setVisible(false);
		attachChild(labelDistanceText);
		
		// Same rounding as checkForAchievement, so the label and the unlocked tier agree.
		labelDistance = new Text(0, 0, lcdFont, Math.round(totalDistanceCount/1000)+" KM", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		labelDistance.setPosition(CAMERA_WIDTH/2 - labelDistance.getWidth()/2, 
				labelDistanceText.getY() + 15 + (labelDistanceText.getHeight()*DISTANCE_TEXT_SCALE)/2 + (labelDistance.getHeight()*DISTANCE_SCALE)/2);
		
		labelDistance.setColor(0.92f, 0f, 0f);
		labelDistance.setVisible(false);
		attachChild(labelDistance);
	
	}

	@Override
	public void registerEvents() {
		
	}

	/**
	 * Entry slide: rises from below the screen to rest with a bounce, then reveals the labels.
	 */
	@Override
	public void onPush() {
		menuBtnsEntity.setTag(TAG_PUSH);
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - menuBtnPosY), 
				CAMERA_HEIGHT, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
		
	}

	@Override
	public void onPop() {
		super.onPop();
		// Returning from a pushed scene, the column drops from above the top edge, because it left
		// that way.
		menuBtnsEntity.setTag(TAG_PUSH);
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight+menuBtnPosY), 
				-menuBtnHeight, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
		
	}
	
	private void hideAllLabels() {
		labelMode.setVisible(false);
		
		labelScoreText.setVisible(false);
		labelScore.setVisible(false);
		
		labelDistanceText.setVisible(false);
		labelDistance.setVisible(false);
	}

	@Override
	public boolean onBackPressed() {
		// Labels hide at once; the slide then carries TAG_POP, so the scene pops only after the
		// column has left the screen.
		hideAllLabels();
		menuBtnsEntity.setTag(TAG_POP);
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight+menuBtnPosY), 
				menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));
		
		return true;
	}
	
}
