/*
 * Provides an Android drawing surface for a canvas-style API. Code either draws into an off-screen
 * image from getGraphics and shows it with flushGraphics, or has repaint call the listener's
 * paint. Drawing happens only while the surface exists; a request made earlier leaves its flag
 * set, and surfaceCreated replays it on a new thread through run. Key, touch and focus events
 * become listener calls, and the back key raises an exit confirmation.
 */
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class BaseCanvas extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	
	/**
	 * Point of the last touch press, used as the origin for the drag threshold.
	 */
	int tx, ty;
	private SurfaceHolder sHolder;
	private boolean issurfaceCreated = false;
	/**
	 * Set by the first forwarded keyPressed and cleared on key release, so a held key reports one
	 * press.
	 */
	private boolean iskeydown = false;
	private ActionEventLister eventlister;
	private Image imgwh;
	private int w;
	private int h;
	/**
	 * Chooses what flushGraphics draws: the listener's paint when true, the off-screen image when
	 * false. It stays true when there is no surface, so surfaceCreated can replay the repaint.
	 */
	private boolean isrepaint=false;
	/**
	 * True while a flush is under way; it stays true if the flush found no surface, marking a
	 * pending flush for surfaceCreated.
	 */
	private boolean issurface=false;
	public BaseCanvas() {
		// Context and screen size come from the ImageFactory singleton, so it must be set up
		// before any canvas is built; setFocusable lets the view receive key events.
		super(ImageFactory.getImageFactory().getContext());
        w = ImageFactory.getImageFactory().getWidth();
        h =ImageFactory.getImageFactory().getHeigth();
        imgwh = Image.createImage(w, h);
        LinearLayout.LayoutParams params = 
        	      new LinearLayout.LayoutParams(w,h);
        setLayoutParams(params);
        setFocusable(true);
        addSurfaceHolder_Callback();
	}
	public void AddActionEventLister(ActionEventLister eventlister) {
		this.eventlister = eventlister;
	}

	public void addSurfaceHolder_Callback() {
		sHolder = this.getHolder();
		sHolder.addCallback(this);
	}

	/**
	 * Returns a Graphics that draws into the off-screen image, recreating the image if it is null;
	 * any failure is printed and null is returned. Nothing drawn here shows until flushGraphics.
	 */
	public Graphics getGraphics() {
		Graphics graphics = null;		
		try {
			System.out.println("QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
			if(imgwh==null)
				imgwh = Image.createImage(w, h);
			graphics = imgwh.getGraphics();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return graphics;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	// Draws either the off-screen buffer or, during a repaint, the listener's paint output
	public void flushGraphics() {
		issurface=true;
		if(this.issurfaceCreated) {
			android.graphics.Canvas c = null;
			try {				
				c = sHolder.lockCanvas();				
				Graphics g = new Graphics(c);
				if(isrepaint==false) 
				{
					if(imgwh!=null)
						g.drawImage(imgwh, 0, 0,0|20);
				}
				else 
				{
					if (this.eventlister != null)
						this.eventlister.paint(g);
				}
			}catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				// lockCanvas can return null, so only a locked canvas is posted; doing this in
				// finally releases the lock even if painting throws.
				if (c != null) {
					sHolder.unlockCanvasAndPost(c);
				}
			}
			issurface=false;
			}
	}
	public void flushGraphics(int x,int y,int width,int height) {
		issurface=true;
		if(this.issurfaceCreated) {
			android.graphics.Canvas c = null;
			try {				
				c = sHolder.lockCanvas(new Rect(x, y, x + width, y + height));				
				Graphics g = new Graphics(c);
				if(isrepaint==false)
				{
					if(imgwh!=null)
					{
						g.drawImage(imgwh, 0, 0,0|20);
					}
					
					
				}
				else
				{
					if (this.eventlister != null)
						this.eventlister.paint(g);
				}
				
			}catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null) {
					sHolder.unlockCanvasAndPost(c);
				}
			}
			issurface=false;
			}
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (this.eventlister != null) {
			if (hasWindowFocus == true)
				this.eventlister.showNotify();
			else
				this.eventlister.hideNotify();
		}
	}
	public void setFullScreenMode(boolean flag) {
		if (flag ) {
			System.out.println("reuruerueureurr");
			// The MIDlet's flag skips reapplying window flags when the mode already matches.
			if (MIDlet.instance.isFullScreenMode)
				return;
			MIDlet.instance.isFullScreenMode = true;
			MIDlet.instance.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MIDlet.instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}else
		{
			if (!MIDlet.instance.isFullScreenMode)
				return;
			
			MIDlet.instance.isFullScreenMode = false;
			MIDlet.instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			MIDlet.instance.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			
		}
	}

	public void repaint() {
	 isrepaint=true;
	 // Without a surface, isrepaint stays true and surfaceCreated performs the repaint later.
	 if(this.issurfaceCreated) {
		 this.flushGraphics();
		 isrepaint=false;
	 }
		
	}
	public void serviceRepaints() {
		this.repaint();
	}
	public void repaint(int x, int y, int w, int h) {
		isrepaint=true;
		 if(this.issurfaceCreated) {
		 this.flushGraphics(x, y, w, h);
			 isrepaint=false;
		 }
	}
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);		
		Graphics g= new Graphics(canvas);
		if (this.eventlister != null)
			this.eventlister.paint(g);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press opens the exit dialog and is consumed; auto-repeats of back fall
		// through to the listener like other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.dialog();
			return true;
		} else if (this.eventlister != null) {
			if (this.iskeydown == false) {
				this.iskeydown = true;
				this.eventlister.keyPressed(keyCode);				
			}
		}
		return false;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ImageFactory.getImageFactory().getContext());
		builder.setMessage("确定要退出吗");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
				// Confirming ends the whole application process at once.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every release, back included, clears the press latch and is forwarded.
		this.iskeydown = false;
		if (this.eventlister != null)
			this.eventlister.keyReleased(keyCode);
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The release of a key that put up another screen goes to that screen.
		this.iskeydown = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x  = (int) event.getX();
		int y = (int) event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    ty = (int) event.getY();
			tx = (int) event.getX();
			if (this.eventlister != null)
				this.eventlister.pointerPressed(x,y);		
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.eventlister != null)
				this.eventlister.pointerReleased(x,y);		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.eventlister != null) {
				// only report drags that moved more than 40 pixels from the press point
				if (Math.abs(y - ty) > 40
						|| Math.abs(x - tx) > 40) {
					this.eventlister.pointerDragged(x,y);
				}
			}
		}
		// Returning true claims the gesture, so the view keeps getting move and up events after
		// the down.
		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.issurfaceCreated = true;
		System.out.println("isrepaint"+isrepaint+"issurface"+issurface);		
		// A flush or repaint requested before the surface existed left its flag set; a separate
		// thread performs it now.
		if(isrepaint||issurface) {
			Thread t = new Thread(this);
			t.start();
		}
	}
	public void setHeight(int h) {
		this.h = h;
		// Replaces the off-screen image with a blank one of the new size, so earlier buffer
		// contents are lost.
		imgwh = Image.createImage(w, h);
	}
	public void setWidth(int w) {
		this.w = w;
		imgwh = Image.createImage(w, h);
	}


	public void surfaceDestroyed(SurfaceHolder holder) {
		this.issurfaceCreated = false;
		// Clearing both flags drops any pending draw, so nothing is replayed when the surface
		// returns unless it is requested again.
		isrepaint=false;
		issurface=false;
	}
	public View getView() {
		
		return this;
	}
	@Override
	public void run() {
		// repaint ends in flushGraphics, which clears issurface, so the plain flush runs only when
		// no repaint was pending.
		if(isrepaint)
			repaint();
		if(this.issurface&&!isrepaint) {
			this.flushGraphics();
		}
	}
	
}
