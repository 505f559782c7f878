/*
 * Static holder for screen geometry, shared bitmaps and background music, filled by initScreen
 * from an Activity and read directly by views such as AboutView. initScreen measures the display
 * and derives the game area, offsets and scale. It then picks one of three bitmap sets by width
 * and resizes them with cropBitmap and scaleBitmap; both read the screen fields, so those must be
 * set first. Finally it sets up the single music player, which playMusic, pauseMusic and
 * releaseMusic then drive, keeping the playback position across a stop.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.Window;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class GameResources {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int gameWidth = 0;
    public static int gameHeight = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static float scale = 0.0F;
    public static Bitmap backgroundBitmap = null;
    public static Bitmap returnButtonBitmap = null;
    public static Bitmap okButtonBitmap = null;
    public static Bitmap egameLogoBitmap = null;
    public static Bitmap bomberLogoBitmap = null;
    private static int startMode = 0;
    private static int pageIndex = 0;
    private static MediaPlayer musicPlayer = null;
    private static int musicPosition = 0;
    private static boolean checksumValid = false;
    /**
     * Each entry doubles the one before it.
     */
    public static final int[] bonusScores = new int[]{10, 20, 40, 80, 160};

    /**
     * scale and the bitmaps are not touched here; initScreen replaces them right after calling
     * this.
     */
    public static void reset() {
        screenWidth = 0;
        screenHeight = 0;
        gameWidth = 0;
        gameHeight = 0;
        offsetX = 0;
        offsetY = 0;
        startMode = 0;
        pageIndex = 0;
        checksumValid = false;
    }

    public static void initScreen(Activity activity) {
        reset();
        Window window = activity.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // At 854 pixels or wider, the game area is fixed at 854x480, centered horizontally and
        // aligned to the bottom: a 1280x720 screen gives offsetX 213 and offsetY 240. Narrower
        // screens use the whole screen with no offset.
        if (screenWidth >= 854) {
            gameWidth = 854;
            gameHeight = 480;
            offsetX = (screenWidth - gameWidth) / 2;
            offsetY = screenHeight - gameHeight;
        } else {
            gameWidth = screenWidth;
            gameHeight = screenHeight;
            offsetX = 0;
            offsetY = 0;
        }

        // scale rises above 1 only past 854 pixels wide: 1280 gives 1280 / 854, about 1.499, and
        // exactly 854 gives 1.
        if (screenWidth > 854) {
            scale = screenWidth / 854.0F;
        } else {
            scale = 1.0F;
        }

        // Width picks the asset tier: 800 and up uses the h_ set, 480 to 799 the m_ set, and
        // anything narrower the l_ set. Only the h_ buttons pass through scaleBitmap, which
        // changes them only past 854 wide.
        if (screenWidth >= 800) {
            backgroundBitmap = cropBitmap(decodeStream(activity.getResources().openRawResource(R.drawable.h_bg_all)));
            returnButtonBitmap = scaleBitmap(decodeStream(activity.getResources().openRawResource(R.drawable.h_btn_return)));
            okButtonBitmap = scaleBitmap(decodeStream(activity.getResources().openRawResource(R.drawable.h_btn_ok)));
        } else if (screenWidth >= 480) {
            backgroundBitmap = cropBitmap(decodeStream(activity.getResources().openRawResource(R.drawable.m_bg_all)));
            returnButtonBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.m_btn_return));
            okButtonBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.m_btn_ok));
        } else {
            backgroundBitmap = cropBitmap(decodeStream(activity.getResources().openRawResource(R.drawable.l_bg_all)));
            returnButtonBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.l_btn_return));
            okButtonBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.l_btn_ok));
        }

        Matrix matrix = new Matrix();
        egameLogoBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.a_egame));
        // On narrower screens the logos shrink by a fixed factor: half below 480, about two thirds
        // from 480 to 799. The matrix is reset each time because postScale multiplies onto
        // whatever it already holds.
        if (screenWidth < 800) {
            matrix.reset();
            if (screenWidth < 480) {
                matrix.postScale(0.5F, 0.5F);
            } else {
                matrix.postScale(0.667F, 0.667F);
            }

            egameLogoBitmap = Bitmap.createBitmap(egameLogoBitmap, 0, 0, egameLogoBitmap.getWidth(), egameLogoBitmap.getHeight(), matrix, true);
        } else {
            egameLogoBitmap = scaleBitmap(egameLogoBitmap);
        }

        bomberLogoBitmap = decodeStream(activity.getResources().openRawResource(R.drawable.a_bomber));
        if (screenWidth < 800) {
            matrix.reset();
            if (screenWidth < 480) {
                matrix.postScale(0.5F, 0.5F);
            } else {
                matrix.postScale(0.672F, 0.672F);
            }

            bomberLogoBitmap = Bitmap.createBitmap(bomberLogoBitmap, 0, 0, bomberLogoBitmap.getWidth(), bomberLogoBitmap.getHeight(), matrix, true);
        } else {
            bomberLogoBitmap = scaleBitmap(bomberLogoBitmap);
        }

        // Byte-sum check of the bundled logo resource
        byte[] buffer = new byte[10240];

        try {
            // A single read fills at most the 10240-byte buffer and may return fewer bytes than
            // the resource holds. The check passes only when read returns exactly 5098 and the sum
            // of those bytes matches. Java bytes are signed, from -128 to 127, so the sum can be
            // negative. Any exception leaves checksumValid false.
            if (activity.getResources().openRawResource(R.drawable.a_bomber).read(buffer) == 5098) {
                int sum = 0;
                for (int index = 0; index < 5098; index++) {
                    sum += buffer[index];
                }

                if (sum == -3850) {
                    checksumValid = true;
                }
            }
        } catch (Exception e) {
        }

        initMusic(activity);
    }

    public static boolean isChecksumValid() {
        return checksumValid;
    }

    private static void initMusic(Activity activity) {
        // A new player is created on every call and the saved position restarts at 0. If opening
        // the asset or setting the data source fails, the player has no source, and the exception
        // from prepare in playMusic is swallowed, so no music plays.
        musicPlayer = new MediaPlayer();
        musicPosition = 0;

        try {
            AssetFileDescriptor descriptor = activity.getAssets().openFd("data/music/1.mp3");
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            long startOffset = descriptor.getStartOffset();
            long length = descriptor.getLength();
            musicPlayer.setDataSource(fileDescriptor, startOffset, length);
            // The player keeps its own copy of the descriptor.
            descriptor.close();
        } catch (Exception e) {
        }

    }

    public static void playMusic() {
        if (GameSave.isMusicOn()) {
            try {
                if (!musicPlayer.isPlaying()) {
                    // prepare is needed each time because pauseMusic stops the player, and a
                    // stopped MediaPlayer must be prepared again before it can seek or start.
                    musicPlayer.prepare();
                    musicPlayer.setLooping(true);
                    musicPlayer.seekTo(musicPosition);
                    musicPlayer.start();
                }
            } catch (Exception e) {
            }

        }
    }

    public static void pauseMusic() {
        try {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                // The position is read before stop; after stop and a new prepare, playback would
                // otherwise restart from the beginning, so playMusic seeks back to it.
                musicPosition = musicPlayer.getCurrentPosition();
                musicPlayer.stop();
            }
        } catch (Exception e) {
        }

    }

    public static void releaseMusic() {
        try {
            pauseMusic();
            // After release the player cannot be used again until initMusic creates a new one.
            musicPlayer.release();
        } catch (Exception e) {
        }

    }

    /** Decodes a bitmap resource stream and closes it. */
    static Bitmap decodeStream(InputStream stream) {
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    // Crops centered horizontally and bottom-aligned, or stretches when the bitmap is smaller than the screen
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int targetWidth = screenWidth;
        int targetHeight = screenHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 1280x800 bitmap on an 800x480 screen gives left 240 and top 320, keeping the
        // centered bottom strip. An 800x480 bitmap on an 854x480 screen gives left -27, so it is
        // stretched by 854/800 across and by 1 down instead.
        int left = (width - targetWidth) / 2;
        int top = height - targetHeight;
        Bitmap result;
        if (left >= 0 && top >= 0) {
            result = Bitmap.createBitmap(bitmap, left, top, targetWidth, targetHeight);
        } else {
            Matrix matrix = new Matrix();
            float scaleX = (float) targetWidth / (float) width;
            float scaleY = (float) targetHeight / (float) height;
            matrix.postScale(scaleX, scaleY);
            result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = bitmap;
        // At 854 pixels wide or less, the same bitmap object is returned unchanged.
        if (screenWidth > 854) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return result;
    }

    public static void setStartMode(int index) {
        startMode = index;
    }

    public static int getStartMode() {
        return startMode;
    }
}
