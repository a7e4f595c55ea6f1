/*
 * Builds a four-photo collage as a two-by-two grid from the shared OutputImageActivity.bitmap
 * list. It finds the largest width and height in the list, passes them through Utils, allocates an
 * ARGB_8888 bitmap of that size, and draws each of the first four entries into one quarter, scaled
 * to half the width and half the height. Portrait fills the grid column by column and landscape
 * row by row, so bitmaps 1 and 2 swap corners between the two. At least four entries are needed.
 */
package com.evtatec.gluephoto.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

public class MergeFour{
	/**
	 * Reassigned on every call; the returned bitmap is the one this field points to.
	 */
	private static Bitmap temp_image_bitmap;
	
	public static Bitmap mergeImages(boolean isPortrait){
		int resultant_width = 0, resultant_height = 0;
		
	if(isPortrait){
				// Each pass keeps the larger size, so the largest bitmap decides it. Heights
				// 1200, 700, 800 give 1200.
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					if(i < OutputImageActivity.bitmap.size()-1){
						if(OutputImageActivity.bitmap.get(i).getWidth() > OutputImageActivity.bitmap.get(i+1).getWidth())
							resultant_width = Math.max(resultant_width, OutputImageActivity.bitmap.get(i).getWidth());
						else
							resultant_width = Math.max(resultant_width, OutputImageActivity.bitmap.get(i+1).getWidth());
						
						if(OutputImageActivity.bitmap.get(i).getHeight() > OutputImageActivity.bitmap.get(i+1).getHeight())
							resultant_height = Math.max(resultant_height, OutputImageActivity.bitmap.get(i).getHeight());
						else
							resultant_height = Math.max(resultant_height, OutputImageActivity.bitmap.get(i+1).getHeight());
					}			
				}
				
				resultant_height = Utils.getImageHeight(resultant_height);
				resultant_width = Utils.getImageWidth(resultant_width);
				temp_image_bitmap =	Bitmap.createBitmap(resultant_width, resultant_height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(temp_image_bitmap);
				int a;
				
				// Left column: bitmap 0 at y 0, bitmap 1 at y h/2. The false flag scales without
				// filtering. With h 1200, each tile is 600 tall.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/2, false), 0, a, null);
				}
				// Right column at x w/2: bitmap 2 on top, bitmap 3 below.
				for(int i=2;i<4;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/2, false), resultant_width/2, a, null);
				}
			}
		// Landscape
		else {
				// Same largest-size scan as the portrait branch, with height checked before width.
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					if(i < OutputImageActivity.bitmap.size()-1){
						if(OutputImageActivity.bitmap.get(i).getHeight() > OutputImageActivity.bitmap.get(i+1).getHeight())
							resultant_height = Math.max(resultant_height, OutputImageActivity.bitmap.get(i).getHeight());
						else
							resultant_height = Math.max(resultant_height, OutputImageActivity.bitmap.get(i+1).getHeight());
						
						if(OutputImageActivity.bitmap.get(i).getWidth() > OutputImageActivity.bitmap.get(i+1).getWidth())
							resultant_width = Math.max(resultant_width, OutputImageActivity.bitmap.get(i).getWidth());
						else
							resultant_width = Math.max(resultant_width, OutputImageActivity.bitmap.get(i+1).getWidth());
					}			
				}
				
				resultant_height = Utils.getImageHeight(resultant_height);
				resultant_width = Utils.getImageWidth(resultant_width);
				temp_image_bitmap =	Bitmap.createBitmap(resultant_width, resultant_height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(temp_image_bitmap);
				int a;
				
				// Top row: bitmap 0 at x 0, bitmap 1 at x w/2.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/2, false), a, 0, null);
				}
				// Bottom row at y h/2: bitmap 2 on the left, bitmap 3 on the right.
				for(int i=2;i<4;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/2, false), a, resultant_height/2, null);
				}
			}
		return temp_image_bitmap;
	}
	
}
