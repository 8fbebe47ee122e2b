/*
 * Holds resource names that CmdButton resolves at runtime through getIdentifier, and a helper that
 * turns an Image into a grayscale copy.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public final  class Concst {
	protected static final String cmdbutto02 = "cmdbutton02";
	protected static final String cmdbutto01 = "cmdbutton01";
	protected static final String cmdbuttonitemimg = "cmdbuttonitemimg";
	protected static final String cmdbuttonitemimgtext = "cmdbuttonitemimgtext";
	protected static final String cmdlingid = "cmdlingid";
	protected static final String gallery = "gallery";
	protected static final String gallery2 = "gallery2";
	protected static final String cmdbuttonmian = "cmdbuttonmian";
	protected static final String systemtop = "systemtop";
	protected static final String systempostion = "systempostion";
	protected static final String systemcenter = "systemcenter";
	protected static final String systeminput = "systeminput";
	protected static final String systembuttom = "systembuttom";
	protected static final String cmdlingid1 = "cmdlingid1";
	protected static final String cmdimg01 = "cmdimg01";
	protected static final String cmdimg02 = "cmdimg02";
	protected static final String cmdbuttonitem = "cmdbuttonitem";
	protected static final String buttonTitle01 = "buttonTitle01";
	protected static final String buttonTitle = "buttonTitle";
	protected static final String buttonDrawable = "buttonDrawable";

	/**
	 * Reads all pixels of the image's bitmap, converts them, and returns a new ARGB_8888 Image,
	 * leaving the source bitmap untouched.
	 */
	public static Image ConvertGrayImg(Image img) {
		// 得到图片的长和宽  
        Bitmap img1 = img.getBitmap();
        int width = img1.getWidth();  
        int height = img1.getHeight();  
        //创建像素数组  
        int[] pixels = new int[width * height];  
        //通过位图的getPixels方法取得数组  
        img1.getPixels(pixels, 0, width, 0, 0, width, height);  
        // Every converted pixel is made fully opaque, so partial transparency on non-zero pixels
        // is lost.
        int alpha = 0xFF << 24;  
        for(int i = 0; i < height; i++)  
        {  
            for(int j = 0; j < width; j++)  
            {  
                //获得像素  
                int grey = pixels[width * i + j];  
                
                // Only pixels equal to 0 (transparent black) are skipped, so fully transparent
                // areas stay transparent.
                if (grey!=0) {
					//颜色与上一个0xFF0000，取高8位  
					int red = ((grey  & 0x00FF0000) >> 16);  
					int green = ((grey & 0x0000FF00) >> 8);  
					int blue = (grey & 0x000000FF);    
					// The grey level is the plain mean of the three channels; for example
					// 0x80FF0000 gives (255+0+0)/3 = 85, written back as 0xFF555555.
					grey = (red+green+blue)/3;  
				    grey = alpha | (grey << 16) | (grey << 8) | grey;  
				}
                //新的ARGB  
                
                pixels[width * i + j] = grey;  
            }  
        }  
        //新建图片  
        Bitmap newImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        //设置图片数组  
        newImg.setPixels(pixels, 0, width, 0, 0, width, height);  
        
        Image img2 = Image.createImage(newImg);  
        
        return img2;
		
	}
}
