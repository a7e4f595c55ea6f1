/*
 * Builds a six-photo collage from the shared OutputImageActivity.bitmap list. The largest width
 * and height in the list go through Utils to size a blank ARGB_8888 bitmap, and the first six
 * entries are scaled and drawn onto it through a Canvas. Portrait uses three columns by two rows,
 * each tile w/3 by h/2, filled column by column. Landscape uses two columns by three rows, each
 * tile w/2 by h/3, filled row by row. Indices 0 to 5 are read, so six entries are required.
 */
package com.evtatec.gluephoto.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

public class MergeSix {
	/**
	 * Replaced on every call and returned as the result.
	 */
	private static Bitmap temp_image_bitmap;
	
	public static Bitmap mergeImages(boolean isPortrait){
		int resultant_width = 0, resultant_height = 0;
		
		if(isPortrait){
				// Each pass keeps the larger size, so the largest bitmap decides it. With a
				// single bitmap the size stays 0.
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
				
				// Column 0: bitmap 0 on top, bitmap 1 at y h/2. With w 900 and h 1200, each tile
				// is 300 by 600.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height/2, false), 0, a, null);
				}
				// Column 1 at x w/3: bitmap 2 on top, bitmap 3 below.
				for(int i=2;i<4;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height/2, false), resultant_width/3, a, null);
				}
				// Column 2 at x (w/3)*2: bitmaps 4 and 5. With w 1000 the columns start at 0, 333
				// and 666, covering 999 pixels.
				for(int i=4;i<6;i++){
					if(i==4)
						a = 0;
					else
						a = resultant_height/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/3, resultant_height/2, false), (resultant_width/3)*2, a, null);
				}
			}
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
				
				// Row 0: bitmap 0 at x 0 and bitmap 1 at x w/2, each h/3 tall.
				for(int i=0;i<2;i++){
					if(i==0)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/3, false), a, 0, null);
				}
				// Row 1 at y h/3: bitmaps 2 and 3.
				for(int i=2;i<4;i++){
					if(i==2)
						a = 0;
					else
						a = resultant_width/2;
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height/3, false), a, resultant_height/3, null);
				}
				// Row 2 at y (h/3)*2: bitmaps 4 and 5. With h 900 the rows start at 0, 300 and
				// 600.
				for(int i=4;i<6;i++){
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
