/*
 * Draws and drives the in-game bullet picker: a row of slots framed by end caps, one slot per
 * bullet type the player has unlocked, with remaining counts read from the shared save data.
 * layoutSlots reads storeGrade each time it runs, so slots follow unlocks only when it is run
 * again, as consume does after each special shot. handleTouch picks a slot and can lock it with a
 * second tap within a second, draw marks the choice with the current or lock overlay, and consume
 * spends one bullet and decides which type the shot actually uses.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Horizontal bar of up to seven bullet slots, sized in world units (pixel size divided by unit).
 * Slot 0 is always the normal bullet; slot i > 0 shows its count from save.bulletCounts[i - 1].
 */
public class BulletBar{
    private final float gap = 0.2f;
    
    private float originX;      // 左下角
    private float originY;
    private float unit;         // 单位长度，米转换为像素
    /**
     * Index into slots, bulletIcons and bulletTypes of the slot drawn as chosen; 0 is the normal
     * bullet.
     */
    private int selectedIndex;
    /**
     * Number of slots placed by the latest layoutSlots call; draw shows nothing while it is 1.
     */
    private int visibleCount;
    /**
     * Set by a repeat tap on the chosen slot within 1000 ms; while set, consume keeps the special
     * type for later shots and draw shows the lock overlay.
     */
    private boolean quickReselect;
    /**
     * Wall-clock time in ms of the last accepted tap, compared in handleTouch.
     */
    private long lastClickTime;
    /**
     * Changed only by handleTouch and reset; consume leaves it alone, so it can still name a
     * special type after consume has fallen back to normal.
     */
    private EB_Const.BulletType selectedType;
    
    private ProgressManager progress;
    
    private TextureRegion leftCap;
    private TextureRegion centerCap;
    private TextureRegion rightCap;
    private TextureRegion currentIcon;
    private TextureRegion lockIcon;
    
    private Vector2 iconSize;       // 图标大小，现在都一样了？
    private Vector2 overlaySize;    // 叠加图标大小
    
    private TextureRegion[] bulletIcons;        // 子弹图标。还是按照正常数字来序号吧？
    private Rectangle[] slots;                  
    private EB_Const.BulletType[] bulletTypes;
    private NumberRenderer numberDrawer;    // 数字描画
    private EB_Sound sound;                     // 声音，选择音？

    /**
     * 构造函数
     */
    public BulletBar(GameAtlas atlas, EB_Sound sound, 
            ProgressManager progress,float originX, float originY, float unit){
        this.progress = progress;
        // 准备图片
        this.originX = originX;
        this.originY = originY;
        this.unit = unit;
        this.sound = sound;
        leftCap = atlas.getGameItemsRegion("BulletBBLeft");           
        centerCap = atlas.getGameItemsRegion("BulletBBCenter");
        rightCap = atlas.getGameItemsRegion("BulletBBRight");
        currentIcon = atlas.getGameItemsRegion("BulletCurrent");
        lockIcon = atlas.getGameItemsRegion("BulletLock");
        
        // 数字需要动态描画。
        numberDrawer = new NumberRenderer(unit);
        // Digits 0 to 9 are registered under their own value so slot counts can be drawn.
        for(int i = 0; i < 10; i++){
            numberDrawer.setDigit(i, atlas.getGameItemsRegion("TitleNum" + i));
        }
        
        bulletIcons = new TextureRegion[7];
        slots = new Rectangle[7];
        bulletTypes = new EB_Const.BulletType[7];
        // Index i in all three arrays describes the same slot; rectangles start empty so draw
        // skips slots never laid out.
        for(int i = 0; i < 7; i++){
            bulletIcons[i] = atlas.getGameItemsRegion("Bullet" + i);
            slots[i] = new Rectangle(0, 0, 0, 0);
            bulletTypes[i] = EB_Const.getBulletType(i);
        }
        
        // Every icon is drawn at the first icon's size, converted from pixels to world units.
        iconSize = new Vector2(bulletIcons[0].getRegionWidth() / this.unit, 
                bulletIcons[0].getRegionHeight() / this.unit);
        overlaySize = new Vector2(currentIcon.getRegionWidth() / this.unit, 
                currentIcon.getRegionHeight() / this.unit);
        layoutSlots();
        
        selectedType = EB_Const.BulletType.btNormal;
    }

    
    /**
     * 根据已解锁的子弹数量布置 slots。
     */
    public void layoutSlots(){
        // Slot 0 is always placed, plus one slot per unlocked bullet, capped at six. For example,
        // storeGrade 2 gives three slots at originX, originX + slotWidth and
        // originX + 2 * slotWidth, and visibleCount 3. Slots past the last one keep their previous
        // rectangle.
        int end = 0;
        SaveData save = progress.getInventory();
        
        // Every slot takes the centre cap's size, so slots sit edge to edge.
        float slotWidth = centerCap.getRegionWidth() / unit;
        float slotHeight = centerCap.getRegionHeight() / unit;
        slots[end].set(originX, originY, slotWidth, slotHeight);
        
        visibleCount = 1;
        for(; end < 6 && end < save.storeGrade; end++){
            slots[end + 1].set(
                    originX + (end + 1) * slotWidth, originY, 
                    slotWidth, slotHeight);
            visibleCount++;
        }
    }
    
