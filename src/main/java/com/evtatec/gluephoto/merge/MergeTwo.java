/*
 * Builds a two-photo collage from the shared OutputImageActivity.bitmap list. The size is taken
 * from the last adjacent pair of bitmaps, passed through Utils and used to allocate an ARGB_8888
 * bitmap. Portrait stacks the photos top and bottom at full width and h/2 height, and landscape
 * sets them side by side at w/2 width and full height.
 */
package com.evtatec.gluephoto.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evtatec.gluephoto.activity.OutputImageActivity;
import com.evtatec.gluephoto.other.Utils;

public class MergeTwo {
	/**
	 * Replaced on every call and returned as the result.
	 */
	private static Bitmap temp_image_bitmap;
	
	public static Bitmap mergeImages(boolean isPortrait){
		int resultant_width = 0, resultant_height = 0;
		
		if(isPortrait){
				// Unlike the other builders, each pass overwrites the size instead of keeping the
				// maximum, so only the last adjacent pair counts: widths 900, 500, 600 give 600,
				// while 900, 600 give 900. With one bitmap the size stays 0.
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					if(i < OutputImageActivity.bitmap.size()-1){
						if(OutputImageActivity.bitmap.get(i).getWidth() > OutputImageActivity.bitmap.get(i+1).getWidth())
							resultant_width = OutputImageActivity.bitmap.get(i).getWidth();
						else
							resultant_width = OutputImageActivity.bitmap.get(i+1).getWidth();
						
						if(OutputImageActivity.bitmap.get(i).getHeight() > OutputImageActivity.bitmap.get(i+1).getHeight())
							resultant_height = OutputImageActivity.bitmap.get(i).getHeight();
						else
							resultant_height = OutputImageActivity.bitmap.get(i+1).getHeight();
					}			
				}
				
				resultant_height = Utils.getImageHeight(resultant_height);
				resultant_width = Utils.getImageWidth(resultant_width);
				temp_image_bitmap =	Bitmap.createBitmap(resultant_width, resultant_height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(temp_image_bitmap);
				// y is 0 for bitmap 0 and h/2 for bitmap 1; h 1000 gives 0 and 500.
				int y = 0;
				
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					y = y+((i==0) ? 0 : resultant_height/2);
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width, resultant_height/2, false), 0, y, null);
				}
			}
		// Landscape
		else {
				// Same overwrite rule as the portrait branch, with height checked before width.
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					if(i < OutputImageActivity.bitmap.size()-1){
						if(OutputImageActivity.bitmap.get(i).getHeight() > OutputImageActivity.bitmap.get(i+1).getHeight())
							resultant_height = OutputImageActivity.bitmap.get(i).getHeight();
						else
							resultant_height = OutputImageActivity.bitmap.get(i+1).getHeight();
						
						if(OutputImageActivity.bitmap.get(i).getWidth() > OutputImageActivity.bitmap.get(i+1).getWidth())
							resultant_width = OutputImageActivity.bitmap.get(i).getWidth();
						else
							resultant_width = OutputImageActivity.bitmap.get(i+1).getWidth();
					}			
				}
				
				resultant_height = Utils.getImageHeight(resultant_height);
				resultant_width = Utils.getImageWidth(resultant_width);
				temp_image_bitmap =	Bitmap.createBitmap(resultant_width, resultant_height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(temp_image_bitmap);
				// x is 0 for bitmap 0, then grows by w/2 for each later entry; w 1200 gives 0 and
				// 600.
				int x = 0;
				
				for(int i=0;i<OutputImageActivity.bitmap.size();i++){
					x = x+((i==0) ? 0 : resultant_width/2);
					c.drawBitmap(Bitmap.createScaledBitmap(OutputImageActivity.bitmap.get(i), resultant_width/2, resultant_height, false), x, 0, null);
				}
			}
		return temp_image_bitmap;
	}
}
