/*
 * Shows a loading image for five frames and then hands control to another screen. prepare loads
 * the atlas and resets the frame count, fetchRegions takes the image from that atlas, and render
 * draws it until the count reaches five. switchScreen then readies the next screen and passes it
 * to MainGame, so setNextScreen must have been called before that frame.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class LoadingScreen extends com.selvorix.graphics.BaseScreen {

    private SpriteBatch loadingBatch;

    private TextureRegion loadingRegion;

    private Vector3 screenSize;

    private LoadingAtlasLoader assetLoader;
    private OrthographicCamera camera;

    /**
     * Frames rendered since prepare; the switch happens at 5.
     */
    private int frameCount;

    private com.selvorix.graphics.BaseScreen nextScreen;
    private MainGame screenManager;
    /**
     * 0 asks the next screen to restart; any other value asks it to prepareAndFetchRegions.
     */
    private int nextIndex;

    public LoadingScreen(MainGame screenManager, LoadingAtlasLoader assetLoader, int nextIndex) {
        this.assetLoader = assetLoader;
        this.screenManager = screenManager;
        this.nextIndex = nextIndex;
        initLayout();
    }

    private void initLayout() {
        screenSize = computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), EB_Const.designWidth,
                EB_Const.designHeight, 40, 24);
        EB_Const.pixelsPerUnit = (int) this.zoom;

        camera = new OrthographicCamera(screenSize.x, screenSize.y);
        camera.position.set(screenSize.x / 2.0f, screenSize.y / 2.0f, 0.0f);
        loadingBatch = new SpriteBatch();
    }

    public void setNextScreen(com.selvorix.graphics.BaseScreen screen) {
        this.nextScreen = screen;
    }

    protected boolean isDone() {
        return false;
    }

    protected void prepare() {
        assetLoader.loadAtlas();
        this.frameCount = 0;
    }

    protected void fetchRegions() {
        loadingRegion = assetLoader.getRegion("loading");
    }

    protected void buildLayout() {
    }

    public void render(float delta) {

        GL10 gl10 = Gdx.graphics.getGL10();
        camera.update();
        camera.apply(gl10);

        gl10.glClearColor(0, 0, 0, 1);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);

        loadingBatch.getProjectionMatrix().set(camera.combined);
        loadingBatch.begin();
        // 6.4 by 1.6 world units, centred across the width with its lower edge at one fifth of the
        // height; a 40 by 24 view puts it at x 16.8, y 4.8.
        loadingBatch.draw(loadingRegion, (screenSize.x - 6.4f) / 2.0f, screenSize.y / 5.0f, 6.4f, 1.6f);
        loadingBatch.end();

        this.frameCount += 1;
        // The test is >=, so any later frame rendered here calls switchScreen again.
        if (this.frameCount >= 5) {
            switchScreen();
        }
    }

    private void switchScreen() {

        // nextIndex 0 restarts the next screen; any other value calls prepareAndFetchRegions.
        if (nextIndex == 0) {
            nextScreen.restart();
        } else {
            nextScreen.prepareAndFetchRegions();
        }

        screenManager.switchScreen(nextScreen);
    }

    public void dispose() {
        // Disposes the asset loader passed to the constructor.
        assetLoader.dispose();
    }

    public void prepareAndFetchRegions() {
    }

    public boolean tryAdvance() {
        return false;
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

    public boolean keyDown(int character) {
        return false;
    }

    public boolean keyUp(int character) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    public boolean touchMoved(int x, int y) {
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }
}
