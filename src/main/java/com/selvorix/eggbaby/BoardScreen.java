/*
 * Draws an animated scene: a ground strip, a pivot standing on it, a board that rocks back and
 * forth on the pivot with two sprites riding its ends, and up to six rockets launched from below
 * the screen. Before drawing, isDone reports whether the atlas, music track 0 and the critical
 * sounds are all loaded, and prepare starts loading whatever is missing. fetchRegions must fill
 * the regions before buildLayout turns their pixel sizes into world positions. Each frame then
 * launches rockets on a timer, advances the rockets and the swing, and draws everything in one
 * batch; any touch opens the chapter screen.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.eggbaby.EB_Sound.SoundType;

public class BoardScreen extends com.selvorix.graphics.BaseScreen {

    private SpriteBatch boardBatch;

    /**
     * One rocket per slot. A slot stays null until the spawn timer first fires it, and render
     * replaces a slot's rocket when that rocket reports state 2.
     */
    private com.selvorix.graphics.Rocket[] cannonShots;
    /**
     * Used as pairs: fireCannon picks one index and passes stars[index] together with
     * smallStars[index], so both arrays need slotCount entries.
     */
    private TextureRegion[] smallStars;
    private TextureRegion[] stars;

    private TextureRegion boardRegion;
    private TextureRegion trigonRegion;
    private TextureRegion yFamilyRegion;
    private TextureRegion pFamilyRegion;
    private TextureRegion landRegion;
    private Rectangle landBounds;
    private Rectangle trigonBounds;
    /**
     * boardPos and the two family positions are sprite centres in world units. Each *Half vector
     * holds half the width and height, so a sprite's lower-left corner is its centre minus its
     * half.
     */
    private Vector2 boardPos;
    private Vector2 yFamilyPos;
    private Vector2 pFamilyPos;
    /**
     * Rotation origins, measured from each family sprite's lower-left corner, chosen so that both
     * land on the board centre (worked out in buildLayout).
     */
    private Vector2 yFamilyOrigin;
    private Vector2 pFamilyOrigin;
    private Vector2 boardHalf;
    private Vector2 yFamilyHalf;
    private Vector2 pFamilyHalf;

    private OrthographicCamera camera;
    /**
     * x and y are the visible world width and height; z is the divisor that turns atlas pixels
     * into world units.
     */
    private Vector3 viewSize;

    private final int slotCount = 6;
    /**
     * The angle is held within plus or minus 22.5 degrees, and updateSpeed slows the swing near
     * those ends.
     */
    private final float swingLimit = 22.5f;
    private final float swingMaxSpeed = 35.0f;

    /**
     * swingAngle is in degrees and swingSpeed in signed degrees per second. direction 1 swings
     * towards positive angles and 0 towards negative ones.
     */
    private float swingAngle;
    private float swingSpeed;
    private int direction;

    /**
     * elapsed counts seconds since construction; spawnedCount is how many of the six timed shots
     * have gone out so far.
     */
    private float elapsed;
    private final int maxShots = 6;
    private final float firstShotDelay = 2.0f;
    private final float shotInterval = 1.0f;
    private int spawnedCount;

    private MainGame game;
    private GameOverAtlasLoader atlas;
    private EB_Sound sound;

    public BoardScreen(MainGame game, GameOverAtlasLoader atlas, EB_Sound sound) {
        this.game = game;
        this.atlas = atlas;
        this.sound = sound;
        initLayout();
    }

    private void initLayout() {
        smallStars = new TextureRegion[slotCount];
        stars = new TextureRegion[slotCount];

        viewSize = computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), EB_Const.designWidth,
                EB_Const.designHeight, 40, 24);
        // Stored truncated to an int in the shared EB_Const field.
        EB_Const.pixelsPerUnit = (int) this.zoom;

        camera = new OrthographicCamera(viewSize.x, viewSize.y);
        // Centring the camera at half the view puts world (0,0) at the lower-left corner of the
        // screen.
        camera.position.set(viewSize.x / 2.0f, viewSize.y / 2.0f, 0.0f);

        boardBatch = new SpriteBatch();

        // Start level and swinging towards positive angles; updateSpeed derives the first speed,
        // 35, from these.
        direction = 1;
        swingAngle = 0.0f;
        updateSpeed();

        elapsed = 0.0f;
        spawnedCount = 0;

        // Slots start empty, so render skips them until updateSpawnTimer fires each one.
        cannonShots = new com.selvorix.graphics.Rocket[maxShots];
        for (int i = 0; i < maxShots; ++i) {
            cannonShots[i] = null;
        }
    }

    /**
     * Speed falls as the board leans: 35 minus the absolute angle, so 35 degrees per second when
     * level and 12.5 at the 22.5 stop. The sign follows direction, e.g. angle -10 with direction 0
     * gives -25.
     */
    private void updateSpeed() {
        float speed = swingMaxSpeed - Math.abs(swingAngle);
        if (direction == 1) {
            swingSpeed = speed;
        } else {
            swingSpeed = -speed;
        }
    }

    /**
     * True only when the atlas is ready, music track 0 is loaded and the critical sounds are
     * loaded; if any one is missing the result is false.
     */
    protected boolean isDone() {

        boolean audioReady = sound.isMusicLoaded(0);
        if (sound.criticalSoundsLoaded() == false) {
            audioReady = false;
        }

        return atlas.isReady() ? audioReady : false;
    }

    /**
     * Loads only what is missing: the settings together with music track 0, which also starts
     * playing here, then the critical sounds. loadAtlas is called on every call.
     */
    protected void prepare() {

        if (sound.isMusicLoaded(0) == false) {
            sound.loadSettings();

            sound.loadMusic(0);
            sound.playMusic(0);
        }

        if (sound.criticalSoundsLoaded() == false) {
            sound.loadCriticalSounds();
        }

        atlas.loadAtlas();
    }

    protected void fetchRegions() {

        // This looks up "SStar0" to "SStar5" and "Star0" to "Star5". buildLayout measures these
        // regions, so it depends on them being fetched first.
        for (int i = 0; i < slotCount; i++) {
            smallStars[i] = atlas.getRegion("SStar" + i);
            stars[i] = atlas.getRegion("Star" + i);
        }

        boardRegion = atlas.getRegion("Board");
        trigonRegion = atlas.getRegion("Trigon");
        yFamilyRegion = atlas.getRegion("YFamily");
        pFamilyRegion = atlas.getRegion("PFamily");
        landRegion = atlas.getRegion("Land");
    }

    /**
     * Divides each region's pixel size by viewSize.z to get world units, then stacks the parts
     * from the bottom up: the land centred across the width at y 0, the pivot sunk 0.1 into the
     * land's top, and the board centre 0.6 below the pivot's top.
     */
    protected void buildLayout() {

        float zoom = viewSize.z;

        float width = landRegion.getRegionWidth() / zoom;
        float height = landRegion.getRegionHeight() / zoom;
        landBounds = new Rectangle(viewSize.x / 2.0f - width / 2.0f, 0.0f, width, height);

        width = trigonRegion.getRegionWidth() / zoom;
        height = trigonRegion.getRegionHeight() / zoom;
        trigonBounds = new Rectangle(viewSize.x / 2.0f - width / 2.0f, landBounds.height - 0.1f, width, height);

        width = boardRegion.getRegionWidth() / zoom;
        height = boardRegion.getRegionHeight() / zoom;
        boardHalf = new Vector2(width / 2.0f, height / 2.0f);

        width = yFamilyRegion.getRegionWidth() / zoom;
        height = yFamilyRegion.getRegionHeight() / zoom;
        yFamilyHalf = new Vector2(width / 2.0f, height / 2.0f);

        width = pFamilyRegion.getRegionWidth() / zoom;
        height = pFamilyRegion.getRegionHeight() / zoom;
        pFamilyHalf = new Vector2(width / 2.0f, height / 2.0f);

        boardPos = new Vector2(viewSize.x / 2.0f, trigonBounds.y + trigonBounds.height - 0.6f);

        // The Y family sits on the board's top edge at its left end, with lower-left corner
        // (boardPos.x - boardHalf.x, boardPos.y + boardHalf.y). Adding the origin (boardHalf.x,
        // -boardHalf.y) to that corner gives boardPos, so the sprite rotates about the board
        // centre and stays on the board as it tilts.
        yFamilyPos = new Vector2(boardPos.x - boardHalf.x + yFamilyHalf.x, boardPos.y + boardHalf.y + yFamilyHalf.y);
        yFamilyOrigin = new Vector2(boardHalf.x, -boardHalf.y);

        // The P family works the same way at the right end: its corner x is boardPos.x +
        // boardHalf.x - 2 * pFamilyHalf.x, and the origin x brings that back to boardPos.x.
        pFamilyPos = new Vector2(boardPos.x + boardHalf.x - pFamilyHalf.x, boardPos.y + boardHalf.y + pFamilyHalf.y);
        pFamilyOrigin = new Vector2(-boardHalf.x + pFamilyHalf.x * 2, -boardHalf.y);
    }

    public void render(float delta) {

        // The timer runs first, so a shot fired this frame is drawn in this frame's rocket loop.
        updateSpawnTimer(delta);

        GL10 gl10 = Gdx.graphics.getGL10();
        gl10.glClearColor(0, 0, 0, 1);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);

        camera.update();
        camera.apply(gl10);

        boardBatch.getProjectionMatrix().set(camera.combined);
        boardBatch.begin();

        // Rockets are drawn before the land, so the land covers them. A rocket's render returns a
        // state: 1 plays a sound, and 2 replaces that slot with a freshly launched rocket.
        for (int i = 0; i < slotCount; ++i) {
            if (cannonShots[i] != null) {
                int state = cannonShots[i].render(boardBatch, delta);
                if (state == 1) {
                    sound.playSound(SoundType.sndSpecialBT);
                } else if (state == 2) {
                    fireCannon(i);
                }
            }
        }

        boardBatch.draw(landRegion, landBounds.x, landBounds.y, landBounds.width, landBounds.height);
        boardBatch.draw(trigonRegion, trigonBounds.x, trigonBounds.y, trigonBounds.width, trigonBounds.height);

        // The swing advances after the fixed parts are drawn and before the three rotating
        // sprites, which all use the new angle.
        updateSwing(delta);

        // An origin of boardHalf is the board's centre, so the board rocks about its middle.
        boardBatch.draw(boardRegion, boardPos.x - boardHalf.x, boardPos.y - boardHalf.y, boardHalf.x, boardHalf.y,
                boardHalf.x * 2, boardHalf.y * 2, 1.0f, 1.0f, swingAngle);

        boardBatch.draw(yFamilyRegion, yFamilyPos.x - yFamilyHalf.x, yFamilyPos.y - yFamilyHalf.y, yFamilyOrigin.x,
                yFamilyOrigin.y, yFamilyHalf.x * 2.0f, yFamilyHalf.y * 2.0f, 1.0f, 1.0f, swingAngle);

        boardBatch.draw(pFamilyRegion, pFamilyPos.x - pFamilyHalf.x, pFamilyPos.y - pFamilyHalf.y, pFamilyOrigin.x,
                pFamilyOrigin.y, pFamilyHalf.x * 2.0f, pFamilyHalf.y * 2.0f, 1.0f, 1.0f, swingAngle);

        boardBatch.end();
    }

    private void updateSpawnTimer(float delta) {

        elapsed += delta;

        // After all six shots are out, only elapsed keeps counting.
        if (spawnedCount >= maxShots) {
            return;
        }

        // Fires when (elapsed - 2) / 1 reaches spawnedCount: slot 0 at 2.0 seconds, slot 1 at 3.0,
        // and so on to slot 5 at 7.0. At most one shot goes out per frame, so after a long frame
        // the overdue shots follow on later frames.
        if ((elapsed - firstShotDelay) / shotInterval >= spawnedCount) {
            spawnedCount++;
            fireCannon(spawnedCount - 1);
        }
    }

    private void fireCannon(int slot) {

        // Launch x is uniform over the middle two thirds of the width, from viewSize.x / 6 up to
        // five sixths of it; a width of 40 gives about 6.67 to 33.33. A y of -3 starts the rocket
        // below the bottom edge.
        float originX = (float) (Math.random() * viewSize.x * 2 / 3 + viewSize.x / 6.0f);
        // Index 0 to 5, picking one matching pair of large and small stars.
        int index = (int) (Math.random() * slotCount);
        cannonShots[slot] =
                new com.selvorix.graphics.Rocket(stars[index], smallStars[index], originX, -3.0f, viewSize.z);

        sound.playSound(SoundType.sndCannon);
    }

    /**
     * Moves the angle by speed times delta. On reaching either limit it clamps there, reverses
     * direction and, half the time, plays the smile sound of the family on that side. It then
     * recomputes the speed for the new angle and direction.
     */
    private void updateSwing(float delta) {

        swingAngle += swingSpeed * delta;
        if (swingAngle >= swingLimit) {

            swingAngle = swingLimit;
            if (coinFlip()) {
                sound.playSound(SoundType.sndYBabySmile);
            }

            direction = 0;
        } else if (swingAngle <= -swingLimit) {

            swingAngle = -swingLimit;
            if (coinFlip()) {
                sound.playSound(SoundType.sndPBabySmile);
            }

            direction = 1;
        }

        updateSpeed();
    }

    /**
     * (int)(random * 2) is 0 or 1, so the result is true about half the time.
     */
    private boolean coinFlip() {
        int value = (int) (Math.random() * 2);
        return value == 1 ? true : false;
    }

    public void resize(int width, int height) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Only the batch is disposed here; the atlas and sound objects come from the constructor's
     * caller.
     */
    public void dispose() {
        boardBatch.dispose();
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * A touch anywhere opens the chapter screen. Returning false leaves the event marked as not
     * handled.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        this.game.openChapter();
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    public boolean touchMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }
}
