/*
 * Builds a three-photo strip from the shared OutputImageActivity.bitmap list. It takes the largest
 * width and height in the list, passes them through Utils, allocates an ARGB_8888 bitmap and draws
 * each entry scaled into a third of it. Portrait stacks them top to bottom at full width and h/3
 * height, and landscape sets them side by side at w/3 width and full height. Unlike the
 * four-to-six-photo builders, the draw loops run over the whole list.
 */
package com.evtatec.gluephoto.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

public class MergeThree {
	
	/**
	 * Replaced on every call and returned as the result.
	 */
	private static Bitmap temp_image_bitmap;
	
	public static Bitmap mergeImages(boolean isPortrait){
		int resultant_width = 0, resultant_height = 0;
		
		if(isPortrait){
				// Each pass keeps the larger size, so the largest bitmap decides it. With one
				// bitmap the size stays 0.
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
				// y grows by h/3 before each draw except the first, so h 900 gives 0, 300 and 600.
				// A fourth entry would land at y 900, outside the canvas.
				int y = 0;
				
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					y = y+((i==0) ? 0 : resultant_height/3);
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width, resultant_height/3, false), 0, y, null);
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
				// x grows by w/3 after the first draw; w 1200 gives 0, 400 and 800.
				int x = 0;
				
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					x = x+((i==0) ? 0 : resultant_width/3);
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height, false), x, 0, null);
				}
			}
		return temp_image_bitmap;
	}

}
