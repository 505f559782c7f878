/*
 * Shows the end-of-level overlay on a dark background: first, when a gift was won, a board with
 * the gift's word, bullet icon and count, then the result message, whose counts are revealed step
 * by step, and finally buttons that hand control back to LevelScreen. The constructor loads
 * regions and fixes the layout once; setResult prepares each new outcome, its button count and
 * phase. render advances the reveal by elapsed time, and handleTouch first dismisses the gift
 * board, then ignores taps until the buttons show.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.graphics.Explosion;

public class ResultPanel{
    // 布局
    private TextureRegion waiter;
    private TextureRegion specBoard;
    private TextureRegion background;
    private Rectangle waiterBounds;
    private Rectangle boardBounds;
    private Rectangle panelBounds;
    
    private Explosion starEffect;     // 星星特效
    private TextureRegion[] wordIcons;
    private TextureRegion[] bulletIcons;
    private NumberRenderer giveNumbers;
    private Vector2 wordSize;
    private Vector2 bulletSize;
    
    // 结果
    private float numberX, numberY;//数字的位置
    /**
     * Vertical distance between count rows; each later row is drawn this much lower.
     */
    private float rowSpacing = 2.1f;
    private int rowOneCount;        // 第一排数字
    private int rowTwoCount;
    private int rowThreeCount;
    private int totalCount;          // 总分数
    /**
     * Number of gold stars drawn from reveal step 5 on.
     */
    private int starCount;
    private boolean success;    // 是否成功
    private boolean newRecord;
    private TextureRegion successImage;    // 成功消息
    private TextureRegion failImage;
    private TextureRegion newRecordImage;
    
    // 星
    private TextureRegion goldStarImage;
    private TextureRegion grayStarImage;//灰色星星图标
    
    // 按钮
    private TextureRegion levelButton;    // 关卡按钮
    private TextureRegion replayButton; // 重新播放按钮
    private TextureRegion nextButton;      // 下一场按钮
    private TextureRegion storeButton;     // store按钮
    private Rectangle messageBounds; //消息边框，就是结果的显示
    private Rectangle newRecordBounds;
    private Rectangle buttonArea;     // 按钮所在的区域
    private Rectangle nextBounds;
    private Rectangle levelBounds; //关卡按钮的边界
    private Rectangle replayBounds;//重播按钮的边界
    private Rectangle storeBounds; //商店按钮的边界
    private NumberRenderer numberDrawer;

    // 其他参数
    private float elapsed = 0;  // 总共流逝的时间
    /**
     * Seconds between reveal steps.
     */
    private float stepInterval = 0.4f;    // 步间隔？
    /**
     * Steps 1 to 4 show the three rows and their total, 5 the stars and record badge, 6 and above
     * the buttons, which also enables button taps.
     */
    private int revealStep = 0;
    /**
     * 1 while the gift board is shown, otherwise 0; set by setResult and cleared by the first tap.
     */
    private int effectPhase;
    private int wordIndex; // 特殊奖励的序号
    /**
     * Keeps the success or fail sound to once per result.
     */
    private boolean soundPlayed = false;
    private GameAtlas assets;
    private EB_Sound sound;
    private float scale;
    private LevelScreen listener;

    /**
     * 构造函数
     */
    public ResultPanel(LevelScreen listener, GameAtlas assets, EB_Sound sound, float scale,
            float minX, float levelWidth, float levelHeight){
        this.listener = listener;
        this.assets = assets;
        this.scale = scale;
        this.sound = sound;
        
        // layout reads region sizes, so the regions are loaded first.
        loadAssets();
        
        layout(minX, levelWidth, levelHeight);
    }
    
    /**
     * 加载图片资源
     */
    private void loadAssets(){
        if(assets != null){
            successImage = assets.getGameItemsRegion("SuccessMessage");
            failImage = assets.getGameItemsRegion("FailMessage");
            newRecordImage = assets.getGameItemsRegion("MsgNewRecord");
            
            levelButton = assets.getGameItemsRegion("ButtonLevel");
            replayButton = assets.getGameItemsRegion("ButtonReplay");
            nextButton = assets.getGameItemsRegion("ButtonNext");
            storeButton = assets.getGameItemsRegion("ButtonStore");
            
            goldStarImage = assets.getGameItemsRegion("GameGdStar");
            grayStarImage = assets.getGameItemsRegion("GameGyStar");
            background = assets.getGameItemsRegion("BaseBlack");
            
            numberDrawer = new NumberRenderer(scale);
            for (int d = 0; d < 10; d++) {
                numberDrawer.setDigit(d, assets.getGameItemsRegion("MessageNum" + d));
            }
            
            // 特殊奖励面板
            waiter = assets.getGiveRegion("Waiter");
            specBoard = assets.getGiveRegion("SpecBoard");
            wordIcons = new TextureRegion[6];
            for(int i = 0; i < 6; i++){
                wordIcons[i] = assets.getStoreWordRegion("Word" + i);
            }
            giveNumbers = new NumberRenderer(scale);
            for(int i = 0; i < 10; i++){
                giveNumbers.setDigit(i, assets.getGiveRegion("GiveNum" + i));
            }
            bulletIcons = new TextureRegion[7];
            for(int i = 0; i < 7; i++){
                bulletIcons[i] = assets.getGameItemsRegion("Bullet" + i);
            }

        }
    }
    
    /**
     * 布局
     */
    private void layout(float minX, float levelWidth, float levelHeight){
        // The dark background covers the whole level area.
        panelBounds = new Rectangle(minX, 0, levelWidth, levelHeight);
        // message
        float width = successImage.getRegionWidth() / scale;
        float height = successImage.getRegionHeight() / scale;
        // Centres the right seven eighths of the image. For example, levelWidth 40 and width 16
        // give x = minX + 13 - 2 = minX + 11, so x + 2 to x + 16 spans minX + 13 to minX + 27.
        // buttonArea uses the same seven eighths.
        float x = minX + (levelWidth - (width - width / 8.f)) / 2 - width / 8.f;
        float y = (levelHeight - height) / 2;
        messageBounds = new Rectangle(x, y, width, height);
        
        // 数字位置
        numberX = x + width / 2 + 1.5f;
        numberY = y + height - 7.7f;
        
        float width2 = newRecordImage.getRegionWidth() / scale;
        float height2 = newRecordImage.getRegionHeight() / scale;
        
        // The new-record badge is right-aligned to the message, its top 21% of the message height
        // below the message top.
        newRecordBounds = new Rectangle(
                x + width - width2,
                y + height - height * 0.21f - height2,
                width2, height2);
        
        // button
        buttonArea = new Rectangle(x + width / 8.f, y + 1, width - width / 8.f, 3);
        levelBounds = new Rectangle();
        storeBounds = new Rectangle();
        replayBounds = new Rectangle();
        nextBounds = new Rectangle();
        
        // 特殊奖励面板布局
        float waiterX = minX;
        // When the waiter and board together are wider than the level they cannot be centred as a
        // pair.
        if(levelWidth < waiter.getRegionWidth() / scale + specBoard.getRegionWidth() / scale){
            float boardMinX = minX + levelWidth - specBoard.getRegionWidth() / scale;
            // The board keeps to the right edge, and the waiter stands to its left.
            waiterX = boardMinX - waiter.getRegionWidth() / scale;
        }else{
            // Otherwise the pair is centred horizontally as one block.
            waiterX += (levelWidth - waiter.getRegionWidth() / scale - specBoard.getRegionWidth() / scale) / 2;
        }
        float boardY = (levelHeight - specBoard.getRegionHeight() / scale) / 2;
        waiterBounds = new Rectangle(waiterX, boardY, 
                waiter.getRegionWidth() / scale, 
                waiter.getRegionHeight() / scale);
        // The board sits right against the waiter, and both are centred vertically by the board's
        // height.
        boardBounds = new Rectangle(waiterX + waiter.getRegionWidth() / scale, boardY,
                specBoard.getRegionWidth() / scale, specBoard.getRegionHeight() / scale);
        wordSize = new Vector2(wordIcons[0].getRegionWidth() / scale, 
                wordIcons[0].getRegionHeight() / scale);
        bulletSize = new Vector2(bulletIcons[0].getRegionWidth() / scale,
                bulletIcons[0].getRegionHeight() / scale);
    }
    
    /**
     * 具体到当前的结果，布局
     */
    public void setResult(boolean success, 
            int rowOne, int rowTwo, int rowThree,
            boolean newRecord, int stars, int word){
        this.revealStep = 0;
        this.success = success;
        // A success gets four buttons including next and reveals from step 0; a failure jumps
        // revealStep to 10, past every reveal step, so only the fail message and three buttons
        // show and no tick sound plays.
        if(this.success){
            layoutButtons(4);
        }else{ // 失败的话直接显示按钮
            this.revealStep = 10;
            layoutButtons(3);
        }
        this.newRecord = newRecord;
        rowOneCount = rowOne;
        rowTwoCount = rowTwo;
        rowThreeCount = rowThree;
        this.starCount = stars;
        totalCount = rowOneCount + rowTwoCount + rowThreeCount;
        this.soundPlayed = false;
        
        this.wordIndex = word;
        // wordIndex - 1 indexes six word icons and bulletGiftCounts, while wordIndex indexes seven
        // bullet icons, so word must be 1 to 6 here.
        if(this.wordIndex > 0){ // 发现第N个宝石了，
            // The gift board comes before the results; the star burst starts at the top centre of
            // the board.
            this.effectPhase = 1;// special宝石
            TextureRegion starBall = assets.getGameItemsRegion("PurpleStar");
            float x = boardBounds.x + boardBounds.width / 2;
            float y = boardBounds.y + boardBounds.height;
            starEffect = new Explosion(starBall, x, y, EB_Const.pixelsPerUnit);
            sound.playSound(EB_Sound.SoundType.sndSpecialBT);
        }else{
            this.effectPhase = 0;   // 正常
        }
    }
    
    /**
     * 布局
     */
    private void layoutButtons(int buttonCount){
        float buttonWidth = levelButton.getRegionWidth() / scale;
        float buttonHeight = levelButton.getRegionHeight() / scale;
        
        // Equal gaps around and between buttons. Example: strip width 14, button width 2.6 and
        // four buttons give (14 - 10.4) / 5 = 0.72, so buttons start 0.72, 4.04, 7.36 and 10.68
        // from the strip's left edge.
        float gapWidth = (buttonArea.getWidth() - buttonCount * buttonWidth) / (buttonCount + 1);

        // From the left the order is level, store, replay, next; all take the level button's size.
        levelBounds.set(buttonArea.getX() + gapWidth, buttonArea.getY(), buttonWidth, buttonHeight);
        storeBounds.set(buttonArea.getX() + gapWidth + (gapWidth + buttonWidth), 
                buttonArea.getY(), buttonWidth, buttonHeight);
        replayBounds.set(buttonArea.getX() + gapWidth + (gapWidth + buttonWidth) * 2, 
                buttonArea.getY(), buttonWidth, buttonHeight);
        if(buttonCount == 4){
            nextBounds.set(buttonArea.getX() + gapWidth + (gapWidth + buttonWidth) * 3,
                    buttonArea.getY(), buttonWidth, buttonHeight);
        }
        else{
            // A zero-width next rectangle tells render to skip that button.
            nextBounds.set(0,0,0,0);
        }
    }
    
    /**
     * {@link 渲染}
     * @param batch
     * @param dt 间隔时间
     */
    
    public void render(SpriteBatch batch, float dt){
        batch.draw(background, panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
        // While the gift board is up renderResult is not called, so the timer and reveal steps
        // wait until a tap dismisses the board.
        if(effectPhase == 1){
            renderSpecial(batch, dt);
        }else{
            renderResult(batch, dt);
        }
    }
    
    /**
     * 画得到的特殊的引磊
     */
    private void renderSpecial(SpriteBatch batch, float dt){        // 开场特效。
        batch.draw(waiter, waiterBounds.x, waiterBounds.y, waiterBounds.width, waiterBounds.height);
        batch.draw(specBoard, boardBounds.x, boardBounds.y, boardBounds.width, boardBounds.height);
        batch.draw(wordIcons[wordIndex - 1], 
                boardBounds.x + 1.4f, 
                boardBounds.y + 3.5f, 
                wordSize.x, wordSize.y);
        batch.draw(bulletIcons[wordIndex], 
                boardBounds.x + 7.4f,
                boardBounds.y + 11.4f,
                bulletSize.x, bulletSize.y);
        
        // The count comes from bulletGiftCounts for the same gift as the word icon.
        giveNumbers.drawAligned(batch, 
                boardBounds.x + 3.9f, 
                boardBounds.y + 11.9f, 
                1.3f, 1.3f, 
                EB_Const.bulletGiftCounts[wordIndex - 1], 
                1, 1, 1);
        
        // The burst is dropped once it reports its animation is finished; the board itself stays
        // until tapped.
        if (starEffect != null && starEffect.render(batch, dt)) { // 动画结束了，
            starEffect = null;
        }
    }
    
    /**
     * 正常的渲染
     */
    private void renderResult(SpriteBatch batch, float dt){
        if(!soundPlayed && sound != null) {
            if(success){
                sound.playSound(EB_Sound.SoundType.sndSuccess);
            }
            else{
                sound.playSound(EB_Sound.SoundType.sndFail);
            }
            soundPlayed = true;
        }

        // Each step needs stepInterval of accumulated time; the counter is reset to 0, not
        // reduced, so one frame advances at most one step and the buttons of a success appear
        // after roughly 2.4 s.
        elapsed += dt;
        if (elapsed >= stepInterval) {
            revealStep++;
            // Steps 1 to 5 tick once each; later steps stay silent.
            if(revealStep <= 5){ // 播放数字结算声音.
                sound.playSound(EB_Sound.SoundType.sndMessage);
            }
            elapsed = 0;
        }
        
        if(success){ // 是否在这里，播放一个声音？
            batch.draw(successImage, messageBounds.x, messageBounds.y,
                    messageBounds.width, messageBounds.height);
            
            // 这个是不是得到播放某个声音的效果时机？
            if (revealStep >= 1) // 1
                numberDrawer.drawAligned(batch, numberX, numberY, 7f, 2f, rowOneCount, 5, 0, 2);
            if (revealStep >= 2) // 2
                numberDrawer.drawAligned(batch, numberX, numberY - rowSpacing, 7f, 2f, rowTwoCount, 5, 0, 2);
            if (revealStep >= 3) // 3
                numberDrawer.drawAligned(batch, numberX, numberY - rowSpacing * 2, 7f, 2f, rowThreeCount, 5, 0, 2);
            if (revealStep >= 4) // 总共的分类，
                numberDrawer.drawAligned(batch, numberX, numberY - rowSpacing * 3, 7f, 2f, totalCount, 5, 0, 2);
            // 总共加分后得到的星星，
            if (revealStep >= 5){
                // Gold stars are spaced 2 units apart from numberX, 1.3 below the total row.
                for(int i = 0; i < starCount; i++){
                    batch.draw(goldStarImage, 2*i + numberX,
                            numberY - rowSpacing * 3 - 1.3f,
                            goldStarImage.getRegionWidth() / scale,
                            goldStarImage.getRegionHeight() / scale);
                }
                if(newRecord){
                    batch.draw(newRecordImage, newRecordBounds.x, newRecordBounds.y,
                            newRecordBounds.width, newRecordBounds.height);
                }
            }
        }else {
            batch.draw(failImage, messageBounds.x, messageBounds.y,
                    messageBounds.width, messageBounds.height);
        }
        
        // Buttons appear from step 6 on for both outcomes.
        if(revealStep >= 6){
            batch.draw(levelButton, levelBounds.x, levelBounds.y,
                    levelBounds.width, levelBounds.height);
            batch.draw(storeButton, storeBounds.x, storeBounds.y,
                    storeBounds.width, storeBounds.height);
            batch.draw(replayButton, replayBounds.x, replayBounds.y,
                    replayBounds.width, replayBounds.height);
            if(nextBounds.width > 0){
                batch.draw(nextButton, nextBounds.x, nextBounds.y,
                        nextBounds.width, nextBounds.height);
            }
        }
    }
    
    /**
     * 
     * {@link 点解事件}
     *  进入下一关
     *  重新开始
     *  回到关卡选择
     */
    public void handleTouch(float x, float y){
        // The first tap during the gift board only dismisses it.
        if(effectPhase == 1){
            effectPhase = 0;
        }else if(revealStep >= 6){
            // Taps count only once the buttons are drawn; next is tested first, and each button
            // calls one listener method: next advanceToNextLevel, level togglePause, replay
            // replay, store finishLevel.
            if(x >= nextBounds.x && x <= nextBounds.x + nextBounds.width &&
                    y >= nextBounds.y && y <= nextBounds.y + nextBounds.height){
                listener.advanceToNextLevel();
            }else if(x >= levelBounds.x && x <= levelBounds.x + levelBounds.width &&
                y >= levelBounds.y && y <= levelBounds.y + levelBounds.height) {
                listener.togglePause();
            }else if(x >= replayBounds.x && x <= replayBounds.x + replayBounds.width &&
                y >= replayBounds.y && y <= replayBounds.y + replayBounds.height) {
                listener.replay();
            }
            else if(x >= storeBounds.x && x <= storeBounds.x + storeBounds.width &&
                    y >= storeBounds.y && y <= storeBounds.y + storeBounds.height){
                listener.finishLevel();
            }
        }
    }
}
