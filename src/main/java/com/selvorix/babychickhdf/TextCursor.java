package com.selvorix.babychickhdf;

import android.graphics.Point;

/**
 * Tracks a drawing position; cursorBottom is cursorY plus lineHeight and is used as the text
 * baseline.
 */
public class TextCursor {
    private int lineHeight = 0;
    private int charWidth = 0;
    private Point origin = new Point();
    private int cursorX;
    private int cursorY;
    private int cursorBottom;

    public TextCursor() {
        this.origin.x = 0;
        this.origin.y = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.cursorBottom = 0;
    }

    public int getCursorX() {
        return this.cursorX;
    }

    public int getCursorY() {
        return this.cursorY;
    }

    public int getCursorBottom() {
        return this.cursorBottom;
    }

    public void setCursorX(int x) {
        this.cursorX = x;
    }

    public void setCursorY(int y) {
        this.cursorY = y;
        this.updateBottom();
    }

    /**
     * Refreshed only through setCursorY, so after setLineHeight the bottom is stale until the
     * cursor moves.
     */
    private void updateBottom() {
        this.cursorBottom = this.cursorY + this.lineHeight;
    }

    public void resetToOrigin() {
        int value = this.origin.x;
        this.setCursorX(value);
        value = this.origin.y;
        this.setCursorY(value);
    }

    /**
     * Returns to origin.x and advances by charWidth times lines, truncated: charWidth 30 and 1.5
     * lines move 45.
     */
    public void newLine(double lines) {
        int x = this.origin.x;
        this.setCursorX(x);
        int y = this.cursorY;
        int offset = (int) ((double) this.charWidth * lines);
        this.setCursorY(y + offset);
    }

    public void moveBy(int dx, int dy) {
        int value = this.cursorX;
        this.setCursorX(value + dx);
        value = this.cursorY;
        this.setCursorY(value + dy);
    }

    /**
     * Non-positive heights are ignored; returns the height now in effect. setCharWidth works the
     * same way.
     */
    public int setLineHeight(int height) {
        int value = this.lineHeight;
        if (height > 0) {
            value = height;
        }

        this.lineHeight = value;
        return value;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }

    public int setCharWidth(int width) {
        int value = this.charWidth;
        if (width > 0) {
            value = width;
        }

        this.charWidth = value;
        return value;
    }

    public int getCharWidth() {
        return this.charWidth;
    }

    /**
     * Also moves the cursor to the new origin.
     */
    public void setOrigin(int x, int y) {
        this.origin.x = x;
        this.origin.y = y;
        this.resetToOrigin();
    }
}
