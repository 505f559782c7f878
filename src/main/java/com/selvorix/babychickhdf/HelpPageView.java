/*
 * Shows a four-page help screen as a custom View, with a close button, previous and next page
 * buttons and a "page X of Y" label, and reacts to taps on those buttons. The constructor runs
 * once. It picks the button bitmaps by screen width and the text sizes by screen height, then
 * works out every rectangle that drawing and hit tests share. onTouchEvent changes currentPage and
 * calls invalidate. onDraw then repaints the buttons and the label, and draws that page's fixed
 * lines through the shared TextCursor. The close button calls finish on the owning FormHelp.
 */
package com.selvorix.babychickhdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class HelpPageView extends View {
    /**
     * Owning form; the close button ends the help screen by calling its finish method.
     */
    final FormHelp helpForm;
    /**
     * One-based page index. The touch handler keeps it within 1..pageCount, and onDraw has text
     * only for values 1 to 4.
     */
    private int currentPage;
    /**
     * Set to 4 in the constructor. It must match the number of page branches in onDraw, or pages
     * would show only the buttons and label.
     */
    private int pageCount;
    private Paint textPaint;
    private Paint headingPaint;
    /**
     * One cursor is shared by every page and kept across onDraw calls. This is why each page
     * branch resets it before drawing.
     */
    private TextCursor textLayout;
    private Rect pageLabelRect;
    private Rect closeButtonRect;
    /**
     * These bounds serve both drawing and hit testing, so the tappable area always matches where
     * the bitmap is drawn.
     */
    private Rect prevButtonRect;
    private Rect nextButtonRect;
    private Bitmap pageUpBitmap;
    private Bitmap pageDownBitmap;

    public HelpPageView(FormHelp help, Context context) {
        super(context);
        helpForm = help;
        // Makes the view focusable, including in touch mode, so it can take focus on a touch
        // screen.
        setFocusable(true);
        setFocusableInTouchMode(true);

        currentPage = 1;
        pageCount = 4;

        // Page button images are chosen by screen width
        if (GameResources.screenWidth >= 800) {
            // Only this branch for the widest screens passes the decoded bitmaps through
            // scaleBitmap. The other two branches use the decoded images as they are.
            pageUpBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.h_btn_pageup1)));
            pageDownBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.h_btn_pagedown1)));
        } else if (GameResources.screenWidth >= 480) {
            pageUpBitmap = GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.m_btn_pageup1));
            pageDownBitmap = GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.m_btn_pagedown1));
        } else {
            pageUpBitmap = GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.l_btn_pageup1));
            pageDownBitmap = GameResources.decodeStream(context.getResources()
                .openRawResource(R.drawable.l_btn_pagedown1));
        }

        int textSize;
        int lineSpacing;

        // Text metrics step by screen height. Above 320 they follow GameResources.scale, truncated
        // to int; for example, scale 1.5 gives textSize 36 and lineSpacing 45.
        if (GameResources.screenHeight <= 240) {
            textSize = 12;
            lineSpacing = 15;
        } else if (GameResources.screenHeight <= 320) {
            textSize = 16;
            lineSpacing = 20;
        } else {
            textSize = (int) (24.0F * GameResources.scale);
            lineSpacing = (int) (30.0F * GameResources.scale);
        }

        // Create paint styles for rendering
        textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setAlpha(255);
        // Body and heading text use the same colour and differ only in size.
        textPaint.setColor(Color.rgb(0x2e, 0x46, 0x47));
        textPaint.setTextSize(textSize);

        headingPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        headingPaint.setAntiAlias(true);
        headingPaint.setAlpha(255);
        headingPaint.setColor(Color.rgb(0x2e, 0x46, 0x47));
        // The heading is 1.25 times the body size, truncated to an int; a textSize of 16 gives a
        // heading size of 20.
        headingPaint.setTextSize((int) (textSize * 1.25));

        // Layout constants
        int originX = (GameResources.screenWidth - (21 * textSize)) / 2;
        // These centre a text block taken as 21 textSize wide and 14 lineSpacing high. On a 480x320
        // screen with textSize 16 and lineSpacing 20, the origin is ((480-336)/2, (320-280)/2) =
        // (72, 20).
        int originY = (GameResources.screenHeight - (14 * lineSpacing)) / 2;

        // Calculate frame rectangle
        textLayout = new TextCursor();
        // The cursor gets the text size as its line height and lineSpacing as its step, so each
        // newLine multiplier scales lineSpacing.
        textLayout.setLineHeight(textSize);
        textLayout.setLineSpacing(lineSpacing);
        textLayout.setOrigin(originX, originY);

        // Calculate the bounds for drawn elements.
        int closeButtonWidth = GameResources.returnButtonBitmap.getWidth();
        int closeButtonHeight = GameResources.returnButtonBitmap.getHeight();

        // A tenth of the return button's width serves as the margin between the buttons and the
        // screen edges. For example, a 60 px wide button gives a 6 px margin.
        int pageButtonSpacing = closeButtonWidth / 10;

        // The label width is only an estimate of six textSize units, used to centre the label's
        // left edge. With textSize 16 on a 480 wide screen, the left edge is (480-96)/2 = 192.
        int labelWidth = textSize * 6;
        int labelLeft = (GameResources.screenWidth - labelWidth) / 2;
        // labelTop is used as a text baseline, so the page label sits half a lineSpacing above the
        // bottom edge. Only the left and top of pageLabelRect are ever read.
        int labelTop = GameResources.screenHeight - (lineSpacing / 2);
        pageLabelRect = new Rect(labelLeft, labelTop, GameResources.gameWidth, GameResources.gameHeight);

        int closeButtonLeft = pageButtonSpacing + 0;
        // Places the close button in the bottom-left corner, inset by the margin from both the
        // left and bottom edges.
        int closeButtonTop = GameResources.screenHeight - closeButtonHeight - pageButtonSpacing;
        closeButtonRect = new Rect(closeButtonLeft, closeButtonTop, closeButtonLeft + closeButtonWidth, closeButtonTop
                + closeButtonHeight);

        int pageUpWidth = pageUpBitmap.getWidth();
        int pageUpHeight = pageUpBitmap.getHeight();

        int pageUpLeft = pageButtonSpacing + 0;
        // Centres the previous button vertically; for example, a 60 px tall bitmap on a 320 px
        // screen gets a top of 130.
        int pageUpTop = (GameResources.screenHeight - pageUpHeight) / 2;
        prevButtonRect = new Rect(pageUpLeft, pageUpTop, pageUpLeft + pageUpWidth, pageUpTop + pageUpHeight);

        int pageDownWidth = pageDownBitmap.getWidth();
        int pageDownHeight = pageDownBitmap.getHeight();

        // The next button shares the vertical position of the previous button
        int pageDownLeft = GameResources.screenWidth - pageButtonSpacing - pageDownWidth;
        // Both page buttons are centred on the screen height using the previous bitmap's height.
        // They line up exactly only when the two bitmaps are the same height.
        int pageDownTop = pageUpTop;
        // Right-aligned by subtracting the margin and the bitmap width from the screen width.
        nextButtonRect = new Rect(pageDownLeft, pageDownTop, pageDownLeft + pageDownWidth, pageDownTop + pageDownHeight);
    }

    /**
     * Layers are drawn in order, so each one covers the earlier ones: black fill, background,
     * close button, page buttons, page label, then the page text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Clear the background
        canvas.drawColor(Color.BLACK);
        // textPaint is passed to every drawBitmap call, so its full alpha and bitmap-filter flag
        // apply to the images.
        canvas.drawBitmap(GameResources.backgroundBitmap, 0.0F, 0.0F, textPaint);

        canvas.drawBitmap(GameResources.returnButtonBitmap, closeButtonRect.left, closeButtonRect.top, textPaint);

        // Draw necessary images
        if (currentPage > 1) {
            canvas.drawBitmap(pageUpBitmap, prevButtonRect.left, prevButtonRect.top, textPaint);
        }

        if (currentPage < pageCount) {
            canvas.drawBitmap(pageDownBitmap, nextButtonRect.left, nextButtonRect.top, textPaint);
        }

        // The label shows the current page and the total. It is drawn with its left edge and
        // baseline at the rectangle's left and top.
        canvas.drawText("第" + Integer.toString(currentPage) + "页/共" + Integer.toString(pageCount) + "页",
                pageLabelRect.left, pageLabelRect.top, textPaint);

        // One branch per page; a currentPage outside 1..4 would draw no text.
        if (currentPage == 1) {
            // Setup page 1 text
            textLayout.resetToOrigin();
            // Nothing in this view measures text width, so each line is pre-broken by hand to fit
            // the 21-textSize block assumed in the constructor. The text is drawn with the
            // cursor's bottom as the baseline. A newLine(1.5) follows the heading and separates
            // paragraphs, while newLine(1.0) separates lines within a paragraph.
            canvas.drawText("游戏简介：", textLayout.getCursorX(), textLayout.getCursorBottom(), headingPaint);
            textLayout.newLine(1.5);
            canvas.drawText("这是一款充满童趣的卡通益智游戏，快来用你手", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("中的大炮去帮助鸡宝宝回到妈妈的怀抱，赶走老", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("鹰这个坏蛋，让鸡宝宝快乐成长。", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("这里有四季如画的精美画面，有可爱风趣的卡通", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("形象，有楚楚动人的真人配音，还有各种神奇功", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("能的炮弹。", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("《鸡宝宝》源于“老鹰捉小鸡”的游戏，弥漫着", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("浓郁的怀旧情调，你会在这样的场景里想起童年", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("的往事……", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
        } else if (currentPage == 2) {
            // Setup page 2 text
            textLayout.resetToOrigin();
            // Page 2 uses the same pattern as page 1: heading, a 1.5 step, then paragraphs of
            // 1.0-spaced lines.
            canvas.drawText("操作说明：", textLayout.getCursorX(), textLayout.getCursorBottom(), headingPaint);
            textLayout.newLine(1.5);
            canvas.drawText("用大炮发射炮弹用来撞击物体，使之移动位置。", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("手指触摸屏幕确定炮弹发射的方向，发射前显示", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("的炮弹飞行模拟轨迹可以帮助你瞄准目标。", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("瞄准点离炮口的距离决定了发射炮弹的速度，距", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("离越远，速度越快，撞击力也越强。", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("当相同颜色的鸡宝宝和鸡妈妈相碰时，鸡妈妈会", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("把鸡宝宝抱入怀里，两种颜色的鸡妈妈都把各自", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("的鸡宝宝抱入怀里后，本关任务完成。", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("若鸡宝宝或鸡妈妈坠落至画面以外，则游戏失败，", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("若鸡宝宝碰到老鹰，会被老鹰吃掉，也将导致游", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("戏失败。", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
        } else if (currentPage == 3) {
            // Setup page 3 text
            textLayout.resetToOrigin();
            // Page 3 has only two short paragraphs, so it uses less of the 14-lineSpacing block
            // than the other pages.
            canvas.drawText("游戏奖励：", textLayout.getCursorX(), textLayout.getCursorBottom(), headingPaint);
            textLayout.newLine(1.5);
            canvas.drawText("游戏关卡任务完成后，完成过程中获得的鸡蛋将", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("作为奖品，可以用来换取特殊功能的炮弹。", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("在商店里有各种特殊功能的炮弹，这些炮弹对完", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("成游戏关卡任务会很有帮助。", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
        } else if (currentPage == 4) {
            // Setup page 4 text
            textLayout.resetToOrigin();
            // Page 4 is the longest: the heading plus eleven lines in four paragraphs.
            canvas.drawText("使用炮弹：", textLayout.getCursorX(), textLayout.getCursorBottom(), headingPaint);
            textLayout.newLine(1.5);
            canvas.drawText("大炮预设炮弹为棉花弹，这是免费的，你可以随", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("便用。商店中的炮弹购买权限是随游戏进程逐个", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("开放的，在游戏赠送过你某一种炮弹后，该炮弹", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("的购买权限随之开放。", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("游戏画面底部会陈列显示你可以使用的所有炮弹", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("图案，特殊炮弹图案上的数字代表你拥有该种炮", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("弹的数量。", textLayout.getCursorX(), textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.5);
            canvas.drawText("点击炮弹图案，选择待发弹。单击选择炮弹，出", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("现黄色选中框，发射一发后，选中框自动回到棉", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("花弹。双击选择炮弹，出现蓝色选中框，你可以", textLayout.getCursorX(),
                    textLayout.getCursorBottom(), textPaint);
            textLayout.newLine(1.0);
            canvas.drawText("连续发射该种炮弹，无需再次选择。", textLayout.getCursorX(), textLayout.getCursorBottom(),
                    textPaint);
        }
    }

    /**
     * Handles only ACTION_DOWN, so a button acts as soon as the finger lands rather than on
     * release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // The checks run in order, close first, then previous, then next, so if rectangles
        // overlapped on a small screen the earlier one would win. Bounds are inclusive on all four
        // edges.
        switch (event.getAction()) {
        // When finger is pressed
            case MotionEvent.ACTION_DOWN:
                // Check if close button pressed
                if (eventX >= closeButtonRect.left && eventX <= closeButtonRect.right && eventY >= closeButtonRect.top
                        && eventY <= closeButtonRect.bottom) {
                    // Close the help screen
                    helpForm.finish();
                }
                // Check if prev page button pressed
                else if (eventX >= prevButtonRect.left && eventX <= prevButtonRect.right
                        && eventY >= prevButtonRect.top && eventY <= prevButtonRect.bottom) {
                    // Go to previous page
                    if (currentPage > 1) {
                        // The button is hidden on page 1 but its rectangle still takes taps. This
                        // guard keeps the index from dropping below 1.
                        currentPage -= 1;
                        // Marks the view dirty so onDraw runs again with the new page.
                        invalidate();
                    }
                }
                // Check if next page button pressed
                else if (eventX >= nextButtonRect.left && eventX <= nextButtonRect.right
                        && eventY >= nextButtonRect.top && eventY <= nextButtonRect.bottom) {
                    // Go to next page
                    if (currentPage < pageCount) {
                        // Same guard at the upper end: a tap on the hidden next button on the last
                        // page leaves the index at pageCount.
                        currentPage += 1;
                        invalidate();
                    }
                }

                break;
        }

        // Returns true for every event, so the view keeps receiving the rest of each gesture even
        // when no button was hit.
        return true;
    }
}
