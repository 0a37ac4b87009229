/*
 * Builds and animates an options screen with three toggle buttons (music, sound, drive side) and a
 * row of four cars for choosing the player's car, saving each choice through
 * mActivity.mPrefManager. loadResources loads the textures, initObjects creates the listeners and
 * the car centre array, and initLayouts builds the entities from both, so these must run in that
 * order. The tag on menuBtnsEntity records why its current slide started, and the shared
 * modifierListener reads it when the slide ends. A push reveals the labels and drops the cars in;
 * a pop removes the scene.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;
import com.alnoria.LogM;
import com.alnoria.OnClickListner;
import com.alnoria.PressBtn;
import com.alnoria.PressSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseStrongIn;

public class OptionsScene extends BaseScene
{
	/**
	 * Tags start at 500 so they never collide with the car tags 0 to 3 that onCarClickListner
	 * reads.
	 */
	private static final int TAG_MUSIC = 500;
	private static final int TAG_SOUND = 501;
	private static final int TAG_DRIVE = 502;
	private static final int TAG_GOOGLE_LB = 503;
	private static final int TAG_POP = 504;
	private static final int TAG_PUSH = 505;
	
	/**
	 * Resting Y of the button column: the end of the slide in and the start of the slide out.
	 */
	private float menuBtnPosY;
	private PressBtn musicBtn, soundBtn, driveBtn;
	private Entity menuBtnsEntity;
	private Text labelHeader, labelSelectCar;
	
	private TextureRegion mRightTextureRegion;
	
	/**
	 * Three button heights, so a slide to -menuBtnHeight leaves the whole column above the screen.
	 */
	private float menuBtnHeight;
	private IEntityModifier.IEntityModifierListener modifierListener;
	private OnClickListner onClickListner;

	public OptionsScene(GameActivity gameActivity)
	{
		super(gameActivity);
	}
	
	
	@Override
	public void loadResources()
	{	
		
		// The atlas is loaded only after its region is created, so the region is included in the
		// upload.
		BitmapTextureAtlas rightAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 48, 48, TextureOptions.BILINEAR);
		mRightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rightAtlas, mActivity, "right.png", 0, 0);
		rightAtlas.load();
		
		// The four car images sit side by side at x offsets 0, 90, 180 and 270 in one
		// 360-pixel-wide atlas. Index i matches carSprite[i] and roadCarPosX[i].
		BitmapTextureAtlas ownerAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 360, 192, TextureOptions.BILINEAR);
		mOwnerCarTextureRegion = new ITextureRegion[4];
		mOwnerCarTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ownerAtlas, mActivity, "car_owner_0.png", 0, 0);
		mOwnerCarTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ownerAtlas, mActivity, "car_owner_1.png", 90, 0);
		mOwnerCarTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ownerAtlas, mActivity, "car_owner_2.png", 180, 0);
		mOwnerCarTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ownerAtlas, mActivity, "car_owner_3.png", 270, 0);
		ownerAtlas.load();
	}
	private PressSprite[] carSprite;
	private float carPosY;
	/**
	 * Horizontal centres of the four cars; each sprite and the check mark are placed at the centre
	 * minus half their width.
	 */
	private float[] roadCarPosX;
	private ITextureRegion [] mOwnerCarTextureRegion;
	private Sprite rightIc;
	private OnClickListner onCarClickListner;
	@Override
	public void initObjects()
	{
		roadCarPosX = new float[]{
				186.0f, 292, 426, 532
		};
		carSprite = new PressSprite[4];
		// Shared by the menu slides in onPush, onPop and onBackPressed; the tag on the moved
		// entity decides the follow-up.
		modifierListener = new IEntityModifier.IEntityModifierListener()
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				LogM.e("tag: " + pItem.getTag());
				switch (pItem.getTag()) {
				case TAG_PUSH:
					labelHeader.setVisible(true);
					// Each label pops from half size to 1.4 times its size over one second and
					// stays at 1.4.
					labelHeader.registerEntityModifier(new ScaleModifier(1.0f, 0.5f, 1.4f, EaseElasticOut.getInstance()));
					labelSelectCar.setVisible(true);
					labelSelectCar.registerEntityModifier(new ScaleModifier(1.0f, 0.5f, 1.4f, EaseElasticOut.getInstance()));
					// Cars drop in one after another; the selected one shows the check mark when it lands
					for (int i = 0; i < carSprite.length; i++)
					{
						IEntityModifier.IEntityModifierListener listener = null;
						// Only the saved car gets a listener; the others pass null and signal
						// nothing when they land.
						if(i == mActivity.mPrefManager.getSelCarIndex())
						{
							listener = new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,
										IEntity pItem) {
									rightIc.setVisible(true);
									
								}
							};
						}
						// All cars start together from CAMERA_HEIGHT, but durations grow with the
						// index: car 0 takes 0.5 times the base time and car 3 takes 3.5 times, so
						// they land from left to right.
						carSprite[i].registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - carPosY) * (i + 0.5f), CAMERA_HEIGHT, carPosY, listener, EaseBounceOut.getInstance()));
					}
					
					break;
				case TAG_POP:
					// The scene is removed only after the menu has left the screen, so the exit
					// animation can be seen.
					mActivity.popScene();
					break;
				default:
					break;
				}
				// Only the first slide to end acts; one still running from a second back press
				// then ends with no effect.
				menuBtnsEntity.setTag(IEntity.TAG_INVALID);
			}
		};
		
		// The tag is the car index set in initLayouts. A click saves it and moves the check mark
		// under that car without changing its visibility.
		onCarClickListner = new OnClickListner() {
			
			@Override
			public void onClick(Sprite pressBtn) {
				int pos = pressBtn.getTag();
				mActivity.mPrefManager.setSelCarIndex(pos);
				rightIc.setX(roadCarPosX[pos] - rightIc.getWidth()/2);
			}
		};
		// Each toggle plays the click sound, bounces its button from half size back to full, flips
		// the stored setting, and rebuilds the label from the stored value, so the text always
		// matches the preference.
		onClickListner = new OnClickListner()
		{
			@Override
			public void onClick(Sprite pressBtn)
			{
				mActivity.playButtonClick();
				switch (pressBtn.getTag()) {
				case TAG_MUSIC:
					musicBtn.registerEntityModifier(new ScaleModifier(0.8f, 0.5f, 1.0f, EaseElasticOut.getInstance()));
					mActivity.mPrefManager.toggleMusicState();
					musicBtn.setText(getMusicString());
					// Playback follows the new setting; the null checks cover a missing track, and
					// the isPlaying checks skip play or pause calls that would change nothing.
					if(mActivity.mPrefManager.isMusic())
					{
						if(mActivity.mMusic != null && !mActivity.mMusic.isPlaying())
						{
							mActivity.mMusic.play();
						}
					}
					else
					{
						if(mActivity.mMusic!= null && mActivity.mMusic.isPlaying())
						{
							mActivity.mMusic.pause();
						}
					}
					break;
				case TAG_SOUND:
					soundBtn.registerEntityModifier(new ScaleModifier(0.8f, 0.5f, 1.0f, EaseElasticOut.getInstance()));
					mActivity.mPrefManager.toggleSoundState();
					soundBtn.setText(getSoundString());
					break;
				case TAG_DRIVE:
					driveBtn.registerEntityModifier(new ScaleModifier(0.8f, 0.5f, 1.0f, EaseElasticOut.getInstance()));
					mActivity.mPrefManager.toggleDriveState();
					driveBtn.setText(getDriveString());
					break;
				}
			}
		};
	}
	private String getMusicString()
	{
		// The extra space keeps both states the same length (10 characters here, 12 for drive), so
		// the button text does not change width.
		return mActivity.mPrefManager.isMusic()? "Music:  On" : "Music: Off";
	}
	private String getSoundString()
	{
		return mActivity.mPrefManager.isSound() ? "Sound:  On" : "Sound: Off";
	}
	private String getDriveString()
	{
		return mActivity.mPrefManager.isDriveRight()? "Drive: Right"
						: "Drive:  Left";
	}

	@Override
	public void initLayouts()
	{
		setBackground(mActivity.autoParallaxBackground);
		
		menuBtnsEntity = new Entity();
		// The buttons stack inside menuBtnsEntity at y 0, one button height and two button
		// heights, so moving the entity moves all three. Each must be registered as a touch area
		// to receive clicks.
		musicBtn = new PressBtn(0, 0, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, getMusicString());
		musicBtn.setTag(TAG_MUSIC);
		musicBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(musicBtn);
		registerTouchArea(musicBtn);
		
		soundBtn = new PressBtn(0, musicBtn.getHeight(), mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, getSoundString());
		soundBtn.setTag(TAG_SOUND);
		soundBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(soundBtn);
		registerTouchArea(soundBtn);
		
		driveBtn = new PressBtn(0, mActivity.textureBtns.getHeight() * 2, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, getDriveString());
		driveBtn.setTag(TAG_DRIVE);
		driveBtn.setOnClickListner(onClickListner);
		menuBtnsEntity.attachChild(driveBtn);
		registerTouchArea(driveBtn);
		menuBtnHeight = mActivity.textureBtns.getHeight() * 3;
		
		// Centres the column at 45% of the screen height; for example, with CAMERA_HEIGHT 480 and
		// buttons 60 high, the column is 180 high and its top is 216 - 90 = 126.
		menuBtnPosY = CAMERA_HEIGHT * 0.45f - menuBtnHeight / 2;		//VERTICALLY Aligned
		
		
		// The column starts centred horizontally but just below the screen, where onPush picks it
		// up.
		menuBtnsEntity.setPosition(CAMERA_WIDTH / 2 - (mActivity.textureBtns.getWidth()/2), CAMERA_HEIGHT);
		attachChild(menuBtnsEntity);
		
		labelHeader = new Text(0, 0, mActivity.fontBtns, "Options", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		// The header sits 3.5 button heights above the screen centre and stays hidden until the
		// menu lands.
		labelHeader.setPosition(CAMERA_WIDTH / 2 - labelHeader.getWidth()/2, CAMERA_HEIGHT/ 2 - mActivity.textureBtns.getHeight() * 3.5f);
		labelHeader.setColor(0.92f, 0.71f, 0.37f);
		labelHeader.setVisible(false);
		attachChild(labelHeader);

		labelSelectCar = new Text(0, 0, mActivity.fontBtns, "Select Car", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		labelSelectCar.setPosition(CAMERA_WIDTH / 2 - labelSelectCar.getWidth()/2, CAMERA_HEIGHT * 0.65f - labelSelectCar.getHeight() /2);
		labelSelectCar.setColor(0.92f, 0.71f, 0.37f);
		labelSelectCar.setVisible(false);
		attachChild(labelSelectCar);
		
		
		// The label's scale is still 1 here, so the cars rest 40 pixels below its unscaled bottom.
		carPosY = labelSelectCar.getY() + labelSelectCar.getHeightScaled() + 40;
		for (int i = 0; i < roadCarPosX.length; i++)
		{
			// Cars start at CAMERA_HEIGHT, off the bottom of the screen, until the push animation
			// drops them in.
			carSprite[i] = new PressSprite(roadCarPosX[i] - mOwnerCarTextureRegion[i].getWidth() / 2, CAMERA_HEIGHT, mOwnerCarTextureRegion[i], vertexBufferObjectManager);
			carSprite[i].setTag(i);
			carSprite[i].setOnClickListner(onCarClickListner);
			attachChild(carSprite[i]);
			registerTouchArea(carSprite[i]);
		}
		// The check mark starts under the saved car, 10 pixels below the cars' resting top, and
		// stays hidden until that car lands.
		rightIc = new Sprite(roadCarPosX[mActivity.mPrefManager.getSelCarIndex()] - mRightTextureRegion.getWidth()/2, carPosY + 10, mRightTextureRegion, vertexBufferObjectManager);
		rightIc.setVisible(false);
		attachChild(rightIc);
	}

	@Override
	public void onPush()
	{
		menuBtnsEntity.setTag(TAG_PUSH);
		// The column rises from the bottom edge to its resting place; its TAG_PUSH end triggers
		// the reveal.
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - menuBtnPosY), CAMERA_HEIGHT, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
	}

	@Override
	public void onPop()
	{
		super.onPop();
		// On return, the column falls back in from above the screen, and TAG_PUSH gives the same
		// reveal as the first push.
		menuBtnsEntity.setTag(TAG_PUSH);
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight + menuBtnPosY), -menuBtnHeight, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
	}
	
	@Override
	public boolean onBackPressed()
	{
		// The labels and check mark vanish at once, while the cars sink over twice the base time
		// with no end listener.
		labelHeader.setVisible(false);
		labelSelectCar.setVisible(false);
		rightIc.setVisible(false);
		for (int i = 0; i < carSprite.length; i++)
		{
			carSprite[i].registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - carPosY) * 2, carPosY, CAMERA_HEIGHT, EaseStrongIn.getInstance()));
		}
		
		// The scene is popped once the menu has moved out (TAG_POP)
		menuBtnsEntity.setTag(TAG_POP);
		menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight + menuBtnPosY), menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));
		// Returning true consumes the back press; the scene leaves only through the TAG_POP slide.
		return true;
	}

	@Override
	public void registerEvents() {
		// Touch area binding sends later move and up events to the area that got the down event,
		// even if the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}
}
