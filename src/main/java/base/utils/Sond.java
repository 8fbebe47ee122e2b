/*
 * Plays a looping music track with Android's MediaPlayer. sond_input releases any previous player,
 * maps the file name without its extension to a resource id through the host MIDlet, creates a
 * looping player and starts a helper thread. That thread waits about 200 ms and then calls start,
 * which routes volume keys to the music stream and begins playback. stop and free pause rather
 * than release, and setVol only records the level in CtrlManager.
 */
package base.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import work.ui.CtrlManager;

public class Sond implements Runnable{	 
	
	
	private MediaPlayer player;  
	private SoundPool soundPool;
	private Thread th;
	private boolean ON=true;
	private int currentVol = 50;
	private int loadId;
	private AudioManager am =(AudioManager)MIDlet.instance.getSystemService(Context.AUDIO_SERVICE);
	private int maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	private HashMap<Integer, Integer> soundPoolMap;
	public  Sond() {		
	}
	public void start(){
		MIDlet.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		player.start();
	}
	public void threadStart()
	{		
		th=new Thread(this);
		th.start();		
	}
	
	public void setLoopcount(int count)
	{					
		
	}
	
	public void stop(){
		if(player != null)
			player.pause();
	}
	public void run() {
		  // The loop body runs once: it sleeps 200 ms, then clears th, so playback begins after a
		  // short delay.
		  while(th!=null) 
		 {
			  try {
				  Thread.sleep(200);				 
			  } catch (InterruptedException e) 
			  {
				e.printStackTrace();
			  }
			  th=null;
		  }
		start();	
	}
	public void setVol(int vol_num){
		CtrlManager.getInstance().sound_lv = vol_num;
	}	
	
	public void sond_input(String url){	
		if(player != null){
			player.release();
			player=null;
		}
		// The text before the first dot is the lookup key, so "bg.mid" looks up "bg"; a name with
		// no dot makes substring throw.
		int i = MIDlet.instance.getfilsindex(url.substring(0, url.indexOf(".")));
		player = MediaPlayer.create(MIDlet.instance, i); 
		player.setLooping(true);
		threadStart();
	}	
	public void free(){	
    	stop();
	}
	
}
