/*
 * Draws non-negative integers from ten digit images, left to right from the most significant
 * digit. setDigit must supply each digit that may appear before drawing. Values wider than length
 * digits are capped to the largest length-digit number, and negatives are drawn as their absolute
 * value.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class NumberRenderer 
{
	private TextureRegion[] digits;
	private Vector2[] sizes;
	private float scale;

	public NumberRenderer(float scale)
	{
		this.scale = scale;
		sizes = new Vector2[10];
		digits = new TextureRegion[10];
	}
	
	public void setDigit(int nDigit, TextureRegion image)
	{
		if(nDigit<0 || nDigit >9)
			return;
		digits[nDigit] = image;
		// Sizes are pixel sizes divided by scale: a 40-pixel digit at scale 40 is 1 unit wide.
		sizes[nDigit] = new Vector2(digits[nDigit].getRegionWidth()/scale, digits[nDigit].getRegionHeight()/scale);
	}
	
	private int clampToDigits(int value, int length) 
	{
		int result = value;
		// Length 3 gives 999, so 1234 is drawn as 999.
		int maximum = (int)(Math.pow(10.0, length)-1);
		if(result> maximum)
			result = maximum;
		return result;
	}	
	
	public void drawNumber(SpriteBatch batch, float x, float y, int value, int length) 
	{
		if (value < 0)
		{
			value = Math.abs(value);
		}
		
		if (length<=0 && length >=20)
			length = 20;
		int buffer[] = new int[length];
		value = clampToDigits(value,length);
		
		int nDigits = 0;
		// The do-while stores at least one digit, so 0 draws as a single "0". The buffer holds
		// digits least-significant first, e.g. 305 gives [5,0,3].
		do 
		{
			buffer[nDigits++] = value%10;
			value = value/10;		
		} while (value > 0 && nDigits<length);
		
		// Reading the buffer backwards draws 3, 0, 5, each placed after the previous digit's
		// width.
		for (int j = nDigits-1; j >=0; j--)
		{
			batch.draw(digits[buffer[j]], x, y, sizes[buffer[j]].x, sizes[buffer[j]].y);
			x = x + sizes[buffer[j]].x;
		}	
	}
	
	public void drawAligned(SpriteBatch batch, float x, float y, float boxW,float boxH, 
					int value, int length, int hAlign, int vAlign) 
	{
		drawAlignedScaled(batch,x,y,boxW,boxH,value,length,hAlign,vAlign,1);
	}

	public void drawAlignedScaled(SpriteBatch batch, float x, float y, float boxW,float boxH, 
					int value, int length, int hAlign, int vAlign, float drawScale) 
	{
		if (value < 0) 
		{
			value = Math.abs(value);
		}
		
		if(length<=0 && length>=20)
			length = 20;
		int[] buffer = new int[length]; 
		value = clampToDigits(value, length);
		
		int nDigits = 0;
		do 
		{
			buffer[nDigits++] = value%10;
			value = value/10;		
		} while (value >0 && nDigits<length);
		
		float totalWidth = 0;
		float maxHeight = 0;
		for (int j = nDigits-1; j >=0; j--) 
		{
			totalWidth = totalWidth + sizes[buffer[j]].x;
			if (maxHeight < sizes[buffer[j]].y)
				maxHeight = sizes[buffer[j]].y;
		}

		// hAlign 1 centres in the box, 2 right-aligns, and other values leave x unchanged; e.g.
		// boxW 4 with a total width of 2.5 centres by adding 0.75. vAlign works the same way on
		// height.
		if (hAlign == 1)	// center
			x += ((boxW-totalWidth)/2);
		else if (hAlign == 2)	// right
			x += (boxW-totalWidth);
		if (vAlign == 1)	
		{
			y += ((boxH-maxHeight)/2);
		} 
		else if (vAlign == 2)
		{
			y += (boxH-maxHeight);
		}
		for (int j= nDigits-1; j>=0; j--)
		{
			batch.draw(digits[buffer[j]], x, y, 0, 0, 
					sizes[buffer[j]].x, sizes[buffer[j]].y, drawScale, drawScale, 0);
			x = x + sizes[buffer[j]].x;
		}
	}
}
