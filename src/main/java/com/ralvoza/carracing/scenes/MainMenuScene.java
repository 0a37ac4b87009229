/*
 * Shows the main menu: four wide buttons and a row of three icon buttons, grouped in one entity.
 * The entity rises from below on push, slides off the top when Play or Options is tapped, and
 * drops back from above on pop. Play and Options set the entity's tag before the exit slide. The
 * modifier listener reads that tag when the slide ends, pushes GameModeSelectScene or
 * OptionsScene, and then clears it. The other buttons call activity methods at once and leave the
 * menu in place. loadResources loads the icon textures before initLayouts builds buttons from
 * them.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;
import com.alnoria.LogM;
import com.alnoria.OnClickListner;
import com.alnoria.PressBtn;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class MainMenuScene extends BaseScene {

    private static final int TAG_PLAY = 100;
    private static final int TAG_OPTION = 101;
    private static final int TAG_LEADERBOARD = 102;
    private static final int TAG_ACHIEVEMENT = 103;
    private static final int TAG_PUSH = 104;

    private static final int TAG_SHARE = 105;
    private static final int TAG_RATE_ME = 106;
    private static final int TAG_MORE_APPS = 107;

    private Entity menuBtnsEntity;
    private float menuBtnHeight;
    private float menuBtnPosY;

    private OnClickListner onClickListner;
    private IEntityModifier.IEntityModifierListener modifierListener;

    private TiledTextureRegion textureShareBtn;
    private TiledTextureRegion textureRateMeBtn;
    private TiledTextureRegion textureMoreAppsBtn;

    public MainMenuScene(GameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    public void loadResources() {

        //load
        BitmapTextureAtlas btnsSHareAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 120, 246, TextureOptions.BILINEAR);
        // Each icon has its own 120 by 246 atlas, cut into one column of two tiles. load() has to
        // run before the region can be drawn.
        textureShareBtn = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btnsSHareAtlas, mActivity, "btns_share.png", 0, 0, 1, 2);
        btnsSHareAtlas.load();

        BitmapTextureAtlas btnsRateMeAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 120, 246, TextureOptions.BILINEAR);
        textureRateMeBtn = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btnsRateMeAtlas, mActivity, "btns_rate_me.png", 0, 0, 1, 2);
        btnsRateMeAtlas.load();

        BitmapTextureAtlas btnsMoreAppsAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 120, 246, TextureOptions.BILINEAR);
        textureMoreAppsBtn = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btnsMoreAppsAtlas, mActivity, "btns_more_apps.png", 0, 0, 1, 2);
        btnsMoreAppsAtlas.load();
    }


    @Override
    public void initObjects() {
        onClickListner = new OnClickListner() {

            @Override
            public void onClick(Sprite pressBtn) {
                mActivity.playButtonClick();
                switch (pressBtn.getTag()) {
                    case TAG_PLAY:
                    case TAG_OPTION:
                        // The tag tells the finish listener which scene to push once the menu has
                        // left. Example: with a 480 camera and a 300-tall stack, menuBtnPosY is
                        // 90, and the slide covers 390 units in 390/820, about 0.48 s.
                        menuBtnsEntity.setTag(pressBtn.getTag());
                        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnPosY + menuBtnHeight), menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));
                        break;
                    // These buttons act at once; the menu does not move.
                    case TAG_LEADERBOARD:
                        mActivity.showLeaderboard();
                        break;
                    case TAG_ACHIEVEMENT:
                        mActivity.showAchievement();
                        break;
                    case TAG_SHARE:
                        mActivity.shareMeOpen();
                        break;
                    case TAG_RATE_ME:
                        mActivity.rateMeOpen();
                        break;
                    case TAG_MORE_APPS:
                        mActivity.moreApps();
                        break;
                    default:
                        break;
                }
            }
        };

        // The click listener reads modifierListener only when a tap happens, so building this one
        // second still works.
        modifierListener = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                LogM.e("tag: " + pItem.getTag());
                switch (pItem.getTag()) {
                    case TAG_PLAY:
                        // The menu has already slid off the top. onPop later brings it back from
                        // there.
                        mActivity.pushScene(new GameModeSelectScene(mActivity));
                        break;
                    case TAG_OPTION:
                        mActivity.pushScene(new OptionsScene(mActivity));
                        break;

                    default:
                        break;
                }
                // Only the first slide to end acts; one still running from a second tap then ends
                // with no effect.
                menuBtnsEntity.setTag(IEntity.TAG_INVALID);
            }
        };
    }

    @Override
    public void initLayouts() {
        setBackground(mActivity.autoParallaxBackground);

        menuBtnsEntity = new Entity();

        PressBtn playBtn = new PressBtn(0, 0, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Play");
        playBtn.setTag(TAG_PLAY);
        playBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(playBtn);
        registerTouchArea(playBtn);


        PressBtn optionBtn = new PressBtn(0, playBtn.getHeight(), mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Options");
        optionBtn.setTag(TAG_OPTION);
        optionBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(optionBtn);
        registerTouchArea(optionBtn);

        PressBtn leaderboardBtn = new PressBtn(0, mActivity.textureBtns.getHeight() * 2, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Leaderboard");
        leaderboardBtn.setTag(TAG_LEADERBOARD);
        leaderboardBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(leaderboardBtn);
        registerTouchArea(leaderboardBtn);

        PressBtn achievementBtn = new PressBtn(0, mActivity.textureBtns.getHeight() * 3, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Achievement");
        achievementBtn.setTag(TAG_ACHIEVEMENT);
        achievementBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(achievementBtn);
        registerTouchArea(achievementBtn);

        // The icon row sits under the four buttons and is centred on the button column. With
        // column width W and icon width w, share is at W/2 - 1.5w - 3, rate me at W/2 - w/2, and
        // more apps at W/2 + w/2 + 3, so the gaps are 3 units. For W 300 and w 120 that gives x =
        // -33, 90 and 213.
        PressBtn shareBtn = new PressBtn(mActivity.textureBtns.getWidth() / 2 - (textureShareBtn.getWidth() * 1.5f) - 3, mActivity.textureBtns.getHeight() * 4, textureShareBtn, vertexBufferObjectManager, mActivity.fontBtns, "");
        shareBtn.setTag(TAG_SHARE);
        shareBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(shareBtn);
        registerTouchArea(shareBtn);

        PressBtn rateMeBtn = new PressBtn(mActivity.textureBtns.getWidth() / 2 - textureRateMeBtn.getWidth() / 2, mActivity.textureBtns.getHeight() * 4, textureRateMeBtn, vertexBufferObjectManager, mActivity.fontBtns, "");
        rateMeBtn.setTag(TAG_RATE_ME);
        rateMeBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(rateMeBtn);
        registerTouchArea(rateMeBtn);

        PressBtn moreAppsBtn = new PressBtn(mActivity.textureBtns.getWidth() / 2 + textureMoreAppsBtn.getWidth() / 2 + 3, mActivity.textureBtns.getHeight() * 4, textureMoreAppsBtn, vertexBufferObjectManager, mActivity.fontBtns, "");
        moreAppsBtn.setTag(TAG_MORE_APPS);
        moreAppsBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(moreAppsBtn);
        registerTouchArea(moreAppsBtn);

        // The stack counts five rows in button texture heights: the four buttons plus the icon
        // row.
        menuBtnHeight = mActivity.textureBtns.getHeight() * 5;
        menuBtnPosY = CAMERA_HEIGHT / 2 - menuBtnHeight / 2;
        // The menu starts just below the screen, centred horizontally, ready for onPush to raise
        // it.
        menuBtnsEntity.setPosition(CAMERA_WIDTH / 2 - mActivity.textureBtns.getWidth() / 2, CAMERA_HEIGHT);

        menuBtnsEntity.setTag(TAG_PUSH);
        attachChild(menuBtnsEntity);

        LogM.e("init MainMenu " + menuBtnPosY);
    }

    @Override
    public void onPush() {
        LogM.e("onPush MainMenu " + menuBtnPosY);
        // Unlike the mode menu, this entry slide has no listener, so nothing happens when it ends.
        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - menuBtnPosY), CAMERA_HEIGHT, menuBtnPosY, EaseBounceOut.getInstance()));
    }

    @Override
    public void onPop() {
        LogM.e("onPop MainMenu " + menuBtnPosY);
        // No listener: the slide back in triggers nothing. It drops back from -menuBtnHeight
        // because it left via the top.
        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight + menuBtnPosY), -menuBtnHeight, menuBtnPosY, EaseBounceOut.getInstance()));
    }



    @Override
    public void registerEvents() {
        // With touch binding on down and move, a touch that begins on a button keeps going to that
        // button while the finger moves.
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
    }
}
