/*
 * Abstract base for screens that keeps a list of Commands, a CommandListener, a preferred size and
 * a layout value. Commands count as the same when their labels are equal: adding skips a duplicate
 * label, and removing matches by label and clears the stored command's image. Title, view and
 * message handling are empty defaults here that return null or do nothing.
 */
package javax.microedition.lcdui;

import android.os.Message;
import android.view.View;

import java.util.Vector;

public abstract class Screen implements Displayable,HandleMessageLister {

    /**
     * Whatever setPreferredSize stored; both start at 0 and the getters return them unchanged.
     */
    int lockedWidth = 0, lockedHeight = 0;
    public int layout = 3;
    /**
     * Created on the first addCommand call, so it is null until then; removeCommand checks for
     * that.
     */
    Vector<Command> commands;
    CommandListener l;
    Command defaultCommand;
    
    public int  getLayout(){
        return layout;
    }

    /**
     * Every stored command is scanned first, so a label already present blocks the add even when
     * the Command object differs. A null cmd is ignored, while a cmd whose getLabel returns null
     * throws NullPointerException at equals.
     */
    public void addCommand(Command cmd) {
        if (commands == null) {
            commands = new Vector<Command>();
        }
        if (cmd != null) {
            boolean flage = false;
            for (int i = 0; i < commands.size(); i++) {
                Command cmd1 = (Command)commands.get(i);
                if (cmd.getLabel().equals(cmd1.getLabel())){
                    flage = true;
                }
            }
            if(!flage){
                commands.add(cmd);
            }
        }
    }

    /**
     * Matches by label, not identity, and calls clear on the image of the stored command that
     * matched rather than on the argument's image.
     */
    public void removeCommand(Command cmd) {
        if (commands != null && cmd!= null) {
            for (int i = 0; i < commands.size(); i++) {
                Command cmd1 = (Command)commands.get(i);
                if (cmd.getLabel().equals(cmd1.getLabel())){
                    commands.removeElementAt(i);
                    if (cmd1.getImg()!= null) {
                        Image img = (Image)cmd1.getImg();
                        img.clear();
                        }
                    }
                }
            }
        }
    
    
    void commitPendingInteraction() {

    }

    public int getPreferredWidth() {
        return lockedWidth;
    }

    public int getPreferredHeight() {
        return lockedHeight;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setPreferredSize(int width, int height) {
        lockedWidth = width;
        lockedHeight = height;

    }
    
    public String getTitle(){
        return null;
        
    }
    
    public void setTitle(String s){
        
    }


    public void setCommandListener(CommandListener l) {
        this.l = l;
    }

    @Override
    public void handleMessage(Message msg) {
        
        
    }

    @Override
    public View getView() {
        return null;
    }

}
