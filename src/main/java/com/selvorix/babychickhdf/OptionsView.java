/*
 * Builds and runs an options screen as a custom Android View. The constructor picks radio-button
 * bitmaps by screen width and a font size and row pitch by screen height, then centres a text
 * block with a TextCursor. onDraw walks that cursor across three rows of two- or three-way radio
 * choices plus a reset link, and recomputes every option's hit rectangle while drawing, so the
 * touch areas always match the last drawn layout. onTouchEvent tests a press against those
 * rectangles and writes the chosen value into the shared FormSetup, then invalidates to redraw;
 * the two corner buttons and the reset link hand control back to FormSetup instead.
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

import java.io.InputStream;

class OptionsView extends View {
    /**
     * The form whose soundOn, musicOn and baseMap fields onDraw reads and onTouchEvent writes; its
     * saveSettings, closeSetup and confirmReset methods are called for the two corner buttons and
     * the reset link.
     */
    final FormSetup settings;

    private Paint paint;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    private TextCursor cursor;
    /**
     * Layout widths in pixels, fixed in the constructor from the font size and bitmap size; onDraw
     * advances the cursor by these between columns.
     */
    private int labelWidth;
    private int columnGap;
    private int radioButtonWidth;
    /**
     * The two corner-button rects get their final bounds in the constructor; the option and reset
     * rects below are rewritten on every onDraw.
     */
    private Rect leftIconRect;
    private Rect rightIconRect;
    private Rect resetRect;
    private Rect soundOnRect;
    private Rect soundOffRect;
    private Rect musicOnRect;
    private Rect musicOffRect;
    private Rect speedNormalRect;
    private Rect speedMidRect;
    private Rect speedMaxRect;

    public OptionsView(FormSetup formSetup, Context context) {
        super(context);

        settings = formSetup;
        setFocusable(true);
        setFocusableInTouchMode(true);
        InputStream stream;
        // Width tiers choose the bitmap set: 800 px or more uses the h_ images passed through
        // scaleBitmap, 480 to 799 uses the m_ images as decoded, and anything narrower the l_
        // images. A 720 px wide screen, for example, takes the m_ set.
        if (GameResources.screenWidth >= 800) {
            stream = context.getResources().openRawResource(R.drawable.h_rbtn_selected);
            selectedBitmap = GameResources.scaleBitmap(GameResources.decodeStream(stream));
            stream = context.getResources().openRawResource(R.drawable.h_rbtn_unselect);
            unselectedBitmap = GameResources.scaleBitmap(GameResources.decodeStream(stream));
        } else if (GameResources.screenWidth >= 480) {
            stream = context.getResources().openRawResource(R.drawable.m_rbtn_selected);
            selectedBitmap = GameResources.decodeStream(stream);
            stream = context.getResources().openRawResource(R.drawable.m_rbtn_unselect);
            unselectedBitmap = GameResources.decodeStream(stream);
        } else {
            stream = context.getResources().openRawResource(R.drawable.l_rbtn_selected);
            selectedBitmap = GameResources.decodeStream(stream);
            stream = context.getResources().openRawResource(R.drawable.l_rbtn_unselect);
            unselectedBitmap = GameResources.decodeStream(stream);
        }

        int fontSize;
        int lineSpacing;
        // Height tiers fix the font: up to 240 px gives 16/20, up to 320 px gives 20/25, and
        // taller screens scale 30/37 by GameResources.scale, truncated to int.
        if (GameResources.screenHeight <= 240) {
            fontSize = 16;
            lineSpacing = 20;
        } else if (GameResources.screenHeight <= 320) {
            fontSize = 20;
            lineSpacing = 25;
        } else {
            fontSize = (int) (30 * GameResources.scale);
            lineSpacing = (int) (37 * GameResources.scale);
        }
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setColor(Color.rgb(0x2E, 0x46, 0x47));
        paint.setTextSize(fontSize);

        // Centres a block 17 font sizes wide and 6 row pitches tall. For a 480x320 screen:
        // fontSize 20, so originX = (480 - 340) / 2 = 70, and originY = (320 - 150) / 2 = 85.
        int originX = (GameResources.screenWidth - fontSize * 17) / 2;
        int originY = (GameResources.screenHeight - lineSpacing * 6) / 2;
        cursor = new TextCursor();
        // The cursor's line height holds the font size and its line spacing the row pitch.
        // onDraw uses getLineSpacing() as the height of every hit rect.
        cursor.setLineHeight(fontSize);
        cursor.setLineSpacing(lineSpacing);
        cursor.setOrigin(originX, originY);
        // The return button's size, used for both corner hit areas.
        int buttonWidth = GameResources.returnButtonBitmap.getWidth();
        int buttonHeight = GameResources.returnButtonBitmap.getHeight();
        // The inset of both corner buttons from the screen edges is a tenth of the button width.
        int margin = buttonWidth / 10;
        // Label column is 5.5 font sizes and the gap after each radio label 3 font sizes; at
        // fontSize 20 that is 110 px and 60 px.
        labelWidth = (int) (fontSize * 5.5);
        columnGap = fontSize * 3;
        // Taken from the selected bitmap only and used to step past either radio image.
        this.radioButtonWidth = selectedBitmap.getWidth();
        // Bottom-left corner: inset by margin from the left and bottom edges, one button high, so
        // its bottom lands at screenHeight - margin.
        leftIconRect = new Rect(0 + margin, GameResources.screenHeight - buttonHeight - margin, buttonWidth + margin,
                GameResources.screenHeight - buttonHeight - margin + buttonHeight);
        // Bottom-right mirror of the left rect, ending margin pixels short of the right edge.
        rightIconRect = new Rect(GameResources.screenWidth - buttonWidth - margin, GameResources.screenHeight - buttonHeight - margin,
                GameResources.screenWidth - margin, GameResources.screenHeight - buttonHeight - margin + buttonHeight);
        // Zero-size placeholders until the first onDraw gives them real bounds.
        resetRect = new Rect(0, 0, 0, 0);
        soundOnRect = new Rect(0, 0, 0, 0);
        soundOffRect = new Rect(0, 0, 0, 0);
        musicOnRect = new Rect(0, 0, 0, 0);
        musicOffRect = new Rect(0, 0, 0, 0);
        speedNormalRect = new Rect(0, 0, 0, 0);
        speedMidRect = new Rect(0, 0, 0, 0);
        speedMaxRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Draws the background, the two corner buttons and the option rows, recording each option's
     * hit rect at the cursor position where its radio bitmap is drawn. Each option rect starts at
     * the radio's top-left and is radioButtonWidth + columnGap wide and one row pitch tall, so it
     * covers the radio image and its label. Text uses getCursorBottom as the baseline, while
     * bitmaps and rects use the cursor's top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(GameResources.backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(GameResources.okButtonBitmap, rightIconRect.left, rightIconRect.top, paint);
        canvas.drawBitmap(GameResources.returnButtonBitmap, leftIconRect.left, leftIconRect.top, paint);
        // The cursor keeps its position between frames and every later move is relative, so it
        // must go back to the origin before each redraw.
        cursor.resetToOrigin();
        canvas.drawText("游戏音效：", cursor.getCursorX(), cursor.getCursorBottom(), paint);

        cursor.moveBy(labelWidth, 0);
        soundOnRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        canvas.drawBitmap(settings.soundOn ? selectedBitmap : unselectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("开启", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(columnGap, 0);
        soundOffRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        // The off radio shows the inverse of the on radio, so exactly one of the pair appears
        // selected.
        canvas.drawBitmap(settings.soundOn ? unselectedBitmap : selectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("关闭", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        // Moves the cursor down to start the next option row; the same step separates all three
        // rows.
        cursor.newLine(1.5);

        canvas.drawText("背景音乐：", cursor.getCursorX(), cursor.getCursorBottom(), paint);

        cursor.moveBy(labelWidth, 0);
        musicOnRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        canvas.drawBitmap(settings.musicOn ? selectedBitmap : unselectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("开启", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(columnGap, 0);
        musicOffRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        canvas.drawBitmap(settings.musicOn ? unselectedBitmap : selectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("关闭", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.newLine(1.5);

        canvas.drawText("游戏加速：", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(labelWidth, 0);
        speedNormalRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        // Base map 0 also shows the first option as selected. Tapping that option stores 1, so 0
        // only lasts until the user picks a speed.
        canvas.drawBitmap(settings.baseMap == 0 || settings.baseMap == 1 ? selectedBitmap : unselectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("一般 ", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(columnGap, 0);
        speedMidRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        // Only 1 (or 0), 2 and 3 select a speed radio; any other baseMap value leaves all three
        // unselected.
        canvas.drawBitmap(settings.baseMap == 2 ? selectedBitmap : unselectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("中等", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(columnGap, 0);
        speedMaxRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + radioButtonWidth + columnGap, cursor.getCursorY() + cursor.getLineSpacing());
        canvas.drawBitmap(settings.baseMap == 3 ? selectedBitmap : unselectedBitmap, cursor.getCursorX(), cursor.getCursorY(), paint);

        cursor.moveBy(radioButtonWidth, 0);
        canvas.drawText("最高", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.newLine(1.5);

        canvas.drawText("重置游戏：", cursor.getCursorX(), cursor.getCursorBottom(), paint);
        cursor.moveBy(labelWidth, 0);
        String promptStr = "清除游戏得分，请按这里 ";
        // The link's width is estimated as the font size times the character count, which fits
        // characters roughly one em wide. The prompt has 12 characters including its trailing
        // space, so at fontSize 20 the rect is 240 px wide.
        resetRect.set(cursor.getCursorX(), cursor.getCursorY(), cursor.getCursorX() + cursor.getLineHeight() * promptStr.length(),
                cursor.getCursorY() + cursor.getLineSpacing());
        // The shared paint is switched to a link colour with underline and restored right after;
        // without the restore, the next frame's labels would draw underlined in the link colour.
        paint.setColor(Color.rgb(0x24, 0x50, 0x99));
        paint.setUnderlineText(true);
        canvas.drawText(promptStr, cursor.getCursorX(), cursor.getCursorBottom(), paint);
        paint.setColor(Color.rgb(0x2E, 0x46, 0x47));
        paint.setUnderlineText(false);
    }

    /**
     * Acts only on ACTION_DOWN and tests the rects in a fixed order, so the first match wins.
     * Every bound is compared inclusively on all four edges, unlike Rect.contains, which excludes
     * the right and bottom edges. Option taps only change the in-memory FormSetup fields and
     * request a redraw. Returning true for every event keeps this view receiving the rest of each
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchX >= rightIconRect.left && touchX <= rightIconRect.right && touchY >= rightIconRect.top && touchY <= rightIconRect.bottom) {
                    settings.saveSettings();
                } else if (touchX >= leftIconRect.left && touchX <= leftIconRect.right && touchY >= leftIconRect.top && touchY <= leftIconRect.bottom) {
                    settings.closeSetup();
                } else if (touchX >= soundOnRect.left && touchX <= soundOnRect.right && touchY >= soundOnRect.top && touchY <= soundOnRect.bottom) {
                    settings.soundOn = true;
                    invalidate();
                } else if (touchX >= soundOffRect.left && touchX <= soundOffRect.right && touchY >= soundOffRect.top && touchY <= soundOffRect.bottom) {
                    settings.soundOn = false;
                    invalidate();
                } else if (touchX >= musicOnRect.left && touchX <= musicOnRect.right && touchY >= musicOnRect.top && touchY <= musicOnRect.bottom) {
                    settings.musicOn = true;
                    invalidate();
                } else if (touchX >= musicOffRect.left && touchX <= musicOffRect.right && touchY >= musicOffRect.top && touchY <= musicOffRect.bottom) {
                    settings.musicOn = false;
                    invalidate();
                } else if (touchX >= speedNormalRect.left && touchX <= speedNormalRect.right && touchY >= speedNormalRect.top && touchY <= speedNormalRect.bottom) {
                    // Tapping the first speed option stores 1, never 0.
                    settings.baseMap = 1;
                    invalidate();
                } else if (touchX >= speedMidRect.left && touchX <= speedMidRect.right && touchY >= speedMidRect.top && touchY <= speedMidRect.bottom) {
                    settings.baseMap = 2;
                    invalidate();
                } else if (touchX >= speedMaxRect.left && touchX <= speedMaxRect.right && touchY >= speedMaxRect.top && touchY <= speedMaxRect.bottom) {
                    settings.baseMap = 3;
                    invalidate();
                } else if (touchX >= resetRect.left && touchX <= resetRect.right && touchY >= resetRect.top && touchY <= resetRect.bottom) {
                    settings.confirmReset();
                }

                break;
            default:
                break;
        }
        return true;
    }
}
