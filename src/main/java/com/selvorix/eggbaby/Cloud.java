/*
 * One drifting cloud sprite kept within the bounds of the CloudLayer that owns it, using that
 * layer's level and atlas, placed at random and wrapped to the other side when it leaves the band.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class Cloud{
    final CloudLayer layer;
    private final float unitWidth = 6.5f;
    private final float unitHeight = 2f;
    private float x;
    private float y;
    private float width, height;
    private float speed;
    TextureRegion region;

    /**
     * 构造函数
     * @param layer
     * @param layerSpeed
     */
    public Cloud(CloudLayer layer, float layerSpeed){
        this.layer = layer;
        x = (float) (this.layer.minX + (this.layer.maxX - this.layer.minX) * Math.random());
        y = (float) (this.layer.minY + (this.layer.maxY - this.layer.minY) * Math.random());
        int index = (int) (Math.random() * 3);
        if(layer.level <= 1){
            region = this.layer.assets.getGameItemsRegion("BlueCloud" + index);
        }else{
            region = this.layer.assets.getGameItemsRegion("OrangeCloud" + index);
        }
        
        // mul lies in [0.6, 1.4) and scales size and speed together, so larger clouds drift
        // faster; mul 1.2 gives 7.8 by 2.4.
        float mul = (float) (1 + 0.8 * Math.random() - 0.4);
        width = unitWidth * mul;
        height = unitHeight * mul;
        speed = layerSpeed * mul;
    }
    
    /**
     * {@link 画这个云朵}
     * @param batch
     */
    public void render(SpriteBatch batch, float dt){
        x += speed * dt;
        // A cloud leaving on the left re-enters with its right edge at maxX; one passing maxX on
        // the right restarts at minX.
        if(speed < 0 && x < layer.minX){
            x = layer.maxX - width;
        }
        if(speed > 0 && x + width > layer.maxX){
            x = layer.minX;
        }
        
        if(region != null){
            batch.draw(region, x, y, width, height);
        }
    }
}
