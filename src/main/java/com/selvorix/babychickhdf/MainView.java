/*
 * Draws the launcher menu and turns touches into calls on BabyChickMain. The constructor picks one
 * of three bitmap sets by screen width, then computes every rectangle once, mostly from the exit
 * button's size and the screen size. While ready is false, only a centred logo on white is shown;
 * ReadyRunnable or the first touch ends that. After that, touches are tested against the
 * rectangles in a fixed order, and popupOpen decides whether the store, setup, help and about
 * buttons are drawn and respond.
 */
package com.selvorix.babychickhdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MainView extends View {

	final BabyChickMain activity;
	private Paint paint;
	private Bitmap backgroundBitmap, welcomeBitmap, startButtonBitmap, exitButtonBitmap,
			storeButtonBitmap, setupButtonBitmap, helpButtonBitmap, aboutButtonBitmap,
			popupButtonBitmap, popoffButtonBitmap, popupBackgroundBitmap;
	
	/**
	 * onDraw uses only left and top to place bitmaps, while onTouchEvent tests all four edges
	 * inclusively.
	 */
	private Rect loadingRect, welcomeRect, startRect, exitRect, popupBackgroundRect,
			storeRect, setupRect, helpRect, aboutRect, popupToggleRect, bomberLogoRect, websiteRect;
	/**
	 * True while the row of store, setup, help and about buttons is shown; every branch that
	 * leaves the menu clears it, except the exit branch.
	 */
	private boolean popupOpen;
	/**
	 * Package-private so ReadyRunnable can set it; while false, onDraw shows only the splash logo.
	 */
	boolean ready;
	private Handler uiHandler;

	public MainView(BabyChickMain form, Context context) {
		super(context);
		activity = form;
		setFocusable(true);
        setFocusableInTouchMode(true);
        
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(255);
        
        // Screens 800 wide or more use the h_ set, passed through scaleBitmap; 480 to 799 use the
        // m_ set and narrower screens the l_ set, both unscaled. The background always goes
        // through cropBitmap.
        if (GameResources.screenWidth >= 800) {
        	backgroundBitmap = GameResources.cropBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_bg_main)));
        	welcomeBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_welcome)));
        	startButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_start)));
        	exitButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_exit)));
        	storeButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_store)));
        	setupButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_setup)));
        	helpButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_help)));
        	aboutButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_about)));
        	popupButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_popup)));
        	popoffButtonBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_btn_popoff)));
        	popupBackgroundBitmap = GameResources.scaleBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.h_bg_popup)));
        } else if (GameResources.screenWidth >= 480) {
        	backgroundBitmap = GameResources.cropBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_bg_main)));
        	welcomeBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_welcome));
        	startButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_start));
        	exitButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_exit));
        	storeButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_store));
        	setupButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_setup));
        	helpButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_help));
        	aboutButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_about));
        	popupButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_popup));
        	popoffButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_btn_popoff));
        	popupBackgroundBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.m_bg_popup));
        } else {
        	backgroundBitmap = GameResources.cropBitmap(GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_bg_main)));
        	welcomeBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_welcome));
        	startButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_start));
        	exitButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_exit));
        	storeButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_store));
        	setupButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_setup));
        	helpButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_help));
        	aboutButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_about));
        	popupButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_popup));
        	popoffButtonBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_btn_popoff));
        	popupBackgroundBitmap = GameResources.decodeStream(context.getResources().openRawResource(R.drawable.l_bg_popup));
        }
        
        // The splash logo is centred; for example, an 800x480 screen and a 200x100 logo give left
        // 300 and top 190.
        final int egameLogoW = GameResources.egameLogoBitmap.getWidth();
        final int egameLogoH = GameResources.egameLogoBitmap.getHeight();
        final int egameLogoX = (GameResources.screenWidth - egameLogoW) / 2;
        final int egameLogoY = (GameResources.screenHeight - egameLogoH) / 2;
        loadingRect = new Rect(egameLogoX, egameLogoY, egameLogoX + egameLogoW, egameLogoY + egameLogoH);
        
        // Every small button's rectangle uses the exit bitmap's size, so the store, setup, help,
        // about and toggle bitmaps are hit-tested as if they had that size.
        final int buttonW = exitButtonBitmap.getWidth();
        final int buttonH = exitButtonBitmap.getHeight();
        // Integer division: a button 60 wide gives a margin of 6.
        final int margin = buttonW / 10;
        
        final int exitX = margin;
        final int exitY = GameResources.screenHeight - margin - buttonH;
        exitRect = new Rect(exitX, exitY, exitX + buttonW, exitY + buttonH);
        
        // The toggle sits at the bottom right, and about, help, setup and store each step one
        // button width plus the margin further left. On an 800x480 screen with 60x60 buttons and
        // margin 6, the x positions are 734, 668, 602, 536 and 470, all at y 414.
        final int popToggleX = GameResources.screenWidth - margin - buttonW;
        final int popToggleY = GameResources.screenHeight - margin - buttonH;
        popupToggleRect = new Rect(popToggleX, popToggleY, popToggleX + buttonW, popToggleY + buttonH); 
        
        final int aboutX = popToggleX - margin - buttonW;
        aboutRect = new Rect(aboutX, popToggleY, aboutX + buttonW, popToggleY + buttonH);
        
        final int helpX = aboutX - margin - buttonW;
        helpRect = new Rect(helpX, popToggleY, helpX + buttonW, popToggleY + buttonH);
        
        final int setupX = helpX - margin - buttonW;
        setupRect = new Rect(setupX, popToggleY, setupX + buttonW, popToggleY + buttonH);
        
        final int storeX = setupX - margin - buttonW;
        storeRect = new Rect(storeX, popToggleY, storeX + buttonW, popToggleY + buttonH);
        
        // The popup background starts half a button right of the store button's left edge, at the
        // same top (500, 414 in the example above), and takes its size from its own bitmap.
        final int popupBgX = storeRect.left + buttonW / 2;
        final int popupBgY = storeRect.top;
        popupBackgroundRect = new Rect(popupBgX, popupBgY, popupBgX + popupBackgroundBitmap.getWidth(), popupBgY + popupBackgroundBitmap.getHeight());
        popupOpen = false;
        
        final int welcomeX = (GameResources.screenWidth - welcomeBitmap.getWidth()) / 2;
        // Centred across, with its middle at 27% of the height; for a 480-tall screen and a
        // 100-tall bitmap, (int) 129.6 is 129, minus 50 gives top 79.
        final int welcomeY = (int) (GameResources.screenHeight * 0.27) - welcomeBitmap.getHeight() / 2;
        welcomeRect = new Rect(welcomeX, welcomeY, welcomeX + welcomeBitmap.getWidth(), welcomeY + welcomeBitmap.getHeight());
        
        final int startX = (GameResources.screenWidth - startButtonBitmap.getWidth()) / 2;
        // Same idea at 63% of the height: 480 * 0.63 = 302.4, truncated to 302, minus half the
        // button's height.
        final int startY = (int) (GameResources.screenHeight * 0.63) - startButtonBitmap.getHeight() / 2;
        startRect = new Rect(startX, startY, startX + startButtonBitmap.getWidth(), startY + startButtonBitmap.getHeight());
        
        // Placed at the top right, inset by twice the margin (12 pixels with margin 6) from the
        // top and the right edge.
        final int bomberLogoX = GameResources.screenWidth - margin * 2 - GameResources.bomberLogoBitmap.getWidth();
        final int bomberLogoY = margin * 2;
        bomberLogoRect = new Rect(bomberLogoX, bomberLogoY, bomberLogoX + GameResources.bomberLogoBitmap.getWidth(), bomberLogoY + GameResources.bomberLogoBitmap.getHeight());
		
        // Nothing is drawn for this rectangle; it is only a touch area. Widths up to 320 and up to
        // 480 use fixed pixel boxes, so a width of exactly 480 pairs the m_ bitmaps with the fixed
        // box. Wider screens scale a 117,360 box of 100x110; for example, scale 1.5 gives
        // (175,540)-(325,705).
        if (GameResources.screenWidth <= 320) {
        	websiteRect = new Rect(30, 185, 70, 235);
        } else if (GameResources.screenWidth <= 480) {
        	websiteRect = new Rect(55, 245, 115, 315);
        } else {
        	final int websiteX = (int) (117 * GameResources.scale);
        	final int websiteY = (int) (360 * GameResources.scale);
        	final int websiteW = (int) (100 * GameResources.scale);
        	final int websiteH = (int) (110 * GameResources.scale);
        	websiteRect = new Rect(websiteX, websiteY, websiteX + websiteW, websiteY + websiteH);
        }
        
		// The logo screen stays until the first touch or one second has passed.
		ready = false;
		
        uiHandler = new Handler();
        // The Handler posts to the thread that builds the view. If a touch has already set ready,
        // the later run just sets it again and redraws.
        uiHandler.postDelayed(new ReadyRunnable(this), 1000);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (!ready) {
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(GameResources.egameLogoBitmap, loadingRect.left, loadingRect.top, paint);
			return;
		}
		// Layers are painted back to front, so the popup background goes under the four buttons
		// drawn on top of it.
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		canvas.drawBitmap(welcomeBitmap, welcomeRect.left, welcomeRect.top, paint);
		canvas.drawBitmap(GameResources.bomberLogoBitmap, bomberLogoRect.left, bomberLogoRect.top, paint);
		
		canvas.drawBitmap(startButtonBitmap, startRect.left, startRect.top, paint);
		canvas.drawBitmap(exitButtonBitmap, exitRect.left, exitRect.top, paint);
		
		// The toggle spot shows the popoff bitmap while the row is open and the popup bitmap while
		// it is closed.
		if (popupOpen) {
			canvas.drawBitmap(popupBackgroundBitmap, popupBackgroundRect.left, popupBackgroundRect.top, paint);
			
			canvas.drawBitmap(storeButtonBitmap, storeRect.left, storeRect.top, paint);
			canvas.drawBitmap(setupButtonBitmap, setupRect.left, setupRect.top, paint);
			canvas.drawBitmap(helpButtonBitmap, helpRect.left, helpRect.top, paint);
			canvas.drawBitmap(aboutButtonBitmap, aboutRect.left, aboutRect.top, paint);
			canvas.drawBitmap(popoffButtonBitmap, popupToggleRect.left, popupToggleRect.top, paint);
		} else {
			canvas.drawBitmap(popupButtonBitmap, popupToggleRect.left, popupToggleRect.top, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float mx = event.getX();
        final float my = event.getY();

        // Only ACTION_DOWN acts; other actions fall through but are still consumed by the final
        // return.
        switch ( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
        	// A touch during the splash only dismisses it and does not also press a button
        	// underneath.
        	if (!ready) {
        		ready = true;
        		invalidate();
        	} else {
	        	// The branches are tested in order and the first hit wins. The store, setup, help
	        	// and about areas match even while the row is closed; they then do nothing, so a
	        	// touch there never reaches the logo, website or exit tests.
	        	if (mx >= startRect.left && mx <= startRect.right &&
	        			my >= startRect.top && my <= startRect.bottom) {
	        		popupOpen = false;
	        		activity.startGame();
	        	} else if (mx >= popupToggleRect.left && mx <= popupToggleRect.right &&
	        			my >= popupToggleRect.top && my <= popupToggleRect.bottom) {
	        		// Only this branch redraws, since the other branches leave the menu or open a
	        		// dialog.
	        		popupOpen = !popupOpen;
	        		invalidate();
	        	} else if (mx >= storeRect.left && mx <= storeRect.right &&
	        			my >= storeRect.top && my <= storeRect.bottom) {
	        		if (popupOpen) {
		        		popupOpen = false;
		        		// The store button starts the game in the store.
		        		activity.startStore();
	        		}
	        	} else if (mx >= setupRect.left && mx <= setupRect.right &&
	        			my >= setupRect.top && my <= setupRect.bottom) {
	        		if (popupOpen) {
		        		popupOpen = false;
		        		activity.openSetup();
	        		}
	        	} else if (mx >= helpRect.left && mx <= helpRect.right &&
	        			my >= helpRect.top && my <= helpRect.bottom) {
	        		if (popupOpen) {
		        		popupOpen = false;
		        		activity.openHelp();
	        		}
	        	} else if (mx >= aboutRect.left && mx <= aboutRect.right &&
	        			my >= aboutRect.top && my <= aboutRect.bottom) {
	        		if (popupOpen) {
		        		popupOpen = false;
		        		activity.openAbout();
	        		}
	        	} else if (mx >= bomberLogoRect.left && mx <= bomberLogoRect.right &&
	        			my >= bomberLogoRect.top && my <= bomberLogoRect.bottom) {
	        		// The top-right logo opens the about screen whether or not the row is open.
	        		popupOpen = false;
	        		activity.openAbout();
	        	} else if (mx >= websiteRect.left && mx <= websiteRect.right &&
	        			my >= websiteRect.top && my <= websiteRect.bottom) {
	        		popupOpen = false;
	        		activity.openWebsite();
	        	} else if (mx >= exitRect.left && mx <= exitRect.right &&
	        			my >= exitRect.top && my <= exitRect.bottom) {
	        		// The exit branch does not change popupOpen, so the menu looks the same behind
	        		// the dialog.
	        		activity.confirmExit();
	        	}
        	}
        	break;
        }
        
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture
        // coming to this view.
        return true;
	}
}
