/*
 * Lets a user lay out a level. A palette of body types, a panel of buttons and the level's objects
 * are drawn over guide lines, and touches pick, create, move, delete and save objects. The
 * constructor loads the design atlas and game assets, reads the level file at levelPath or starts
 * an empty level if that fails, and makes this screen the input processor. touchDown decides what
 * a press hit and records it in pressedObject, selected or pressedButton; touchDragged acts on
 * whichever of these is set, and touchUp clears the pressed states but keeps the selection.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.eggbaby.EB_Const.BodyName;
import com.selvorix.eggbaby.EB_Const.BtnType;
import com.selvorix.graphics.BaseScreen;

public class LevelEditorScreen extends BaseScreen {

    /**
     * An odd count draws the season base map behind the editor and an even count a black
     * background; btnTran bumps it when nothing is selected.
     */
    private int toggleCount;
    /**
     * Read when the editor starts and written by btnSave.
     */
    private String levelPath = "/sdcard/level.map";

    private MainGame game;
    private DesignAtlasLoader designAtlas;

    private GameAtlas assets;
    private TextureRegion baseMap;

    private ObjectPalette palette;
    private ButtonPanel buttonPanel;

    private OrthographicCamera camera;
    private SpriteBatch editorBatch;
    private ImmediateModeRenderer10 renderer;

    private GameLevel levelStore;

    private Vector3 touchPoint;
    /**
     * Palette body type held since touchDown. While it is not NoObject, a drag creates that body.
     */
    private BodyName pressedObject;
    private GameObject selected;
    /**
     * Button held since touchDown, or btnNone; drags move the held button through the panel.
     */
    private BtnType pressedButton;

    public void resume() {

    }

    public LevelEditorScreen(MainGame game, DesignAtlasLoader atlas, GameAtlas assets) {

        this.game = game;
        designAtlas = atlas;
        this.assets = assets;
        designAtlas.loadAtlas();
        this.assets.loadGame(2);
        baseMap = this.assets.getSeasonBackgroundRegion("BaseMap");

        palette = new ObjectPalette(designAtlas, 0.0f, 10.0f);
        buttonPanel = new ButtonPanel(designAtlas, -1.35f, 41.35f, 24.0f);

        // 42.7 by 24 units centred at (20, 12), so the view runs from x -1.35 to 41.35 and y 0 to
        // 24, the same span given to the button panel and used for the base map.
        camera = new OrthographicCamera(42.7f, 24.0f);
        camera.position.set(20.0f, 12.0f, 0.0f);

        editorBatch = new SpriteBatch();
        renderer = new ImmediateModeRenderer10();

        levelStore = new GameLevel(this.assets, null, false);
        // A failed load falls back to a fresh level from init, so there is a level to edit either
        // way.
        if (levelStore.loadLevel(levelPath) == false) {
            levelStore.init();
        }

        touchPoint = new Vector3();
        pressedObject = BodyName.NoObject;
        selected = null;
        pressedButton = BtnType.btnNone;
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Keeps one object flagged as selected: the old one is cleared first, then the new one is
     * flagged and bound to the panel. null clears the selection and passes null to the panel.
     */
    private void select(GameObject object) {

        if (selected != null) {
            selected.setSelected(false);
        }

        selected = object;
        if (selected != null) {
            selected.setSelected(true);
        }

        buttonPanel.bindGameObject(selected);
    }

    public void render(float delta) {

        GL10 gl10 = Gdx.graphics.getGL10();

        // The base map fills the whole view, so in the odd case it stands in for the clear.
        if (toggleCount % 2 == 0) {
            gl10.glClearColor(0, 0, 0, 1);
            gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
        } else {
            editorBatch.getProjectionMatrix().set(camera.combined);
            editorBatch.begin();
            editorBatch.draw(baseMap, -1.35f, 0, 42.7f, 24);
            editorBatch.end();
        }

        camera.update();
        camera.apply(gl10);

        // Guide lines in world units: white marks near the left and right edges, red lines at x 0
        // and 40 bounding the 40-unit design width, and green lines closing the 10 by 10 square at
        // the lower-left corner.
        renderer.begin(GL10.GL_LINES);

        renderer.color(1, 1, 1, 1);
        renderer.vertex(-0.7f, 11, 0);
        renderer.vertex(-0.7f, 1, 0);

        renderer.color(1, 1, 1, 1);
        renderer.vertex(40.7f, 23, 0);
        renderer.vertex(40.7f, 13, 0);

        renderer.color(1, 1, 1, 1);
        renderer.vertex(40.7f, 11, 0);
        renderer.vertex(40.7f, 1, 0);

        renderer.color(1, 0, 0, 1);
        renderer.vertex(0, 0, 0);
        renderer.color(1, 0, 0, 1);
        renderer.vertex(0, 24, 0);

        renderer.color(1, 0, 0, 1);
        renderer.vertex(40, 0, 0);
        renderer.color(1, 0, 0, 1);
        renderer.vertex(40, 24, 0);

        renderer.color(0, 1, 0, 1);
        renderer.vertex(10, 0, 0);
        renderer.color(0, 1, 0, 1);
        renderer.vertex(10, 10, 0);

        renderer.color(0, 1, 0, 1);
        renderer.vertex(0, 10, 0);
        renderer.color(0, 1, 0, 1);
        renderer.vertex(10, 10, 0);

        renderer.end();

        editorBatch.getProjectionMatrix().set(camera.combined);
        editorBatch.begin();

        // Panel, then palette, then level objects, so objects draw over the other two.
        buttonPanel.draw(editorBatch);
        palette.draw(editorBatch);
        levelStore.drawObjects(editorBatch);

        editorBatch.end();
    }

    public void resize(int width, int height) {
    }

    public boolean tryAdvance() {
        return false;
    }

    public void pause() {
    }

    public void show() {
    }

    public void hide() {
    }

    public void dispose() {
        editorBatch.dispose();
        renderer.dispose();
    }

    protected boolean isDone() {
        return false;
    }

    protected void prepare() {
    }

    protected void fetchRegions() {
    }

    protected void buildLayout() {
    }

    public void restart() {
    }

    public void prepareAndFetchRegions() {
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
     * Hit tests run in order on the unprojected point: palette, then level objects, then buttons,
     * and the first hit wins. A palette hit deselects and waits for a drag, and a press on nothing
     * deselects. Returns true in every case.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        touchPoint.set(screenX, screenY, 0);
        camera.unproject(touchPoint);

        pressedObject = palette.findObjectAt(touchPoint.x, touchPoint.y);
        if (pressedObject != BodyName.NoObject) {
            select(null);
            return true;
        }

        GameObject picked = levelStore.pickObject(touchPoint.x, touchPoint.y);
        if (picked != null) {
            select(picked);
            return true;
        }

        pressedButton = buttonPanel.findButton(touchPoint.x, touchPoint.y);
        if (pressedButton == BtnType.btnNone) {
            select(null);
            return true;
        }

        if (pressedButton == BtnType.btnDel && selected != null) {
            // Enum compareTo compares declaration order, so only bodies declared at or after
            // DynamicBall can be deleted; for the others the press changes nothing.
            if (selected.getBodyName().compareTo(BodyName.DynamicBall) >= 0) {
                levelStore.removeObject(selected);
                select(null);
                return true;
            }
        } else if (pressedButton == BtnType.btnTran) {
            // btnTran does two jobs: with a selection it adds a hit to the object, and without one
            // it flips the background.
            if (selected != null) {
                selected.incrementHits();
            } else {
                toggleCount++;
            }
        } else if (pressedButton == BtnType.btnSave) {
            // Writes to the same file that was read at startup.
            levelStore.saveLevel(levelPath);
        } else if (pressedButton == BtnType.btnClear) {
            levelStore.init();
        } else if (pressedButton == BtnType.btnBack) {
            game.openChapter();
        }

        return true;
    }

    /**
     * Clears only the held palette body and button; the selected object stays selected and bound
     * to the panel.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (pressedObject != BodyName.NoObject) {
            pressedObject = BodyName.NoObject;
        }
        if (pressedButton != BtnType.btnNone) {
            pressedButton = BtnType.btnNone;
        }

        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {

        touchPoint.set(screenX, screenY, 0);
        camera.unproject(touchPoint);

        if (pressedObject != BodyName.NoObject) {
            // A body is created only once the drag reaches x above 11.35 or y above 10, past the
            // palette's cells (x up to 9.75, y up to 9.5). Clearing pressedObject afterwards makes
            // one drag create one body, and the rest of that drag moves it.
            if (touchPoint.x > 11.35 || touchPoint.y > 10.0f) {
                GameObject object = levelStore.createBody(pressedObject, touchPoint.x, touchPoint.y);
                select(object);
                pressedObject = BodyName.NoObject;
            }
        } else if (pressedButton != BtnType.btnNone) {
            buttonPanel.dragButton(pressedButton, touchPoint.x, touchPoint.y);
        } else if (selected != null) {
            selected.setPosition(touchPoint.x, touchPoint.y);
        }

        return false;
    }

    public boolean touchMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }
}
