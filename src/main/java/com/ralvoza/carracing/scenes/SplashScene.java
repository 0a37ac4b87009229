/*
 * Splash screen: a flag image and a pulsing title over the shared scrolling background. After 3
 * seconds it starts music if that setting allows, detaches itself and pushes the main menu.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

public class SplashScene extends BaseScene {

	private TextureRegion mFlagTextureRegion;
	
	public SplashScene(GameActivity pActivity) {
		super(pActivity);
		
	}

	@Override
	public void loadResources() {
		// A 400x250 atlas holds the single flag image at its origin; it is loaded after the region
		// is cut from it.
		BitmapTextureAtlas splashTextureAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 400, 250, TextureOptions.BILINEAR);
		mFlagTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, mActivity, "flag_small.png", 0, 0);
		
		splashTextureAtlas.load();
		
	}

	@Override
	public void initLayouts() {
		setBackground(mActivity.autoParallaxBackground);
		// Centred horizontally, with its middle at 40% of the camera height.
		Sprite flag = new Sprite(CAMERA_WIDTH/2 - mFlagTextureRegion.getWidth()/2, CAMERA_HEIGHT*0.4f - mFlagTextureRegion.getHeight()/2, mFlagTextureRegion, vertexBufferObjectManager);
		attachChild(flag);
		
		Text logo = new Text(0, 0, mActivity.fontBtns, 
				"Car Racing", vertexBufferObjectManager);
		logo.setPosition(CAMERA_WIDTH/2 - logo.getWidth()/2, CAMERA_HEIGHT*0.6f - logo.getHeight()/2);
		logo.setColor(0.92f, 0.71f, 0.37f);
		attachChild(logo);
		
		// Loops forever: the title grows from 1.5 to 2 over half a second, then shrinks back, one
		// pulse per second.
		logo.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.5f, 1.5f, 2),
								new ScaleModifier(0.5f, 2, 1.5f))
						)
				);
		
	}

	@Override
	public void registerEvents() {
		registerUpdateHandler(getTimeHandler());

		// One-shot 3-second timer, registered on the engine rather than the scene, so it must
		// unregister itself when it fires.
		mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// Music starts only when enabled, loaded and not already playing.
				if (mActivity.mPrefManager.isMusic() && mActivity.mMusic != null && !mActivity.mMusic.isPlaying()) {
					mActivity.mMusic.play();
				}
				detachSelf();
				mActivity.pushScene(new MainMenuScene(mActivity));
			}
		}));	
	}
	
	private TimerHandler getTimeHandler() {
		// Repeats every 0.001 s, so it runs on each update. The parallax value is total elapsed
		// seconds times normalVelocity, e.g. 2 s at velocity 5 gives 10, which scrolls the
		// background at a steady speed.
		return new TimerHandler(0.001f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mActivity.autoParallaxBackground.setParallaxValue(pTimerHandler.getTimerSeconds() * mActivity.normalVelocity);
			}
		});		
	}

	
}
