/*
 * Posted by MainView with a one-second delay; it marks the view ready and asks for a redraw, so
 * the menu replaces the splash.
 */
package com.selvorix.babychickhdf;

class ReadyRunnable implements Runnable {

	final MainView view;
	
	ReadyRunnable(MainView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.ready = true;
		view.invalidate();
	}
}
