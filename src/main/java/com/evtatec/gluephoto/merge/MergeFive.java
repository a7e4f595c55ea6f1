/*
 * Builds a five-photo collage from the shared OutputImageActivity.bitmap list and returns it. The
 * largest width and height found in the list go through Utils, a blank ARGB_8888 bitmap of that
 * size is allocated, and scaled copies of the first five entries are drawn onto it through a
 * Canvas. Portrait lays them out in three equal columns and landscape in three equal rows, with
 * the middle slot holding a single photo. Indices 0 to 4 are read, so the list needs at least five
 * entries.
 */
package com.evtatec.gluephoto.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

public class MergeFive{
	/**
	 * Replaced on every call; the caller gets the same bitmap this field then points to.
	 */
	private static Bitmap temp_image_bitmap;
	
	public static Bitmap mergeImages(boolean isPortrait){
		int resultant_width = 0, resultant_height = 0;
		
		if(isPortrait){
				// Each pass keeps the larger size, so the largest bitmap decides it. Widths
				// 900, 600, 500 give 900. With fewer than two bitmaps the size passed to Utils
				// stays 0.
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					if(i < OutputImageActivity.bitmap.size()-1){
						if(OutputImageActivity.bitmap.get(i).getWidth() > (OutputImageActivity.bitmap.get(i+1).getWidth()))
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
				
				// Left column, each tile w/3 by h/2: bitmap 0 at y 0 and bitmap 1 at y h/2. With w
				// 900 and h 1200, each tile is 300 by 600.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height/2, false), 0, a, null);
				}
				// Runs once: bitmap 2 fills the whole middle column at x w/3, stretched to w/3 by
				// h.
				for(int i=2;i<3;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height, false), resultant_width/3, a, null);
				}
				// Right column at x (w/3)*2, in reversed order: bitmap 4 takes the top half and
				// bitmap 3 the bottom. With w 1000, w/3 is 333, so the three columns end at x 999.
				for(int i=3;i<5;i++){
					if(i==4)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height/2, false), (resultant_width/3)*2, a, null);
				}
			}
		// Landscape
		else {
				// Same largest-size scan as the portrait branch, with height checked before width;
				// the order does not change the result.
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
				
				// Top row of height h/3: bitmap 0 at x 0 and bitmap 1 at x w/2, each w/2 wide.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/3, false), a, 0, null);
				}
				// Runs once: bitmap 2 spans the full width of the middle row at y h/3.
				for(int i=2;i<3;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width, resultant_height/3, false), a, resultant_height/3, null);
				}
				// Bottom row at y (h/3)*2, again reversed: bitmap 4 on the left and bitmap 3 on
				// the right. With h 1000 the rows start at 0, 333 and 666.
				for(int i=3;i<5;i++){
					if(i==4)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/3, false), a, (resultant_height/3)*2, null);
				}
			}
		return temp_image_bitmap;
	}
	
}