    /**
     * 消耗一个egg
     */
    public EB_Const.BulletType consume(EB_Const.BulletType bulletType){
        // The normal bullet is unlimited: it only returns the selection to slot 0 and is returned
        // unchanged.
        if(bulletType == EB_Const.BulletType.btNormal){
            selectedIndex = 0;
        }
        else{
            SaveData save = progress.getInventory();
            // Enum compareTo gives the ordinal distance from btNormal. After the decrement, idx
            // indexes bulletCounts the same way slot idx + 1 reads bulletCounts[idx] in draw.
            int idx = bulletType.compareTo(EB_Const.BulletType.btNormal);
            // Types more than six steps past btNormal have no slot; the selection resets, no count
            // changes and the given type is returned as is.
            if(idx > 6){
                selectedIndex = 0;
            }
            else{
                idx--;
                // A count already at zero or below is set to zero rather than decremented.
                if(save.bulletCounts[idx] > 0){
                    save.bulletCounts[idx]--;
                }else{
                    save.bulletCounts[idx] = 0;
                }
                // Running out ends any lock and falls back to the normal slot.
                if(save.bulletCounts[idx] == 0){
                    quickReselect = false;
                    selectedIndex = 0;
                }
                
                layoutSlots();
                // Without a lock every special shot returns the selection to normal. Example:
                // count 3 with no lock gives count 2, selectedIndex 0 and btNormal returned; with
                // a lock it gives count 2 and the special type, until the count reaches 0.
                if(!quickReselect){
                    selectedIndex = 0;
                }
                if(selectedIndex == 0){
                    bulletType = EB_Const.BulletType.btNormal;
                }
            }
        }
        
        return bulletType;
    }
    
    /**
     * 重置 bulletBar
     */
    public void reset(){
        // Clears selection and lock but leaves counts and slot layout unchanged.
        selectedIndex = 0;
        quickReselect = false;
        selectedType = EB_Const.BulletType.btNormal;
    }
    
