/*
 * Tracks a text position for canvas drawing: an origin, a current top-left cursor, and a bottom
 * equal to cursor Y plus lineHeight, which callers use as the text baseline. setOrigin moves the
 * cursor to the origin, and newLine returns to the origin's x and steps down by lineSpacing.
 */
package com.selvorix.babychickhdf;

import android.graphics.Point;

public class TextCursor {
    private int lineHeight = 0;
    private int lineSpacing = 0;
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
     * cursorBottom is refreshed only here, through setCursorY, so a new lineHeight takes effect at
     * the next move. Set the height before setOrigin, as AboutView does.
     */
    private void updateBottom() {
        this.cursorBottom = this.cursorY + this.lineHeight;
    }

    public void resetToOrigin() {
        this.setCursorX(this.origin.x);
        this.setCursorY(this.origin.y);
    }

    /**
     * Returns to origin.x and advances by lineSpacing times lines, truncated: lineSpacing 30 and
     * 1.5 lines move 45.
     */
    public void newLine(double lines) {
        this.setCursorX(this.origin.x);
        // A negative line count moves up. The cast truncates toward zero, so 0.5 lines at spacing
        // 15 move 7.
        int offset = (int) (this.lineSpacing * lines);
        this.setCursorY(this.cursorY + offset);
    }

    /**
     * Unlike newLine, x moves relative to the cursor as well, and lineSpacing is not used.
     */
    public void moveBy(int dx, int dy) {
        this.setCursorX(this.cursorX + dx);
        this.setCursorY(this.cursorY + dy);
    }

    /**
     * Non-positive heights are ignored; returns the height now in effect. setLineSpacing works the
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

    public int setLineSpacing(int width) {
        int value = this.lineSpacing;
        if (width > 0) {
            value = width;
        }

        this.lineSpacing = value;
        return value;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public void setOrigin(int x, int y) {
        this.origin.x = x;
        this.origin.y = y;
        this.resetToOrigin();
    }
}
