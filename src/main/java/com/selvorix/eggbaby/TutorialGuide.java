package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays timed hand/text guides for the stages listed in stageIds. Each call to update both advances
 * the timer and draws the current frame.
 */
public class TutorialGuide {

	private TextureRegion upLeftHand;
	private TextureRegion upRightHand;
	private TextureRegion downRightHand;
	private TextureRegion downLeftHand;
	private TextureRegion touchScreen;
	private TextureRegion guideText;
	
	private Vector2 handSize;
	private Vector2 rightHandSize;
	
	private TextureRegion wantArea;
	private TextureRegion pmWant;
	private TextureRegion ymWant;
	private TextureRegion pbWant;
	private TextureRegion ybWant;
	
	private Vector2 touchScreenSize;
	private Vector2 textSize;
	private Vector2 wantAreaSize;
	private Vector2 pmWantSize;
	private Vector2 pbWantSize;
	
	private int stageId;
	private float elapsed;
	private float segmentStart, segmentEnd;
	
	private float scale;
	private int currentStage, nextStage;
	private boolean active, running;

	private boolean deactivatePending;
	
	private EB_Sound sound;
	private GameAtlas assets;
	
	/**
	 * Stages that have a guide. Stages 6/13 and 12/16 share an animation.
	 */
	private int[] stageIds = {1, 2, 3, 6, 12, 13, 16, 18};

	final private Vector2 leftHandPos = new Vector2(10.0f, 11.7f);
	final private Vector2 ybPos = new Vector2(18.0f, 12.3f);
	final private Vector2 ymPos = new Vector2(34.8f, 11.4f);
	final private Vector2 pbPos = new Vector2(21.0f, 18.0f);
	final private Vector2 pmPos = new Vector2(31.5f, 17.3f);
	/**
	 * Cumulative end times in seconds, one per entry of stageSequence; the two arrays must have
	 * the same length and the times must rise. E.g. elapsed 4.5 falls before 5.0, so index 4 gives
	 * stage 0 in segment 4.0–5.0. Stages 0–3 play twice over 8 s, then stages 4–7 last 2 s each
	 * until 16 s.
	 */
	private float[] stageTimes = {1.5f, 2.0f, 3.0f, 4.0f,
			5.0f, 6.0f, 7.0f, 8.0f, 10f, 12f, 14f, 16f};
	private int[] stageSequence = {0, 1, 2, 3, 0, 1, 2, 3, 4, 5, 6, 7};

	// type 2
	final private Vector2 dipPos = new Vector2(10.5f, 11.0f);
	
	/**
	 * Four 2 s segments that alternate stages 0 and 1, so the hand dips twice and the guide ends
	 * after 8 s.
	 */
	private float[] dipTimes = {2.0f, 4.0f, 6.0f, 8.0f};
	private int[] dipSequence = {0, 1, 0, 1};

	// type 3
	final private Vector2 touchPos = new Vector2(8.3f, 15.6f);
	final private Vector2 touchTargetPos = new Vector2(37.0f, 19.0f);
	
	/**
	 * Two 5 s segments, one per hand.
	 */
	private float[] touchTimes = {5.0f, 10.0f};
	private int[] touchSequence = {0, 1};

	// type 6
	final private Vector2 rightHandPos = new Vector2(15.0f, 1.8f);
	
	/**
	 * A single 5 s segment. The same pattern applies to lowerTimes, and to sweepTimes with two 4 s
	 * segments.
	 */
	private float[] rightTimes = 
			{5.0f};
	private int[] rightSequence = {0};
	
	// type 12
	final private Vector2 lowerPos = new Vector2(18.0f, 1.8f);
	
	private float[] lowerTimes = 
			{5.0f};
	private int[] lowerSequence = {0};

	// type 18
	final private Vector2 lowerLeftPos = new Vector2(21.0f, 1.8f);
	final private Vector2 lowerRightPos = new Vector2(29.0f, 19.8f);
	
	private float[] sweepTimes = 
			{4.0f, 8.0f};
	private int[] sweepSequence = {0, 1};

	
	public TutorialGuide(GameAtlas assets, EB_Sound sound, float scale) {
		this.assets = assets;
		this.sound = sound;
		this.scale = scale;
		
		loadTextures();
		
		computeSizes();
	}
	
