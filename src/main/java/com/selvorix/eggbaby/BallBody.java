/*
 * Builds a circular Box2D ball of radius 1.6 in one of two kinds: an iron ball for ball type 1,
 * and an ordinary ball for any other value. The constructor picks the texture and body name.
 * onActivate creates the body with kind-specific density and bounce, and drawShape draws the
 * texture as a square centred on the body.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class BallBody extends GameObject {
    private int kind;

    public BallBody(GameLevel world, GameAtlas assets, float x, float y, int ballType) {
        super(world, assets, x, y);
        setDormant(false);
        setImpulse(1.6f, 0.0f);
        // Only 1 selects iron; every other type falls through to the ordinary ball.
        if (ballType == 1) {
            this.kind = 1;
            this.texture = this.layout.getGameItemsRegion("DMIronBall");
            setBodyName(EB_Const.BodyName.IronBall);
            return;
        }
        this.kind = 0;
        this.texture = this.layout.getGameItemsRegion("DMBall");
        setBodyName(EB_Const.BodyName.DynamicBall);
    }

    @Override
    protected void drawShape(SpriteBatch batch, float x, float y, float angle) {
        // The texture side is twice the radius and its origin is at the centre, so it rotates
        // about the body's centre.
        batch.draw(this.texture, x - this.impulseX, y - this.impulseX, this.impulseX, this.impulseX, 2.0f * this.impulseX, 2.0f * this.impulseX, 1.0f, 1.0f, angle);
        if (this.destroyPending) {
            drawIcon(batch, x, y, angle);
        }
    }

    @Override
    protected void onActivate(boolean dormant) {
        CircleShape shape = new CircleShape();
        shape.setRadius(this.impulseX);
        BodyDef def = new BodyDef();
        // A dormant ball becomes a static body that the physics step does not move.
        if (dormant) {
            def.type = BodyDef.BodyType.StaticBody;
        } else {
            def.type = BodyDef.BodyType.DynamicBody;
        }
        def.position.x = this.posX;
        def.position.y = this.posY;
        def.angle = this.angle / MathUtils.radiansToDegrees;
        Body body = this.world.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // 铁球更重、几乎不反弹
        if (this.kind == 0) {
            fixtureDef.density = 1.0f;
            fixtureDef.restitution = 0.2f;
        } else {
            // Four times the density gives four times the mass for the same radius.
            fixtureDef.density = 4.0f;
            fixtureDef.restitution = 0.01f;
        }
        body.createFixture(fixtureDef);
        setBody(body);
        body.getFixtureList().get(0).setUserData(this);
        shape.dispose();
    }
}
