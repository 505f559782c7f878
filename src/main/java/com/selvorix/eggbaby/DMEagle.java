/*
 * Models an eagle as a circular Box2D body that the level drives frame by frame through update,
 * which dispatches to one handler per EagleState. openMouth runs Normal to OpeningMouse, then
 * BigMouse once the mouth index passes 4, then ClosingMouse, and back to Normal. grabBaby runs
 * GettingBaby, where the baby is drawn sliding into the mouth, then EattingBaby, then Normal with
 * a short smile timer. All handlers share stateTime, frameIndex and mouthIndex, and each sets
 * texture and scale, which drawShape reads. Each sound is suppressed once the inherited wasFading
 * flag is set.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;

public class DMEagle extends FadingBody {
	public enum EagleState {
		sttNormal, sttOpeningMouse, sttBigMouse, sttClosingMouse, sttGettingBaby, sttEattingBaby,
	}

	/**
	 * Added to the inherited impulseX in drawShape to get the drawn half-size, so the eagle draws
	 * larger while any mouth frame is shown.
	 */
	private float normalSize;
	private float openSize;

	private EagleState state;
	private boolean smiling;
	private float smileTimer;
	/**
	 * 0 while the mouth is closed and 1 to 4 while a mouth frame is shown; getMouthRegion turns it
	 * into an array slot.
	 */
	private int mouthIndex;
	private int frameIndex;
	/**
	 * Seconds per animation frame; every handler derives frameIndex as (int)(stateTime /
	 * frameDuration).
	 */
	private float frameDuration;

	private TextureRegion normalRegion;
	private TextureRegion pinkBabyRegion;
	private TextureRegion yellowBabyRegion;
	private TextureRegion eagleBaseRegion;
	private TextureRegion[] openRegions;
	private TextureRegion[] closeRegions;
	private boolean pinkBaby;
	/**
	 * The baby sprite's rotation and its offset from the eagle's centre, set by grabBaby and moved
	 * by updateGetting; the direction is in degrees.
	 */
	private float babyAngle;
	private float babyOffsetX;
	private float babyOffsetY;
	private float babyDirection;
	private final float babyHalfSize = 1.5f;
	/**
	 * The baby's distance from the eagle at frame 0 of the grab; updateGetting shrinks it linearly
	 * to 0 at frame 6.
	 */
	private float flySpeed = 3.2f;
	private float smileDuration = 0.5f;
	private final int babyFrameCount = 6;
	private final int mouthFrameCount = 4;
	private final int bigMouthFrameCount = 2;
	private final int closeFrameCount = 4;
	private final int openFrameCount = 4;
	private float stateTime;
	private EB_Sound sound;
	private float scale;

	public DMEagle(GameLevel parent, GameAtlas gameAtlas, EB_Sound gameSound, float x, float y) {
		super(parent, gameAtlas, x, y);
		normalSize = 0.85f;
		openSize = 1.3f;
		state = EagleState.sttNormal;
		frameDuration = 0.05f;
		sound = gameSound;

		setBodyName(EB_Const.BodyName.DynamicEagle);
		loadTextures();

		setDormant(false);
		setImpulse(2.0f, 0.0f);

		this.scale = normalSize;
		this.state = EagleState.sttNormal;
		this.mouthIndex = 0;
		this.smiling = false;
	}

	public EagleState getState() {
		return state;
	}

	/**
	 * The close frames are listed as CtnEagle0, 6, 5, 4 because updateEating counts mouthIndex
	 * down from 4; the eating animation therefore plays CtnEagle4, 5, 6, then 0.
	 */
	private void loadTextures() {
		texture = this.layout.getGameItemsRegion("DMEagle");
		normalRegion = texture;
		pinkBabyRegion = this.layout.getGameItemsRegion("PinkBaby");
		yellowBabyRegion = this.layout.getGameItemsRegion("YellowBaby");
		eagleBaseRegion = this.layout.getGameItemsRegion("EagleBase");

		openRegions = new TextureRegion[openFrameCount];
		openRegions[0] = this.layout.getCartoonRegion("CtnEagle0");
		openRegions[1] = this.layout.getCartoonRegion("CtnEagle1");
		openRegions[2] = this.layout.getCartoonRegion("CtnEagle2");
		openRegions[3] = this.layout.getCartoonRegion("CtnEagle3");

		closeRegions = new TextureRegion[closeFrameCount];
		closeRegions[0] = this.layout.getCartoonRegion("CtnEagle0");
		closeRegions[1] = this.layout.getCartoonRegion("CtnEagle6");
		closeRegions[2] = this.layout.getCartoonRegion("CtnEagle5");
		closeRegions[3] = this.layout.getCartoonRegion("CtnEagle4");
	}

	/**
	 * Clamps the index to 1..4 before subtracting one, so a closed mouth index of 0 shows the
	 * first frame instead of going out of bounds.
	 */
	private TextureRegion getMouthRegion(int index, boolean open) {
		if (index < 1)
			index = 1;
		else if (index > 4)
			index = 4;

		return open ? openRegions[index - 1] : closeRegions[index - 1];
	}

	@Override
	protected void drawShape(SpriteBatch spriteBatch, float originX, float originY, float angle) {
		float halfWidth = impulseX + scale;
		float halfHeight = impulseX + scale;
		float width = 2 * halfWidth;
		float height = 2 * halfHeight;
		Color tintColor = new Color();
		Color batchColor = spriteBatch.getColor();
		tintColor.set(batchColor);
		if (!isFading() && state == EagleState.sttEattingBaby)
			drawMouth(spriteBatch, frameIndex, originX, originY, angle);

		applyFadeTint(tintColor);
		spriteBatch.setColor(tintColor);
		spriteBatch.draw(texture, originX - halfWidth, originY - halfHeight, halfWidth, halfHeight, width, height, 1, 1, angle);
		spriteBatch.setColor(batchColor);
		drawGhost(spriteBatch);
		if (!isFading() && state == EagleState.sttGettingBaby)
			drawBabyGetting(spriteBatch, frameIndex, originX, originY);

		if (destroyPending)
			drawIcon(spriteBatch, originX, originY, angle);
	}

	/**
	 * Draws the baby as a 3x3 unit sprite centred at the current offset from the eagle and rotated
	 * by babyAngle.
	 */
	private void drawBabyGetting(SpriteBatch spriteBatch, int index, float originX, float originY) {
		spriteBatch.draw((pinkBaby ? pinkBabyRegion : yellowBabyRegion), originX + babyOffsetX - babyHalfSize, originY + babyOffsetY - babyHalfSize, babyHalfSize, babyHalfSize, babyHalfSize * 2, babyHalfSize * 2, 1, 1, babyAngle);
	}

	/**
	 * On frame 0 only, the base region is drawn first at the body's radius; the baby is then drawn
	 * centred on the eagle.
	 */
	private void drawMouth(SpriteBatch spriteBatch, int index, float originX, float originY, float angle) {
		if (index == 0) {
			spriteBatch.draw(eagleBaseRegion, originX - impulseX, originY - impulseX, impulseX, impulseX, impulseX * 2, impulseX * 2, 1, 1, angle);
		}

		TextureRegion region = pinkBaby ? pinkBabyRegion : yellowBabyRegion;
		spriteBatch.draw(region, originX - babyHalfSize, originY - babyHalfSize, babyHalfSize, babyHalfSize, babyHalfSize * 2, babyHalfSize * 2, 1, 1, babyAngle);
	}

	@Override
	protected void onActivate(boolean staticBody) {
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(impulseX);
		BodyDef bodyDef = new BodyDef();
		if (staticBody) {
			bodyDef.type = BodyDef.BodyType.StaticBody;
		} else {
			bodyDef.type = BodyDef.BodyType.DynamicBody;
		}
		bodyDef.position.x = posX;
		bodyDef.position.y = posY;
		bodyDef.angle = angle / MathUtils.radiansToDegrees;
		Body newBody = world.createBody(bodyDef);
		newBody.createFixture(circleShape, 2.0f);
		setBody(newBody);
		newBody.getFixtureList().get(0).setUserData(this);
		circleShape.dispose();
	}

	@Override
	public int update(float deltaTime) {
		int status = super.update(deltaTime);
		if (state == EagleState.sttOpeningMouse)
			updateOpening(deltaTime);
		else if (state == EagleState.sttClosingMouse)
			updateClosing(deltaTime);
		else if (state == EagleState.sttGettingBaby)
			updateGetting(deltaTime);
		else if (state == EagleState.sttEattingBaby)
			updateEating(deltaTime);
		else if (state == EagleState.sttBigMouse)
			updateBigMouth(deltaTime);

		if (status == 2 && isFading()) {
			sound.playSound(EB_Sound.SoundType.sndEagleCry);
			wasFading = true;
		} else
			updateSmile(deltaTime);

		if (getBody() != null) {
			Vector2 position = getBody().getPosition();
			if (position.y < -2.0f)
				status = 1;

			if (position.y < 2.5f)
				if (!wasFading && sound != null && sound.allSoundsLoaded()) {
					sound.playSound(EB_Sound.SoundType.sndEagleCry);
					wasFading = true;
				}
		}

		return status;
	}

	/**
	 * Sets the baby's starting offset and direction from the two body positions. atan gives only
	 * -90..90 degrees, so 180 is added when the baby is to the left. For an offset of (-1, 1):
	 * atan(-1) is -45 degrees, plus 180 gives 135. When x is 0, the division yields an infinity
	 * and atan gives plus or minus 90.
	 */
	public void grabBaby(BabyEgg babyEgg) {
		Vector2 babyPos, eaglePos;
		babyPos = babyEgg.getBody().getPosition();
		eaglePos = getBody().getPosition();
		babyAngle = babyEgg.getBody().getAngle() * MathUtils.radiansToDegrees;
		if (babyEgg.getBodyName() == EB_Const.BodyName.PinkBaby)
			pinkBaby = true;
		else
			pinkBaby = false;

		babyOffsetX = (babyPos.x - eaglePos.x);
		babyOffsetY = (babyPos.y - eaglePos.y);
		babyDirection = (float) Math.atan((double) babyOffsetY / babyOffsetX) * MathUtils.radiansToDegrees;
		if (babyOffsetX < 0)
			babyDirection += 180;

		state = EagleState.sttGettingBaby;
		frameIndex = 0;
		stateTime = 0;
		if (!wasFading) {
			sound.playSound(EB_Sound.SoundType.sndBabyCry);
			level.releaseMama(pinkBaby);
		}
	}

	private void startEating() {
		frameIndex = 0;
		stateTime = 0;
		state = EagleState.sttEattingBaby;
		if (!wasFading)
			sound.playSound(EB_Sound.SoundType.sndEagleEat);
	}

	/**
	 * The mouth index counts down from 4 as frames pass: frame 0 shows close frame 4, frame 3
	 * shows frame 1, and frame 4 computes 0, which getMouthRegion clamps to 1. At frame 5, after
	 * 0.25 s, the eagle resets to Normal and the smile starts.
	 */
	private void updateEating(float deltaTime) {
		stateTime += deltaTime;
		frameIndex = (int) (stateTime / this.frameDuration);
		if (frameIndex >= 0) {
			if (frameIndex > this.closeFrameCount)
				resetState();
			else {
				mouthIndex = this.closeFrameCount - frameIndex;
				texture = getMouthRegion(mouthIndex, false);
				scale = openSize;
			}

			if (frameIndex > closeFrameCount)
				startSmile();
		}
	}

	private void startSmile() {
		smiling = true;
		smileTimer = 0;
	}

	/**
	 * Runs only when update does not take the fade-cry branch; once smileDuration (0.5 s) has
	 * passed, it clears the flag and plays the smile sound.
	 */
	private void updateSmile(float deltaTime) {
		if (smiling) {
			smileTimer += deltaTime;
			if (smileTimer > smileDuration) {
				smiling = false;
				if (!wasFading)
					sound.playSound(EB_Sound.SoundType.sndEagleSmile);
			}
		}
	}

	/**
	 * Acts only when the frame number changes. Each change opens the mouth one step, capped at 4,
	 * and pulls the baby along its fixed direction. At frame 3 the distance is 3.2 * (6 - 3) / 6 =
	 * 1.6 units. Past frame 6 it switches to eating.
	 */
	private void updateGetting(float deltaTime) {
		stateTime += deltaTime;
		if (frameIndex != (int) (stateTime / this.frameDuration)) {
			mouthIndex++;
			if (mouthIndex > openFrameCount)
				mouthIndex = openFrameCount;
			else if (mouthIndex < 0)
				mouthIndex = 0;

			texture = getMouthRegion(mouthIndex, true);
			scale = openSize;
			frameIndex = (int) (stateTime / this.frameDuration);
			if (frameIndex > babyFrameCount)
				startEating();
			else {
				float distance;
				distance = flySpeed * (babyFrameCount - frameIndex) / babyFrameCount;
				babyOffsetX = (float) (distance * Math.cos(Math.PI * babyDirection / 180));
				babyOffsetY = (float) (distance * Math.sin(Math.PI * babyDirection / 180));
			}
		}
	}

	private void startClosing() {
		state = EagleState.sttClosingMouse;
		frameIndex = 0;
		stateTime = 0;
	}

	/**
	 * Replays the open frames in reverse: frames 1, 2 and 3 show mouth indexes 3, 2 and 1; frame
	 * 4, after 0.2 s, returns to Normal.
	 */
	private void updateClosing(float deltaTime) {
		stateTime += deltaTime;
		frameIndex = (int) (stateTime / this.frameDuration);
		if (frameIndex > 0) {
			if (frameIndex >= closeFrameCount) {
				resetState();
				frameIndex = closeFrameCount;
			} else {
				mouthIndex = closeFrameCount - frameIndex;
				texture = getMouthRegion(mouthIndex, true);
				scale = openSize;
			}
		}
	}

	private void resetState() {
		state = EagleState.sttNormal;
		mouthIndex = 0;
		texture = normalRegion;
		scale = normalSize;
	}

	/**
	 * Ignored while opening, grabbing or eating. frameIndex is seeded with mouthIndex and
	 * stateTime with 0, so the first update sees a frame change at once when the mouth is already
	 * partly open. From BigMouse, with mouthIndex 4, that first step passes 4 and restarts the
	 * big-mouth hold without repeating the sound.
	 */
	public void openMouth() {
		if (state == EagleState.sttNormal || state == EagleState.sttBigMouse || state == EagleState.sttClosingMouse) {
			if ((state == EagleState.sttNormal || state == EagleState.sttClosingMouse) && !wasFading)
				sound.playSound(EB_Sound.SoundType.sndEagleWant);

			state = EagleState.sttOpeningMouse;
			frameIndex = mouthIndex;
			stateTime = 0;
		}
	}

	/**
	 * Advances one mouth step per frame change; passing 4 enters BigMouse, which resets the
	 * timers, and the index is pinned back to 4.
	 */
	private void updateOpening(float deltaTime) {
		stateTime += deltaTime;
		if (frameIndex != (int) (stateTime / this.frameDuration)) {
			frameIndex = (int) (stateTime / this.frameDuration);
			mouthIndex++;
			if (mouthIndex > this.openFrameCount) {
				startBigMouth();
				mouthIndex = this.openFrameCount;
			}

			texture = getMouthRegion(mouthIndex, true);
			scale = openSize;
		}
	}

	/**
	 * Holds the mouth fully open until frame 3, that is at least 0.15 s, then starts closing.
	 */
	private void updateBigMouth(float deltaTime) {
		stateTime += deltaTime;
		frameIndex = (int) (stateTime / this.frameDuration);
		if (frameIndex > bigMouthFrameCount)
			startClosing();
	}

	private void startBigMouth() {
		state = EagleState.sttBigMouse;
		mouthIndex = openFrameCount;
		frameIndex = 0;
		stateTime = 0;
		texture = getMouthRegion(mouthIndex, true);
		scale = openSize;
	}
}
