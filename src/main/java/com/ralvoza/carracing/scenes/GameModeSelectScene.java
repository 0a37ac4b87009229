/*
 * Shows the mode menu: four buttons grouped in one entity. The entity slides into the middle of
 * the screen on push or pop, and off the top when a mode is tapped or back is pressed. Before each
 * slide the entity's tag is set to what should happen when the slide ends. The shared
 * modifierListener reads that tag on finish and either pushes a GameScene in the chosen mode, pops
 * this scene, or reveals and grows the title, then clears the tag.
 */
package com.ralvoza.carracing.scenes;

import com.ralvoza.carracing.GameActivity;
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
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class GameModeSelectScene extends BaseScene {

    /**
     * Tags 200 to 203 mark both the mode buttons and the exit slide that follows a tap on them.
     * 204 and 205 mark slides only.
     */
    private static final int TAG_CAMPAIGN = 200;
    private static final int TAG_SURVIVAL = 201;
    private static final int TAG_TIME_TRIAL = 202;
    private static final int TAG_FREE_RIDE = 203;

    private static final int TAG_POP = 204;
    private static final int TAG_PUSH = 205;

    private Entity menuBtnsEntity;

    /**
     * menuBtnHeight is the height of the whole stack, four button texture heights. menuBtnPosY is
     * the top y that centres the stack vertically.
     */
    private float menuBtnHeight;
    private float menuBtnPosY;
    private Text label;

    private OnClickListner onClickListner;
    private IEntityModifier.IEntityModifierListener modifierListener;


    public GameModeSelectScene(GameActivity gameActivity) {
        // The super constructor runs the whole load sequence, so the scene is fully built when
        // this returns.
        super(gameActivity);
    }

    @Override
    public void loadResources() {

    }



    @Override
    public void initObjects() {
        // One listener serves every slide. It branches on the tag the entity carries when a slide
        // ends, not on which modifier finished.
        modifierListener = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                LogM.e("tag: " + pItem.getTag());
                switch (pItem.getTag()) {
                    case TAG_CAMPAIGN:
                        mActivity.pushScene(new GameScene(mActivity, GameMode.CAMPAIGN), 1);
                        break;
                    case TAG_SURVIVAL:
                        mActivity.pushScene(new GameScene(mActivity, GameMode.SURVIVAL), 1);
                        break;
                    case TAG_TIME_TRIAL:
                        mActivity.pushScene(new GameScene(mActivity, GameMode.TIME_TRIAL), 1);
                        break;
                    case TAG_FREE_RIDE:
                        mActivity.pushScene(new GameScene(mActivity, GameMode.FREE_RIDE), 1);
                        break;
                    case TAG_POP:
                        mActivity.popScene();
                        break;
                    case TAG_PUSH:
                        // A finished slide in is the only time the title appears; it then grows
                        // from half size to 1.4 times.
                        label.setVisible(true);
                        label.registerEntityModifier(new ScaleModifier(1f, 0.5f, 1.4f, EaseElasticOut.getInstance()));
                        break;

                    default:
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
                mActivity.playButtonClick();
                switch (pressBtn.getTag()) {
                    case TAG_CAMPAIGN:
                    case TAG_SURVIVAL:
                    case TAG_TIME_TRIAL:
                    case TAG_FREE_RIDE:
                        // The title is hidden as the stack leaves. The tag records the chosen mode
                        // so the listener knows which GameScene to push once the slide is over.
                        label.setVisible(false);
                        menuBtnsEntity.setTag(pressBtn.getTag());
                        // Example: if the stack is 240 tall and the camera 480, menuBtnPosY is
                        // 120. The stack then moves 360 units to y -240 in 360/820, about 0.44 s,
                        // leaving entirely through the top.
                        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnPosY + menuBtnHeight), menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initLayouts() {

        setBackground(mActivity.autoParallaxBackground);

        menuBtnsEntity = new Entity();

        PressBtn campaignBtn = new PressBtn(0, 0, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Campaign");
        campaignBtn.setTag(TAG_CAMPAIGN);
        campaignBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(campaignBtn);
        registerTouchArea(campaignBtn);


        // Each button sits one step below the previous one, at y equal to its index times the
        // button height.
        PressBtn survivalBtn = new PressBtn(0, campaignBtn.getHeight(), mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Survival");
        survivalBtn.setTag(TAG_SURVIVAL);
        survivalBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(survivalBtn);
        registerTouchArea(survivalBtn);

        PressBtn timeTrialBtn = new PressBtn(0, mActivity.textureBtns.getHeight() * 2, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Time Trial");
        timeTrialBtn.setTag(TAG_TIME_TRIAL);
        timeTrialBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(timeTrialBtn);
        registerTouchArea(timeTrialBtn);

        PressBtn freeRideBtn = new PressBtn(0, mActivity.textureBtns.getHeight() * 3, mActivity.textureBtns, vertexBufferObjectManager, mActivity.fontBtns, "Free Ride");
        freeRideBtn.setTag(TAG_FREE_RIDE);
        freeRideBtn.setOnClickListner(onClickListner);
        menuBtnsEntity.attachChild(freeRideBtn);
        registerTouchArea(freeRideBtn);

        menuBtnHeight = mActivity.textureBtns.getHeight() * 4;
        menuBtnPosY = CAMERA_HEIGHT / 2 - menuBtnHeight / 2;
        // The stack starts just below the screen (y = CAMERA_HEIGHT), centred horizontally, and
        // onPush raises it. With a 480 camera and 60-tall textures, menuBtnHeight is 240 and
        // menuBtnPosY is 120.
        menuBtnsEntity.setPosition(CAMERA_WIDTH / 2 - mActivity.textureBtns.getWidth() / 2, CAMERA_HEIGHT);

        attachChild(menuBtnsEntity);

        label = new Text(0, 0, mActivity.fontBtns, "Select Mode", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
        // The title's top sits 3.5 texture heights above screen centre, which is 1.5 heights above
        // the top of the four-button stack.
        label.setPosition(CAMERA_WIDTH / 2 - label.getWidth() / 2, CAMERA_HEIGHT / 2 - mActivity.textureBtns.getHeight() * 3.5f);
        label.setColor(0.92f, 0.71f, 0.37f);
        label.setVisible(false);
        attachChild(label);
    }

    @Override
    public void onPush() {
        // The stack enters from below, rising CAMERA_HEIGHT minus menuBtnPosY. The TAG_PUSH tag
        // makes its finish show the title.
        menuBtnsEntity.setTag(TAG_PUSH);
        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(CAMERA_HEIGHT - menuBtnPosY), CAMERA_HEIGHT, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
    }

    @Override
    public void onPop() {
        super.onPop();

        // On return from a game the stack drops in from above, because it left through the top. It
        // shows the title on arrival, as it does after a push.
        menuBtnsEntity.setTag(TAG_PUSH);
        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight + menuBtnPosY), -menuBtnHeight, menuBtnPosY, modifierListener, EaseBounceOut.getInstance()));
    }

    @Override
    public boolean onBackPressed() {

        // Back starts the same exit slide as a mode tap but tagged TAG_POP, so the scene is popped
        // only after the buttons have gone. Returning true reports the press as handled here.
        label.setVisible(false);
        menuBtnsEntity.setTag(TAG_POP);
        menuBtnsEntity.registerEntityModifier(new MoveYModifier(getModifierTime(menuBtnHeight + menuBtnPosY), menuBtnPosY, -menuBtnHeight, modifierListener, EaseBackIn.getInstance()));

        return true;
    }

    @Override
    public void registerEvents() {
        // With touch binding on down and move, a touch that begins on a button keeps going to that
        // button while the finger moves.
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
    }
}
