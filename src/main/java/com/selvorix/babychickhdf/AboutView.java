/*
 * Full-screen about page drawn on a canvas. The constructor sizes the font and line spacing from
 * GameResources' screen height and scale, centers a text block, and places a return button at the
 * bottom left. onDraw then paints the background, the button and a fixed column of label lines
 * using a TextCursor. GameResources.initScreen must have run first, because its screen size, scale
 * and button bitmap are read here. The license line appears only when GameSave.isLicensed() holds;
 * the constructor and onDraw each ask it, so the centering matches the drawing only while that
 * answer stays the same.
 */
package com.selvorix.babychickhdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class AboutView extends View {
    final FormAbout owner;
    private Paint paint;
    private TextCursor cursor;
    private Rect buttonRect;

    public AboutView(FormAbout about, Context context) {
        super(context);
        this.owner = about;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // lineCount is used only to center the block vertically. Unlicensed drawing advances 1 + 1
        // + 1.5 + 6 = 9.5 spacings plus one line height, rounded up to 10. The license line adds
        // 1.5 more, giving 11, rounded to 12.
        int lineCount = 10;
        if (GameSave.isLicensed()) {
            lineCount = 12;
        }

        int textSize;
        int lineSpacing;
        // Screens up to 240 or 320 pixels high use fixed sizes and ignore scale. Taller ones
        // multiply 24 and 30 by scale: on a 1280x720 screen scale is about 1.499, giving text 35
        // and spacing 44 after truncation.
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

        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setAlpha(255);
        this.paint.setColor(Color.rgb(46, 70, 71));
        this.paint.setTextSize(textSize);
        // Text block is centered for 21 characters per line
        int textWidth = 21 * textSize;
        // Example with width 854 and textSize 24: textWidth is 504, so originX is 175.
        int originX = (GameResources.screenWidth - textWidth) / 2;
        // Example with height 480, spacing 30, unlicensed: (480 - 300) / 2 = 90.
        int originY = (GameResources.screenHeight - lineCount * lineSpacing) / 2;
        this.cursor = new TextCursor();
        // lineHeight equals the text size, so the baseline sits one text height below the line
        // top; lineSpacing is what newLine advances by.
        this.cursor.setLineHeight(textSize);
        this.cursor.setLineSpacing(lineSpacing);
        this.cursor.setOrigin(originX, originY);
        int buttonWidth = GameResources.returnButtonBitmap.getWidth();
        int buttonHeight = GameResources.returnButtonBitmap.getHeight();
        // The margin is a tenth of the button width. A 100x50 button on a 480-high screen gives
        // the rect (10, 420, 110, 470), inset by the margin from the left and bottom edges.
        int margin = buttonWidth / 10;
        int left = margin + 0;
        int top = GameResources.screenHeight - buttonHeight - margin;
        this.buttonRect = new Rect(left, top, buttonWidth + left, buttonHeight + top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(GameResources.backgroundBitmap, 0.0F, 0.0F, this.paint);
        canvas.drawBitmap(GameResources.returnButtonBitmap, this.buttonRect.left, this.buttonRect.top, this.paint);
        this.paint.setColor(Color.rgb(46, 70, 71));
        // Resetting on every frame is needed because newLine moves relative to the current
        // position; without it each redraw would start below the previous one.
        this.cursor.resetToOrigin();
        canvas.drawText("\u6E38\u620F\u540D\u79F0\uFF1A" + this.owner.appName, this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u6E38\u620F\u7248\u672C\uFF1A" + this.owner.versionName, this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u6E38\u620F\u7C7B\u578B\uFF1A\u76CA\u667A\u7C7B", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        // The license line sits half a spacing lower than a normal line, and the block after it
        // also starts 1.5 spacings down.
        if (GameSave.isLicensed()) {
            this.cursor.newLine(1.5D);
            canvas.drawText("\u60A8\u5DF2\u8D2D\u4E70\u672C\u4EA7\u54C1\uFF0C\u611F\u8C22\u652F\u6301\uFF01", (float) this.cursor.getCursorX(), (float) this.cursor.getCursorBottom(), this.paint);
        }

        this.cursor.newLine(1.5D);
        canvas.drawText("\u516C\u53F8\u540D\u79F0\uFF1A\u793A\u4F8B\u6E38\u620F\u5DE5\u4F5C\u5BA4", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u8054\u7CFB\u6211\u4EEC\uFF1Asupport@studio.example", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u5BA2\u670D\u7535\u8BDD\uFF1A13000000000", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u514D\u8D23\u58F0\u660E\uFF1A\u672C\u6E38\u620F\u7684\u7248\u6743\u5F52\u793A\u4F8B\u6E38\u620F\u5DE5\u4F5C\u5BA4", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u6240\u6709\uFF0C\u6E38\u620F\u4E2D\u7684\u6587\u5B57\u3001\u56FE\u7247\u7B49\u5185\u5BB9\u5747", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u4E3A\u6E38\u620F\u7248\u6743\u6240\u6709\u8005\u7684\u4E2A\u4EBA\u6001\u5EA6\u6216\u7ACB\u573A\uFF0C\u4E2D\u56FD\u7535\u4FE1", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
        this.cursor.newLine(1.0D);
        canvas.drawText("\u5BF9\u6B64\u4E0D\u627F\u62C5\u4EFB\u4F55\u6CD5\u5F8B\u8D23\u4EFB\u3002", this.cursor.getCursorX(), this.cursor.getCursorBottom(), this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        switch (event.getAction()) {
            // A press anywhere on the view closes the page, not only inside buttonRect; this case
            // falls through to the shared return true.
            case MotionEvent.ACTION_DOWN:
                this.owner.finish();
            default:
                return true;
        }
    }
}