	private void loadTextures() {
		upLeftHand = assets.getGuideRegion("UpLeftHand");
		upRightHand = assets.getGuideRegion("UpRightHand");
		downRightHand = assets.getGuideRegion("DownRightHand");
		downLeftHand = assets.getGuideRegion("DownLeftHand");
		touchScreen = assets.getGuideRegion("TouchScreen");
		wantArea = assets.getGuideRegion("WantArea");
		pmWant = assets.getGuideRegion("PMWant");
		pbWant = assets.getGuideRegion("PBWant");
		ymWant = assets.getGuideRegion("YMWant");
		ybWant = assets.getGuideRegion("YBWant");
	}
	
	private void computeSizes() {
		handSize = new Vector2(upLeftHand.getRegionWidth() / scale, upLeftHand.getRegionHeight() / scale);
		rightHandSize = new Vector2(downRightHand.getRegionWidth() / scale, downRightHand.getRegionHeight() / scale);
		touchScreenSize = new Vector2(touchScreen.getRegionWidth() / scale, touchScreen.getRegionHeight() / scale);
		wantAreaSize = new Vector2(wantArea.getRegionWidth() / scale, wantArea.getRegionHeight() / scale);
		pmWantSize = new Vector2(pmWant.getRegionWidth() / scale, pmWant.getRegionHeight() / scale);
		pbWantSize = new Vector2(pbWant.getRegionWidth() / scale, pbWant.getRegionHeight() / scale);
		textSize = new Vector2(0, 0);
	}

	/**
	 * stageId is stored even when it has no guide. update then matches no branch and draws nothing.
	 * currentStage = -1 forces the texture load on the first frame.
	 */
	public void startStage(int stageId) {
		
		this.stageId = stageId;
		for (int i = 0; i < stageIds.length; i++) {
			if (this.stageId == stageIds[i]) {
				active = true;
				running = true;
				elapsed = 0;
				currentStage = -1;
				nextStage = 0;
				deactivatePending = true;
			}
		}
	}
	
	/**
	 * This only takes effect while deactivatePending is set. Stage 3 clears it on every frame, so
	 * the stage 3 guide keeps running until its timer ends.
	 */
	public void deactivate() {
		if (deactivatePending) {
			active = false;
		}
	}
	
	/**
	 * running turns false once elapsed passes the last segment. Nothing is drawn after that until
	 * startStage is called again.
	 */
	public void update(SpriteBatch spriteBatch, float delta) {
		if (active && running) {		
			if (stageId == 1) {
				running = playStage1(spriteBatch, delta);
			} else if (stageId == 2) {
				running = playStage2(spriteBatch, delta);
			} else if (stageId == 3) {
				running = playStage3(spriteBatch, delta);
				deactivatePending = false;
			} else if (stageId == 6 || stageId == 13) {
				running = playStage6(spriteBatch, delta);
			} else if (stageId == 12 || stageId == 16) {
				running = playStage12(spriteBatch, delta);
			} else if (stageId == 18) {
				running = playStage18(spriteBatch, delta);
			}
		}
	}
	
	/* overall level 1 (first) screen - can handle both hand guide item and string guide item;
	 * the guide item can be a hand icon or a board(long text) */
	private boolean playStage1(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;			// advance the time elapsed
		
		// search through the time segments to see where the current time belongs to
		int index = findStageIndex(stageTimes);
		
		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}
		
		// find what action period/stage the current time belongs to
		nextStage = stageSequence[index] ;
		
