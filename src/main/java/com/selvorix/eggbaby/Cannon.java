package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Barrel rotated about (pivotX, pivotY) with a leg on top. Frame 0 is idle and frames 1 to 4 play
 * once per shot.
 */
public class Cannon{
    /**
     * The four firing frames together last about 4 * 0.139 = 0.56 s.
     */
    private final float frameTime = 0.1388889f; // 帧间隔。
    
    private float pivotX, pivotY;               // 大砲旋转中心 位置
    private float barrelWidth, barrelHeight;    // 大砲宽度和高度，直径。
    private float originOffset;                 // 旋转中心距离边缘的距离
    private float barrelOriginY;
    private float angle;                        // 旋转的角度
    private GameAtlas assets;                // 资源库
    private TextureRegion legRegion;
    private float legWidth, legHeight;
    private boolean firing;                     // 是否在发射？
    private float animTime;                     // 动画时间按照帧频率来动？
    private TextureRegion[] barrelFrames;       // 大砲 frames
    private boolean launchReported;
    
    /**
     * 构造函数
     */
    public Cannon(GameAtlas assets, float pivotX, float pivotY){
        this.assets = assets;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        
        barrelFrames = new TextureRegion[5];
        for(int i = 0; i < barrelFrames.length; i++){
            barrelFrames[i] = assets.getCartoonRegion("CtnCannon" + i);
        }
        
        barrelWidth = 3.025f;
        barrelHeight = 2.325f;
        originOffset = 1.f;
        barrelOriginY = barrelHeight - 0.05f;
        angle = 45;
        
        legRegion = assets.getGameItemsRegion("CannonLeg");
        legWidth = 5.1f;
        legHeight = 3.4f;
        
        firing = false;
    }
    
    /**
     * 瞄准位置，并且计算速度
     * @param x 目标位置x
     * @param y 目标位置y
     * @param eggPos out 发枪位置
     * @param eggSpd out 发枪速度
     */
    public void aimAt(float x, float y, Vector2 eggPos, Vector2 eggSpd){
        float gap = x - pivotX;
        float height = y - pivotY;
        
        // 速度与目标偏移成正比
        eggSpd.x = gap * 1.6f;
        eggSpd.y = height * 1.6f;
        
        // atan only covers -90 to 90 degrees, so leftward targets are moved into the other half. A
        // gap of 0 gives ±90 from the infinite ratio; 0/0 gives NaN.
        angle = (float) Math.atan((double) height / gap) * MathUtils.radiansToDegrees;
        if(gap < 0){
            angle += 180;
        }
        
        // The muzzle lies barrelWidth - originOffset = 2.025 units from the pivot along the aim
        // angle.
        eggPos.x = (float) (pivotX + (barrelWidth - originOffset) *
                Math.cos(angle * Math.PI / 180));
        eggPos.y = (float) (pivotY + (barrelWidth - originOffset) * 
                Math.sin(angle * Math.PI / 180));
    }
    
    /**
     * 发射位
     * @param x x坐标
     * @param y y坐标
     * @param eggPos out 炮弹初始位置
     * @param eggSpd out 初速度
     */
    public void fire(float x, float y, Vector2 eggPos, Vector2 eggSpd){
        aimAt(x, y, eggPos, eggSpd);
        
        // 设置发射状态
        firing = true;
        launchReported = false;
        animTime = -0.001f;
        
    }
    
    /**
     * 绘制大拍
     * @param batch {@link SpriteBatch}
     * @param dt 间隔时间
     * @return {@link boolean} true 刚打到了要发射出炮弹。
     */
    public boolean render(SpriteBatch batch, float dt){
        TextureRegion frame;      
        boolean ret = false;
        if(firing){
            // 依次显示第 1~4 帧
            animTime += dt;
            // Index 0 to 3 shows frames 1 to 4. Index 1 returns true exactly once per shot;
            // launchReported guards this, and the caller launches the egg at that point.
            int index = (int) (animTime / frameTime);
            
            // 要打到，状态1的时候，显示发射效果，
            if(index < 4){
                frame = barrelFrames[index + 1];
                if(index == 1 && !launchReported){
                    ret = true;
                    launchReported = true;
                }
            }
            else{
                firing = false;
                frame = barrelFrames[0];
            }
        }
        else{
            frame = barrelFrames[0];
        }
        
        // x and y are offset by the draw origin, so rotation happens exactly about the pivot.
        batch.draw(frame,
                pivotX - originOffset, pivotY - barrelOriginY, //x/y
                originOffset, barrelOriginY,  // originX/originY
                barrelWidth * 2, barrelHeight * 2, // w/h
                1, 1,
                angle);
        
        // Drawn after the barrel so the leg covers its base; centred on the pivot.
        batch.draw(legRegion, pivotX - legWidth / 2, pivotY - legHeight / 2, legWidth, legHeight);
        return ret;
    }
    
}