    /***
     * 把zhe按钮画出来
     */
    public void draw(SpriteBatch batch){
        SaveData save = progress.getInventory();
        float rightEdge;
        // Used to restore the tint after an empty slot's icon is dimmed.
        Color savedColor = batch.getColor();
        
        // With only slot 0 placed, the whole bar, caps included, is hidden.
        if(visibleCount > 1){
            // Moves to the right edge of each drawn slot, so the right cap closes the bar after
            // the last one.
            rightEdge = slots[0].x;
            // 画左边框。
            batch.draw(leftCap, slots[0].x - leftCap.getRegionWidth() / unit,
                    slots[0].y, 
                    leftCap.getRegionWidth() / unit,
                    slots[0].height);
            
            for(int i = 0; i < 7; i++){
                // Zero-sized rectangles mark slots never laid out.
                if(slots[i].width != 0 && slots[i].height != 0){
                    batch.draw(centerCap, slots[i].x, slots[i].y, slots[i].width, slots[i].height);
                    if(i != selectedIndex){
                        // Special slots with no bullets left are drawn at half opacity.
                        if(i > 0 && save.bulletCounts[i - 1] == 0){
                            batch.setColor(1, 1, 1, 0.5f);
                        }
                        // Unselected icons are inset and shrunk by 0.6 each way; the selected icon
                        // below is drawn full size.
                        batch.draw(bulletIcons[i], 
                                slots[i].x + 0.6f, slots[i].y + 0.3f, 
                                iconSize.x - 0.6f, iconSize.y - 0.6f);
                        batch.setColor(savedColor);
                        if(i > 0){
                            // Slot 0 has no count; special slots show bulletCounts[i - 1], at 0.8
                            // scale when unselected.
                            numberDrawer.drawAlignedScaled(batch, 
                                    slots[i].x, slots[i].y, 
                                    slots[i].width - 0.3f, slots[i].height, 
                                    save.bulletCounts[i - 1], 
                                    2, 2, 0, 
                                    0.8f);
                        }
                    }
                    else{
                        // The chosen slot gets the current overlay normally and the lock overlay
                        // while quickReselect is set.
                        if(!quickReselect){
                            batch.draw(currentIcon, 
                                slots[i].x + 0.15f, slots[i].y - 0.1f, 
                                overlaySize.x, overlaySize.y);
                        }else{
                            batch.draw(lockIcon, 
                                    slots[i].x + 0.15f, slots[i].y - 0.1f,
                                    overlaySize.x, overlaySize.y);
                        }
                        batch.draw(bulletIcons[i], 
                                slots[i].x + 0.3f, slots[i].y, 
                                iconSize.x, iconSize.y);
                        if(i > 0){
                            numberDrawer.drawAligned(batch, 
                                    slots[i].x, slots[i].y, 
                                    slots[i].width - 0.3f, slots[i].height, 
                                    save.bulletCounts[i - 1], 
                                    2, 2, 0);
                        }
                    }
                    
                    rightEdge = slots[i].x + slots[i].width;
                }
            }
            // The right cap takes the left cap's width and slot 0's height.
            batch.draw(rightCap, rightEdge,
                slots[0].y,
                leftCap.getRegionWidth() / unit,
                slots[0].height);
            batch.setColor(savedColor);
        }
    }
    
    /**
     * 处理用户的点解
     * @param x 点解的x坐标
     * @param y 点解的y坐标
     * @param maxTouchY
     * @return {@link boolean}
     */
    public boolean handleTouch(float x, float y, float maxTouchY){
        SaveData save = progress.getInventory();
        boolean ret = false;

        // Every slot is tested with no early exit, so if several rectangles contain the point the
        // last accepted one wins.
        for(int i = 0; i < bulletIcons.length; i++){
            // The vertical test accepts y up to the larger of the slot top and maxTouchY.
            if(x >= slots[i].x && x <= slots[i].x + slots[i].width &&
                    y >= slots[i].y && (y <= slots[i].y + slots[i].height || y <= maxTouchY)){
                // Slot 0 is always selectable, a special slot only while it has bullets; taps on
                // empty slots leave the state alone and return false.
                if((i > 0 && save.bulletCounts[i - 1] > 0) ||
                        i == 0){
                    // Any accepted tap first clears the lock; only a repeat tap on the same slot
                    // within 1000 ms sets it again. Example: slot 2 at 0 ms selects it with the
                    // change sound, again at 600 ms locks it, slot 1 at 900 ms unlocks and
                    // switches.
                    quickReselect = false;
                    if(selectedIndex != i){
                        sound.playSound(EB_Sound.SoundType.sndChgBullet);
                    }
                    else{
                        if(System.currentTimeMillis() - lastClickTime < 1000){
                            quickReselect = true;
                        }
                    }
                    // Updated on every accepted tap, whichever slot it hit.
                    lastClickTime = System.currentTimeMillis();
                    selectedIndex = i;
                    selectedType = bulletTypes[i];
                    ret = true;
                }
            }
        }
        
        return ret;
    }
    
    public EB_Const.BulletType getSelectedType(){
        return selectedType;
    }
}