		// if we just move to a different stage,
		// change the texture of the guide object and re-adjust the text size
		if (currentStage != nextStage) {
			currentStage = nextStage;
			if (currentStage == 0 || currentStage == 1) {
				guideText = assets.getGuideRegion("GuideString1");
			} else if (currentStage == 2 || currentStage == 3) {
				guideText = assets.getGuideRegion("GuideString2");
			} else if (currentStage == 4) {
				guideText = assets.getGuideRegion ("GuideString4");
			} else if (currentStage == 5) {
				sound.playSound(EB_Sound.SoundType.sndPBabyWant);
			} else if (currentStage == 7) {
				sound.playSound(EB_Sound.SoundType.sndYBabyWant);
			}
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
		
		// 1st category: hand item
		if ((currentStage >= 0) && (currentStage <= 3)) {
			
			// render the hand pointer icon
			drawLeftHand(spriteBatch, currentStage);
			
			// render the touch screen frame as the background and 
			// guide text attached to the hand pointer
			spriteBatch.draw(touchScreen, leftHandPos.x - touchScreenSize.x / 2,
					leftHandPos.y - touchScreenSize.y, touchScreenSize.x, touchScreenSize.y);
			spriteBatch.draw(guideText, leftHandPos.x + 1, leftHandPos.y + 1, textSize.x, textSize.y);
			
		// 2nd category: string item
		} else if (currentStage == 4) {
			
			// render the board frame as the background and 
			// the want icon within the frame
			spriteBatch.draw(wantArea, pbPos.x - wantAreaSize.x,
					pbPos.y, wantAreaSize.x, wantAreaSize.y);
			spriteBatch.draw(pbWant, pbPos.x - wantAreaSize.x + 1,
					pbPos.y + 0.1f, pbWantSize.x, pbWantSize.y);
		} else if (currentStage == 5) {
			spriteBatch.draw(wantArea, pmPos.x - wantAreaSize.x,
					pmPos.y, wantAreaSize.x, wantAreaSize.y);
			spriteBatch.draw(pmWant, pmPos.x - wantAreaSize.x + 1,
					pmPos.y + 0.2f, pmWantSize.x, pmWantSize.y);
		} else if (currentStage == 6) {
			spriteBatch.draw(wantArea, ybPos.x - wantAreaSize.x,
					ybPos.y, wantAreaSize.x, wantAreaSize.y);
			spriteBatch.draw(ybWant, ybPos.x - wantAreaSize.x + 1,
					ybPos.y + 0.1f, pbWantSize.x, pbWantSize.y);
		} else if (currentStage == 7) {
			spriteBatch.draw(wantArea, ymPos.x - wantAreaSize.x,
					ymPos.y, wantAreaSize.x, wantAreaSize.y);
			spriteBatch.draw(ymWant, ymPos.x - wantAreaSize.x + 1,
					ymPos.y + 0.2f, pmWantSize.x, pmWantSize.y);
		}
		return true;
	}

	// render left hand icon given its state(e.g., state == 0 means it is moving down)
	private void drawLeftHand(SpriteBatch spriteBatch, int state) {
		// current position of the left hand icon
		float x = leftHandPos.x - handSize.x;
		float y = leftHandPos.y;
		
		// for different states, the y-position are different
		if (state == 0) {
			// segmentStart/segmentEnd come from the last findStageIndex call. E.g. segment 0–1.5
			// at elapsed 0.75 gives a 0.5 offset.
			y = y + (segmentEnd - elapsed) / (segmentEnd - segmentStart);
		} else if (state == 2) {
			y = y + (elapsed - segmentStart) / (segmentEnd - segmentStart);
		} else if (state == 3) {
			y = y + 1;
		}
		spriteBatch.draw(upLeftHand, x, y, handSize.x, handSize.y);
	}
	
	/* level 2 screen; can handle hand guide item and up/down of the hand item;
	 * basically does not have to handle string item */
	private boolean playStage2(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;
		
		// search through the time segments to see where the current time belongs to
		int index = findStageIndex(dipTimes);
		
		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}

		// find what action period/stage the current time belongs to
		nextStage = dipSequence[index];
		
		// load the guide text on the first frame
		if (currentStage < 0) {
			guideText = assets.getGuideRegion("GuideString3");
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
		
		currentStage = nextStage;
	
		// draw the hand item; position of hand flies up/down
		// depending on what current stage is now
		drawDipHand(spriteBatch, currentStage);
		
		// draw the guide text attached to the hand item
		spriteBatch.draw(guideText, 1 + dipPos.x, dipPos.y - 1.5f, textSize.x, textSize.y);
		
		return true;
	}
	
	private void drawDipHand(SpriteBatch spriteBatch, int state) {
		// get the initial position of the hand item,
		// adjust its y-position
		float x = dipPos.x - handSize.x;
		float y = dipPos.y - handSize.y;
		if (state == 0) {
			// Same motion as drawLeftHand but with a 2-unit travel: state 0 descends and state 1
			// rises back.
			y = y + (segmentEnd - elapsed) / (segmentEnd - segmentStart) * 2;
		} else if (state == 1) {
			y = y + (elapsed - segmentStart) / (segmentEnd - segmentStart) * 2;
		}
		spriteBatch.draw(downLeftHand, x, y, handSize.x, handSize.y);
	}

	/* level 3 screen; can handle two hand items, each with its own guide string */
	private boolean playStage3(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;
	
		// search through the time segments to see where the current time belongs to
		int index = findStageIndex(touchTimes);

		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}

		// find what action period/stage the current time belongs to
		nextStage = touchSequence[index];
		
