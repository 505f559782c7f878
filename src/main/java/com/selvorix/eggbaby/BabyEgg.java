/*
 * Models a baby egg as a dynamic Box2D circle with a fading sprite, in a pink or a yellow variant
 * chosen at construction. The constructor picks the textures, the seven-frame squash cycle and the
 * want-sound rhythm. onActivate builds the body from the stored position and angle, and update
 * runs on top of the parent's update each step. Between squashes the egg idles for a random 3 to 8
 * seconds, and each squash counts a beat that may trigger a want sound. When fading begins, or the
 * body drops below height 2.5, it cries and calls the level's releaseMama with its colour, and
 * wasFading then mutes further want sounds.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class BabyEgg extends FadingBody {
    private float wantInterval = 0.0f;
    private int frameIndex = 0;
    private float scale = 0.3f;
    private final int maxFrames = 7;
    private final float startX = 3.0f;
    private final float startY = 5.0f;
    private int wantEvery = 3;
    private boolean wantsEnabled = true;
    private float frameDuration = 0.05f;
    private EB_Sound sound;
    private boolean pink;
    private boolean wantsFood;
    private TextureRegion idleFrame;
    private int beatCount;
    private TextureRegion[] frames;
    private float timer;
    private float frameTimer;
    private int phase;
    private int beats;
    private boolean released;

    /**
     * Pink checks for a want sound every 8 beats at remainder 5, and yellow every 9 beats at
     * remainder 2. The collision radius is 1.2 through setImpulse, and the egg starts awake rather
     * than dormant.
     */
    public BabyEgg(GameLevel world, GameAtlas assets, EB_Sound sound, float x, float y, boolean pink, boolean wantsFood) {
        super(world, assets, x, y);
        this.sound = sound;
        this.pink = pink;
        this.wantsFood = wantsFood;
        String prefix;
        if (this.pink) {
            setBodyName(EB_Const.BodyName.PinkBaby);
            this.texture = this.layout.getGameItemsRegion("PinkBaby");
            this.idleFrame = this.texture;
            prefix = "CtnPinkBaby";
            this.wantEvery = 8;
            this.beatCount = 5;
        } else {
            setBodyName(EB_Const.BodyName.YellowBaby);
            this.texture = this.layout.getGameItemsRegion("YellowBaby");
            this.idleFrame = this.texture;
            prefix = "CtnYellowBaby";
            this.wantEvery = 9;
            this.beatCount = 2;
        }
        // Frames run 0,1,2,3,2,1,0, so the squash plays forward, then back, and ends on the
        // starting pose.
        this.frames = new TextureRegion[maxFrames];
        this.frames[0] = this.layout.getCartoonRegion(prefix + "0");
        this.frames[1] = this.layout.getCartoonRegion(prefix + "1");
        this.frames[2] = this.layout.getCartoonRegion(prefix + "2");
        this.frames[3] = this.layout.getCartoonRegion(prefix + "3");
        this.frames[4] = this.layout.getCartoonRegion(prefix + "2");
        this.frames[5] = this.layout.getCartoonRegion(prefix + "1");
        this.frames[6] = this.layout.getCartoonRegion(prefix + "0");
        this.timer = 0.0f;
        this.frameTimer = 0.0f;
        randomizeInterval();
        this.phase = 0;
        this.beats = 0;
        setDormant(false);
        setImpulse(1.2f, 0.0f);
        this.released = false;
    }

    @Override
    protected void drawShape(SpriteBatch batch, float x, float y, float angle) {
        Color tintColor = new Color();
        Color previousColor = batch.getColor();
        tintColor.set(previousColor);
        applyFadeTint(tintColor);
        // The sprite is 0.3 larger than the collision radius on each side: radius 1.2 gives
        // halfSize 1.5, a 3-by-3 quad.
        float halfSize = this.impulseX + this.scale;
        batch.setColor(tintColor);
        // Origin (halfSize, halfSize) makes rotation turn about the centre.
        batch.draw(this.texture, x - halfSize, y - halfSize, halfSize, halfSize, 2.0f * halfSize, 2.0f * halfSize, 1.0f, 1.0f, angle);
        // Restoring the batch colour keeps the fade tint off whatever is drawn next.
        batch.setColor(previousColor);
        drawGhost(batch);
        if (this.destroyPending) {
            drawIcon(batch, x, y, angle);
        }
    }

    @Override
    protected void onActivate(boolean dormant) {
        CircleShape shape = new CircleShape();
        shape.setRadius(this.impulseX);
        BodyDef def = new BodyDef();
        if (dormant) {
            def.type = BodyDef.BodyType.StaticBody;
        } else {
            def.type = BodyDef.BodyType.DynamicBody;
        }
        def.position.x = this.posX;
        def.position.y = this.posY;
        // The stored angle is in degrees, while Box2D takes radians.
        def.angle = this.angle / MathUtils.radiansToDegrees;
        Body body = this.world.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.2f;
        body.createFixture(fixtureDef);
        setBody(body);
        // User data on the body's only fixture leads from a Box2D fixture back to this object.
        body.getFixtureList().get(0).setUserData(this);
        // createFixture copies the shape into the fixture, so the native shape can be freed here.
        shape.dispose();
    }

    public void release() {
        this.released = true;
    }

    @Override
    public int update(float deltaTime) {
        int result = super.update(deltaTime);
        // A parent result of 2 while fading makes the egg cry and release its mama.
        if (result == 2 && isFading()) {
            this.sound.playSound(EB_Sound.SoundType.sndBabyCry);
            this.level.releaseMama(this.pink);
            this.wasFading = true;
        }
        if (this.wantsEnabled) {
            animate(deltaTime);
        }
        // Once release() has been called, the result is forced to 1 whatever the parent returned.
        if (this.released) {
            result = 1;
        }
        // 掉得太低也会哭
        if (getBody() != null && getBody().getPosition().y < 2.5f && !this.wasFading && this.sound != null && this.sound.allSoundsLoaded()) {
            this.sound.playSound(EB_Sound.SoundType.sndBabyCry);
            this.level.releaseMama(this.pink);
            this.wasFading = true;
        }
        return result;
    }

    private void animate(float deltaTime) {
        // Phase 0 is idle: time accumulates until wantInterval, then the squash starts at frame 0
        // and counts a beat.
        if (this.phase == 0) {
            this.frameTimer += deltaTime;
            if (this.frameTimer >= this.wantInterval) {
                this.frameTimer = 0.0f;
                this.frameIndex = 0;
                this.phase = 1;
                updateFrame();
                tickWant();
                return;
            }
            return;
        }
        this.frameTimer += deltaTime;
        // The frame number comes from elapsed squash time. At 0.05 s per frame, 0.12 s gives frame
        // 2, and 0.35 s reaches 7, which ends the squash and draws a new idle interval.
        int currentFrame = (int) (this.frameTimer / this.frameDuration);
        if (currentFrame >= maxFrames) {
            this.phase = 0;
            this.frameTimer = 0.0f;
            randomizeInterval();
            updateFrame();
            return;
        }
        if (currentFrame != this.frameIndex) {
            this.frameIndex = currentFrame;
            updateFrame();
        }
    }

    private void tickWant() {
        this.beats++;
        // Worked example for pink (every 8, remainder 5): beat 5 plays and wantEvery becomes 16,
        // so the next sound is at beat 21, then at beat 37 with 32. The gap doubles each time.
        if (this.beats % this.wantEvery == this.beatCount && !this.wasFading && this.wantsFood) {
            this.wantEvery += this.wantEvery;
            if (this.pink) {
                this.sound.playSound(EB_Sound.SoundType.sndPBabyWant);
            } else {
                this.sound.playSound(EB_Sound.SoundType.sndYBabyWant);
            }
        }
    }

    private void updateFrame() {
        if (this.phase == 0) {
            this.texture = this.idleFrame;
            return;
        }
        // Clamps the index into 0..6 before it is used to read the frames array.
        if (this.frameIndex < 0) {
            this.frameIndex = 0;
        } else if (this.frameIndex >= maxFrames) {
            this.frameIndex = 6;
        }
        this.texture = this.frames[this.frameIndex];
    }

    private void randomizeInterval() {
        // The idle gap is uniform in [3, 8) seconds.
        this.wantInterval = 3.0f;
        this.wantInterval += (float) (Math.random() * 5.0d);
    }
}
