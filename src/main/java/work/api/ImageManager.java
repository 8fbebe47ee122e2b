/*
 * Caches images by name after loading them from /res/map2/<name>.png, through a lazily created
 * singleton. addImage loads a name at most once while it stays cached, getImage only reads the
 * cache, and the release methods evict entries. The static table is replaced whenever the
 * constructor runs, which getInstance limits to the first call.
 */
package work.api;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageManager {
	private static ImageManager instance = null;
	private static Hashtable imageBuffer = null;
	
	private ImageManager(){
		imageBuffer = new Hashtable();
	}
	
	public static ImageManager getInstance(){
		if(instance == null){
			instance = new ImageManager();
		}
		return instance;
	}
	
	public synchronized void addImage(String name){
		// Null and "0" are skipped. A failed load caches nothing, so a later call tries again.
		if(name != null && !name.equals("0")){
			Image img = (Image)imageBuffer.get(name);
			if(img == null){
				try {
					img = Image.createImage("/res/map2/"+name+".png");
				} catch (IOException e) {
				}
				if(img != null){
					imageBuffer.put(name, img);
				}
			}
		}
	}
	
	public int getSize(){
		return imageBuffer.size();
	}
	
	public synchronized Image getImage(String name){
		// Never loads anything. A name that is not cached yields null.
		if(getSize() == 0 || name == null) return null;
		return (Image)imageBuffer.get(name);
	}
	
	public void releaseImage(String name){
		if(name != null){
			imageBuffer.remove(name);
		}
	}
	
	public void releaseAllImages(){
		imageBuffer.clear();
	}
	
}