		if (currentStage != nextStage) {
			currentStage = nextStage;
			if (currentStage == 0) {
				guideText = assets.getGuideRegion("GuideString7");
			} else {
				guideText = assets.getGuideRegion("GuideString8");
			}
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
		

		// draw the first hand item
		if (currentStage == 0) {
			spriteBatch.draw(downLeftHand, touchPos.x - handSize.x,
					touchPos.y - handSize.y, handSize.x, handSize.y);
			spriteBatch.draw(guideText, 1 + touchPos.x, touchPos.y - 1.5f, textSize.x, textSize.y);

		// draw the second hand icon
		} else {
			spriteBatch.draw(downRightHand, touchTargetPos.x, touchTargetPos.y - rightHandSize.y, 
					rightHandSize.x, rightHandSize.y);
			// The text ends 2 units right of the hand's x, so it sits left of the right hand.
			spriteBatch.draw(guideText, 2 + (touchTargetPos.x  - textSize.x), 0.5f + touchTargetPos.y, textSize.x, textSize.y);
		}
		return true;
	}
	
	/* level 6 and 13 screens; can handle one hand icon and a guide string */
	private boolean playStage6(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;

		// base on the elapsed time, find current stage
		int index = findStageIndex(rightTimes);

		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}

		nextStage = rightSequence[index];
		if (currentStage != nextStage) {
			currentStage = nextStage;
			guideText = assets.getGuideRegion("GuideString6");
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
	
		// draw the hand icon first
		spriteBatch.draw(upRightHand, rightHandPos.x, rightHandPos.y, 
				rightHandSize.x, rightHandSize.y);
		
		// draw the guide text attached to the hand icon
		spriteBatch.draw(guideText, rightHandPos.x - textSize.x, 1.5f + rightHandPos.y, textSize.x, textSize.y);
		
		return true;
	}
	

	/* level 12 and 16 screens; can handle one hand icon and a guide string */
	private boolean playStage12(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;

		// base on the elapsed time, find current stage
		int index = findStageIndex(lowerTimes);

		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}

		nextStage = lowerSequence[index];
		if (currentStage != nextStage) {
			currentStage = nextStage;
			guideText = assets.getGuideRegion("GuideString6");
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
	
		spriteBatch.draw(upRightHand, lowerPos.x, lowerPos.y, 
				rightHandSize.x, rightHandSize.y);
		spriteBatch.draw(guideText, lowerPos.x - textSize.x, 2.5f + lowerPos.y, textSize.x, textSize.y);

		return true;
	}
	
	/* level 18 screen; can handle two hand icons and two guide strings */
	private boolean playStage18(SpriteBatch spriteBatch, float delta) {
		elapsed += delta;

		// base on the elapsed time, find current stage
		int index = findStageIndex(sweepTimes);

		// if outside the whole stages set, return
		if (index < 0) {
			return false;
		}

		nextStage = sweepSequence[index];
		if (currentStage != nextStage) {
			currentStage = nextStage;
			if (currentStage == 0) {
				guideText = assets.getGuideRegion("GuideString9");
			} else {
				guideText = assets.getGuideRegion("GuideString5");
			}
			textSize.set(guideText.getRegionWidth() / scale, guideText.getRegionHeight() / scale);
		}
		
		// first hand icon occurs earlier
		if (currentStage == 0) {
			spriteBatch.draw(upRightHand, lowerLeftPos.x, lowerLeftPos.y, 
					rightHandSize.x, rightHandSize.y);
			spriteBatch.draw(guideText, lowerLeftPos.x - textSize.x, lowerLeftPos.y + 2.5f, textSize.x, textSize.y);
		} else {
			spriteBatch.draw(upRightHand, lowerRightPos.x, lowerRightPos.y, 
					rightHandSize.x, rightHandSize.y);
			spriteBatch.draw(guideText, lowerRightPos.x - textSize.x, lowerRightPos.y + 2.5f, textSize.x, textSize.y);
		}
		return true;
	}

	
	// given an array of time segments, check if the elapsed time belongs to a certain segment;
	// if it is returns the index of that segment
	private int findStageIndex(float[] timeSegments) {
		for (int i = 0; i < timeSegments.length; i++) {
			if (elapsed < timeSegments[i]) {
				if (i == 0)
					segmentStart = 0;
				else
					segmentStart = timeSegments[i - 1];
				segmentEnd = timeSegments[i];
				return i;
			}
		}
		return -1;
	}


}
