/*
 * Base for screens whose content can be wider than the view and is scrolled sideways by dragging,
 * with a fling that slows to a stop. Each frame draws three layers with the shared batch:
 * drawFixed with a still camera, drawScrolled with the scrolling camera (or with the still one
 * when scrolling is off), then drawOverlay with the still camera again. Subclasses override those
 * hooks and call setScrollable with the content width, which creates the scrolling camera. Drags
 * on pointer 0 move the camera and feed a VelocityTracker; touchUp only sets tapped, and endDrag
 * turns the tracked speed into the fling.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class ScrollableScreen extends com.selvorix.graphics.BaseScreen {

    /**
     * Horizontal travel in world units below which a release counts as a tap.
     */
    private static float dragThreshold = 3.0f;

    /**
     * fixedCamera never moves and is also used to unproject touches, so touch points are in view
     * coordinates; scrollCamera is moved sideways by drags and flings.
     */
    protected OrthographicCamera fixedCamera;
    protected OrthographicCamera scrollCamera;
    protected Vector3 contentSize;
    protected Vector3 screenSize;
    protected Vector3 touchPoint;

    /**
     * Copied into scrollCamera.position after each change; x stays within minX to maxX.
     */
    private Vector3 cameraPos;
    /**
     * dragStart is the previous drag point and moves after each step; touchStart stays at the
     * press point for the tap test.
     */
    private Vector3 dragStart;
    private Vector3 touchStart;

    protected boolean tapped = false;
    protected boolean scrollable;
    private boolean dragging;

    /**
     * Limits on the camera centre, half a view in from each content edge.
     */
    private float minX;
    private float maxX;
    /**
     * World units per second, positive moving the camera right; it decays while no drag is active.
     */
    private float velocity;
    private VelocityTracker tracker = null;

    public ScrollableScreen() {
        initCameras();
    }

    /**
     * Scrolling is enabled only when the content is at least as wide as the view; otherwise the
     * flag is forced off. A view of 40 and content of 100 give minX 20 and maxX 80, while content
     * of exactly 40 gives minX = maxX = 20, so the camera cannot move.
     */
    protected void setScrollable(boolean scrollable, float width) {

        this.scrollable = scrollable;
        if (this.scrollable && width >= screenSize.x) {
            scrollCamera = new OrthographicCamera(screenSize.x, screenSize.y);
            cameraPos = new Vector3(screenSize.x / 2.0f, screenSize.y / 2.0f, 0.0f);
            scrollCamera.position.set(cameraPos);

            contentSize.x = width;
            minX = screenSize.x / 2.0f;
            maxX = contentSize.x - screenSize.x / 2.0f;
        } else {
            this.scrollable = false;
        }

        // Height is set either way; width only when scrolling is on.
        contentSize.y = screenSize.y;
    }

    protected void initCameras() {
        screenSize = computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), EB_Const.designWidth,
                EB_Const.designHeight, 40, 24);
        // EB_Const.pixelsPerUnit is shared by all screens, and whichever screen runs this last
        // sets its value.
        EB_Const.pixelsPerUnit = (int) this.zoom;
        // Also publishes the unit scale and view size in BaseScreen's static fields.
        BaseScreen.unitScale = screenSize.z;
        BaseScreen.screenWidth = screenSize.x;
        BaseScreen.screenHeight = screenSize.y;

        fixedCamera = new OrthographicCamera(screenSize.x, screenSize.y);
        fixedCamera.position.set(screenSize.x / 2.0f, screenSize.y / 2.0f, 0.0f);

        dragStart = new Vector3();
        touchStart = new Vector3();
        contentSize = new Vector3();
        touchPoint = new Vector3();
        velocity = 0.0f;
        dragging = false;
    }


    protected void drawOverlay(SpriteBatch batch) {
    }

    protected void drawScrolled(SpriteBatch batch) {
    }

    protected void drawFixed(SpriteBatch batch) {
    }

    public void render(float delta) {

        GL10 gl10 = Gdx.graphics.getGL10();

        // While a drag is active the tracker is given each frame's time, alongside the positions
        // touchDragged records.
        if (tracker != null) {
            tracker.addTime(delta);
        }

        fixedCamera.update();
        fixedCamera.apply(gl10);

        batch.getProjectionMatrix().set(fixedCamera.combined);
        batch.begin();
        drawFixed(batch);
        batch.end();

        if (this.scrollable) {

            if (dragging == false) {

                // Fling runs only when no drag is active and the speed is above 0.01. The camera
                // moves velocity * delta, stops dead at either limit, and otherwise loses 4 units
                // per second each second. From 40 at delta 0.016 it moves 0.64 and drops to
                // 39.936, coming to rest after about 10 seconds and 200 units unless an edge stops
                // it first.
                if (Math.abs(velocity) > 0.01) {

                    cameraPos.x += velocity * delta;

                    if (cameraPos.x <= minX) {
                        cameraPos.x = minX;
                        velocity = 0.0f;
                    } else if (cameraPos.x >= maxX) {
                        cameraPos.x = maxX;
                        velocity = 0.0f;
                    }

                    float speed = 4.0f * delta;
                    if (Math.abs(velocity) > speed) {
                        if (velocity < 0.0f) {
                            velocity += speed;
                        } else {
                            velocity -= speed;
                        }
                    } else {
                        velocity = 0.0f;
                    }

                    scrollCamera.position.set(cameraPos);
                }
            }

            scrollCamera.update();
            scrollCamera.apply(gl10);

            batch.getProjectionMatrix().set(scrollCamera.combined);
            batch.begin();
            drawScrolled(batch);
            batch.end();
        } else {
            batch.getProjectionMatrix().set(fixedCamera.combined);
            batch.begin();
            drawScrolled(batch);
            batch.end();
        }

        // The overlay is drawn last with the still camera, so it sits over both other layers.
        batch.getProjectionMatrix().set(fixedCamera.combined);
        batch.begin();
        drawOverlay(batch);
        batch.end();
    }

    /**
     * Only the first pointer starts a drag, and only when scrolling is on. The press point is
     * taken in view coordinates and a fresh tracker begins at the current camera x.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            if (this.scrollable) {
                touchPoint.set(screenX, screenY, 0.0f);
                fixedCamera.unproject(touchPoint);

                dragging = true;
                dragStart.set(touchPoint);
                touchStart.set(touchPoint);
                tapped = false;
                tracker = new VelocityTracker();
                tracker.record(cameraPos.x);
            }
        }

        return false;
    }

    /**
     * A release within 3 units horizontally of the press counts as a tap; when scrolling is off
     * every release counts, from any pointer. dragging stays true until endDrag.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            if (this.scrollable && dragging) {
                touchPoint.set(screenX, screenY, 0.0f);
                fixedCamera.unproject(touchPoint);
                if (Math.abs(touchPoint.x - touchStart.x) < dragThreshold) {
                    tapped = true;
                }
            }
        }
        if (this.scrollable == false) {
            tapped = true;
        }

        return false;
    }

    /**
     * touchUp does not end the drag. The fling starts only when this method is called. Speeds
     * above 40 either way are cut to 40.
     */
    public void endDrag() {

        if (this.scrollable && dragging) {
            dragging = false;
            velocity = tracker.velocity();
            if (velocity > 40.0f) {
                velocity = 40.0f;
            } else if (velocity < -40.0f) {
                velocity = -40.0f;
            }
            tracker = null;
        }
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == 0) {
            if (dragging) {
                if (this.scrollable) {
                    touchPoint.set(screenX, screenY, 0.0f);
                    fixedCamera.unproject(touchPoint);

                    // The camera moves opposite to the finger: dragStart at 10 and touch at 8 move
                    // the camera 2 units right, so the content follows the finger left. The new x
                    // is clamped and recorded for the tracker, and the current touch becomes the
                    // next dragStart; a zero move changes nothing.
                    float deltaX = dragStart.x - touchPoint.x;
                    if (deltaX != 0.0f) {
                        cameraPos.x += deltaX;

                        if (cameraPos.x <= minX) {
                            cameraPos.x = minX;
                        } else if (cameraPos.x >= maxX) {
                            cameraPos.x = maxX;
                        }
                        scrollCamera.position.set(cameraPos);

                        tracker.record(cameraPos.x);

                        dragStart.set(screenX, screenY, 0.0f);
                        fixedCamera.unproject(dragStart);
                    }
                }
            }
        }

        return false;
    }

    public boolean touchMoved(int screenX, int screenY) {
        return false;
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

    public boolean scrolled(int amount) {
        return false;
    }
}
