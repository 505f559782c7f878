/*
 * Holds one band of clouds sharing one direction and base speed, built by setup from the band
 * bounds, level and count, then moved and drawn each frame by render.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

// 处理天气
public class CloudLayer{
    private final float speed = 0.4f;
    private int count;
    private Cloud[] clouds;
    GameAtlas assets;
    
    int level;
    float minY, maxY;
    float minX, maxX;
    
    /**
     * 构造函数
     */
    public CloudLayer(GameAtlas assets){
        this.assets = assets;
    }    

    /**
     * 
     * {@link 初始化一个层}
     * @param level 级别
     * @param minY 最小位置
     * @param maxY
     * @param minX
     * @param maxX
     * @param count 云的个数 
     */
    public void setup(int level, float minY, float maxY, 
            float minX, float maxX, int count){
        this.level = level;
        this.minY = minY;
        this.maxY = maxY;
        this.minX = minX;
        this.maxX = maxX;
        this.count = count;
        createClouds();
    }
    
    /**
     * 
     * {@link 在一个层内部 创造云朵}
     */
    private void createClouds(){
        float layerSpeed;
        // Only levels 0 to 2 get clouds; any other level leaves clouds null, and render then draws
        // nothing.
        if(level >= 0 && level < 3){
            // Base speed falls in (-0.4, 0.4] and is pushed 0.05 away from zero, so clouds never
            // stand still; a random value of 0.25 gives 0.2, then 0.25.
            layerSpeed = (float) (speed - Math.random() * 2 * speed);
            if(layerSpeed >= 0) layerSpeed += 0.05f;
            else layerSpeed -= 0.05f;

            clouds = new Cloud[count];
            for(int i = 0; i < clouds.length; i++){
                clouds[i] = new Cloud(this, layerSpeed);
            }
        }
        else{
            clouds = null;
        }
    }
    
    public void render(SpriteBatch batch, float dt){
        if(clouds != null){
            for(int i = 0; i < count; i++){
                if(clouds[i] != null){
                    clouds[i].render(batch, dt);
                }
            }
        }
    }
}
