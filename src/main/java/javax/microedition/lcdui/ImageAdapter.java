/*
 * Supplies one view per Command in an ArrayList to an Android AdapterView, with three cell layouts
 * chosen by each command's view type. getView looks up layout, view and drawable resources by name
 * in the application package. It then inflates a new cell or reuses one, with a ViewHolder kept in
 * the cell's tag, and binds label, bitmap and selection highlight. Selection lives in each
 * Command's isSelect flag, which changeStatus sets for exactly one entry; cells show it only when
 * getView runs again. If inflation fails, a plain vertical LinearLayout takes the cell's place,
 * and any other exception ends the call with whatever view exists so far.
 */
package javax.microedition.lcdui;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Holds the command list by reference, so changes other code makes to it, including changeStatus,
 * show up in later getCount and getView calls.
 */
public class ImageAdapter extends BaseAdapter {
    
    public static final float[] BT_SELECTED = new float[] {
            0.3080f, 0.609f, 0.0820f, 0, 0, 0.3080f, 0.609f, 0.0820f, 0, 0, 
            0.3080f, 0.609f, 0.0820f, 0, 0, 0, 0, 0, 1, 0 };
    
    /**
     * Null is allowed: getCount then reports 0, getItem returns null and getView builds nothing.
     */
    private java.util.ArrayList<Command> cmd = null;
    private int h = 0;
    public ImageAdapter(ArrayList<Command> cmd , int h) {
        this.cmd = cmd;
        this.h =h;
    }
    /**
     * Only kept and exposed through the accessors; getView decides image swapping from each
     * Command's own isChangsrc, not from this flag.
     */
    private boolean changsrc =false;
    public boolean isChangsrc() {
        return changsrc;
    }
    public void setChangsrc(boolean changsrc) {
        this.changsrc = changsrc;
    }
    @Override
    public int getCount() {

        return cmd != null ? cmd.size() : 0;
    }

    /**
     * Returns the Command itself; like ArrayList.get it throws for a position outside 0 to size-1.
     */
    @Override
    public Object getItem(int position) {

        return cmd != null ? cmd.get(position) : null;

    }

    /**
     * The position doubles as the id, so an id stays tied to a command only while the list order
     * doesn't change.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }
    /**
     * Builds or rebinds the cell for one position in three phases: resolve resource ids and the
     * bitmap, obtain a cell and its holder, then bind text, image and selection. The outer catch
     * swallows every exception and returns convertView as it stands. That can be null, when no
     * view was supplied and the failure came before inflation, or a view whose binding stopped
     * partway.
     */
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1= null;
        ViewHolder2 viewHolder2 = null;
        try {
            // Stays null when the command has no image; types 1 and 2 then pass null to
            // setImageBitmap, which clears the ImageView.
            Bitmap bmp = null;
            int cmdbuttonitemid = 0;
            int cmdbuttonitemimgid = 0;
            // -1 means no drawable id was looked up. It stays -1 for view types 1 and 2 unless the
            // command names its own drawable, and the selection code below then skips every
            // background or image swap.
            int systempostion = -1; 
            int iconid = 0;
            int imgid = 0;
            if (cmd != null) {
                Command cmdid = cmd.get(position);
                if (cmdid.getImg() != null) {
                    Image[] imganchor = new Image[] { cmdid.getImg() };
                    // Commands not marked as user commands go through Concst.ConvertGrayImg: the
                    // image is put in a one-element array, the array is copied, and its single
                    // entry is converted. User commands use their image's bitmap as is.
                    if(!cmdid.isIsuser()){
                        Image[] src = new Image[imganchor.length];
                        System.arraycopy(imganchor, 0, src, 0, imganchor.length);
                        bmp = Concst.ConvertGrayImg(src[0]).getBitmap();
                    }else{
                        bmp =  imganchor[0].getBitmap();
                    }
                }
                // Ids come from names looked up in the application's own package, so the layouts
                // and views must exist under exactly these names. An unknown view type leaves
                // every id at its default, and a failure here is only logged.
                try {
                    final ApplicationInfo peminfo = ImageFactory.getImageFactory()
                            .getContext()
                            .getApplicationInfo();
                    String packageName = peminfo.packageName;
                    // Type 0 is a text cell (layout cmdbuttonitem, text view buttonTitle,
                    // highlight drawable systempostion). Type 1 has text and icon
                    // (cmdbuttonitemimgtext, buttonTitle01, cmdimg02). Type 2 is icon only
                    // (cmdbuttonitemimg, cmdimg01).
                    switch (cmdid.getViewtype()) {
                        case 0:
                            cmdbuttonitemid = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("cmdbuttonitem", "layout",
                                            peminfo.packageName);
                            cmdbuttonitemimgid = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("buttonTitle", "id",
                                            peminfo.packageName);
                            systempostion = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("systempostion",
                                            "drawable", peminfo.packageName);
                            break;
                        case 1:
                            cmdbuttonitemid = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier(
                                            "cmdbuttonitemimgtext",
                                            "layout", peminfo.packageName);
                            
                            cmdbuttonitemimgid = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("buttonTitle01",
                                            "id", peminfo.packageName);

                            iconid = ImageFactory.getImageFactory()
                                    .getContext().getResources()
                                    .getIdentifier("cmdimg02", "id",
                                            peminfo.packageName);
                            break;
                        case 2:
                            cmdbuttonitemid = ImageFactory
                                    .getImageFactory()
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("cmdbuttonitemimg",
                                            "layout", peminfo.packageName);
                           
                            imgid = ImageFactory.getImageFactory()
                                    .getContext().getResources()
                                    .getIdentifier("cmdimg01", "id",
                                            peminfo.packageName);
                            break;
                    }
                    // A non-empty drawable name on the command overrides the default highlight for
                    // every view type; this is the only way types 1 and 2 get a highlight id.
                    if(cmdid.getSystempostion() != null && !cmdid.getSystempostion().equals("")){
                        systempostion = ImageFactory.getImageFactory().getContext().getResources()
                        .getIdentifier(cmdid.getSystempostion(), "drawable",peminfo.packageName);
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no recycled view a new cell is inflated. If the layout id is 0 or inflation
                // fails, exception stays true and a vertical, horizontally centred, wrap-content
                // LinearLayout takes its place.
                if (convertView == null) {
                    boolean exception = true;
                    try {
                        convertView = LayoutInflater
                                .from(ImageFactory.getImageFactory()
                                        .getContext()).inflate(
                                        cmdbuttonitemid, null);
                        exception = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        convertView = new LinearLayout(ImageFactory
                                .getImageFactory().getContext());
                        try {
                            ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                            ((LinearLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
                            ((LinearLayout) convertView).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        } catch (Exception e2) {
                            // If even the fallback layout can't be configured, the bare layout is
                            // returned with no holder and no binding.
                            return convertView;
                        }
                    }
                    // Inflated cells find their child views by the ids resolved above, while
                    // fallback cells get newly created views from the factory context. Title text
                    // views take the default Font's typeface and text size once, when the cell is
                    // created.
                    if (!exception) {
                        switch (cmdid.getViewtype()) {
                            case 0:
                                viewHolder = new ViewHolder();
                                viewHolder.effectTitle = (TextView) convertView
                                        .findViewById(cmdbuttonitemimgid);
                                viewHolder.effectTitle.setTypeface(Font
                                        .getDefaultFont()
                                        .getTypeface());
                                viewHolder.effectTitle.setTextSize(Font
                                        .getDefaultFont()
                                        .getTextSize());
                                break;
                            case 1:
                                viewHolder1 = new ViewHolder1();
                                viewHolder1.effectTitle = (TextView) convertView
                                        .findViewById(cmdbuttonitemimgid);
                                viewHolder1.effectTitle.setTypeface(Font
                                        .getDefaultFont()
                                        .getTypeface());
                                viewHolder1.effectTitle.setTextSize(Font
                                        .getDefaultFont()
                                        .getTextSize());
                                viewHolder1.imgicon = (ImageView) convertView
                                        .findViewById(iconid);
                                break;
                            case 2:
                                viewHolder2 = new ViewHolder2();
                                viewHolder2.imgicon = (ImageView) convertView
                                        .findViewById(imgid);
                                break;
                        }
                    } else {
                        switch (cmdid.getViewtype()) {
                            case 0:
                                viewHolder = new ViewHolder();
                                viewHolder.effectTitle = new TextView(ImageFactory.getImageFactory().getContext());
                                viewHolder.effectTitle.setTypeface(Font
                                        .getDefaultFont()
                                        .getTypeface());
                                viewHolder.effectTitle.setTextSize(Font
                                        .getDefaultFont()
                                        .getTextSize());
                                break;
                            case 1:
                                viewHolder1 = new ViewHolder1();
                                viewHolder1.effectTitle = new TextView(ImageFactory.getImageFactory().getContext());
                                viewHolder1.effectTitle.setTypeface(Font
                                        .getDefaultFont()
                                        .getTypeface());
                                viewHolder1.effectTitle.setTextSize(Font
                                        .getDefaultFont()
                                        .getTextSize());
                                viewHolder1.imgicon = new ImageView(ImageFactory.getImageFactory().getContext());
                            break;
                            case 2:
                                viewHolder2 = new ViewHolder2();
                                viewHolder2.imgicon = new ImageView(ImageFactory.getImageFactory().getContext());
                            break;
                        }
                    }
                    // For types 0 to 2 exactly one holder is non-null, and it becomes the tag used
                    // on reuse; for any other type the tag is null and nothing is bound below.
                    convertView.setTag(viewHolder != null ? viewHolder
                            : viewHolder1 != null ? viewHolder1 : viewHolder2);
                } else {
                    // Cells are expected to come back only for commands of the same type: the tag
                    // is cast to the holder for the current command's type, and a cell built for
                    // another type makes the cast throw, so the outer catch returns it unbound.
                    switch (cmdid.getViewtype()) {
                        case 0:
                            viewHolder = (ViewHolder) convertView.getTag();
                            break;
                        case 1:
                            viewHolder1 = (ViewHolder1) convertView.getTag();
                            break;
                        case 2:
                            viewHolder2 = (ViewHolder2) convertView.getTag();
                            break;
                    }

                }
                // Binding reads the label through cmd.get(position) again; text is black for types
                // 0 and 1.
                switch (cmdid.getViewtype()) {
                    case 0:
                        viewHolder.effectTitle.setText(cmd.get(position)
                        .getLabel());
                        viewHolder.effectTitle.setTextColor(Color.BLACK);
                        // Widths follow the label's pixel width in the default Font. For a label
                        // 60 pixels wide, the TextView gets setWidth(160) and a layout width of
                        // 62, and the cell's minimum width becomes 60. The cast requires the type
                        // 0 root to be a LinearLayout, as the fallback is.
                        viewHolder.effectTitle
                        .setWidth(Font.getDefaultFont().stringWidth(cmd
                                .get(position).getLabel())
                                + 100);
                        viewHolder.effectTitle
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                Font.getDefaultFont().stringWidth(
                                        cmd.get(position).getLabel()) + 2,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((LinearLayout) convertView)
                        .setMinimumWidth(Font.getDefaultFont()
                                .stringWidth(
                                        cmd.get(position).getLabel()));
                        // Selected type 0 cells get the highlight drawable as their background.
                        // Unselected ones have the background removed, so a recycled cell doesn't
                        // keep an old highlight.
                        if (cmd.get(position).isSelect) {
                            if (systempostion != -1) {
                                convertView.setBackgroundResource(systempostion);
                            }
                        } else {
                            convertView.setBackgroundDrawable(null);
                        }
                        break;
                    case 1:
                        viewHolder1.effectTitle.setText(cmd.get(position)
                                .getLabel());
                        viewHolder1.effectTitle.setTextColor(Color.BLACK);
                        viewHolder1
                                .effectTitle
                                .setWidth(Font.getDefaultFont().stringWidth(
                                        cmd.get(position).getLabel())
                                        + 100);
                        viewHolder1
                        .effectTitle
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                Font.getDefaultFont().stringWidth(
                                        cmd.get(position).getLabel()) + 2,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                        // With the command's changsrc false, the icon always shows bmp, and
                        // selection is marked by putting the highlight drawable behind the icon as
                        // its background. With changsrc true, a selected icon's image is replaced
                        // by the highlight drawable through Image.createImageID and the background
                        // is left alone; an unselected icon shows bmp again. If no highlight id is
                        // known, a selected icon keeps whatever image it already had.
                        if (!cmd.get(position).isChangsrc()) {
                            viewHolder1.imgicon.setImageBitmap(bmp);
                        } else {
                            if (cmd.get(position).isSelect) {
                                if (systempostion != -1) {
                                    viewHolder1.imgicon.setImageBitmap(Image
                                        .createImageID(systempostion).getBitmap()); 
                                }
                            } else {
                                viewHolder1.imgicon.setImageBitmap(bmp);
                            }
                        }
                        if (!cmd.get(position).isChangsrc()) {
                            if (cmd.get(position).isSelect) {
                                if (systempostion != -1) {
                                    viewHolder1.imgicon.setBackgroundResource(systempostion);
                                }
                            } else {
                                viewHolder1.imgicon.setBackgroundDrawable(null);
                            } 
                        }
                        
                        break;
                    case 2:
                        // Same image and background rules as type 1, applied to the icon-only
                        // cell.
                        if (!cmd.get(position).isChangsrc()) {
                            viewHolder2.imgicon.setImageBitmap(bmp);
                        } else {
                            if (cmd.get(position).isSelect) {
                                if (systempostion != -1) {
                                    viewHolder2.imgicon.setImageBitmap(Image
                                        .createImageID(systempostion).getBitmap());
                                }
                            } else {
                                viewHolder2.imgicon.setImageBitmap(bmp);
                            }
                        }
                        if (!cmd.get(position).isChangsrc()) {
                            if (cmd.get(position).isSelect) {
                                if (systempostion != -1) {
                                    viewHolder2.imgicon.setBackgroundResource(systempostion);
                                }
                            } else {
                                viewHolder2.imgicon.setBackgroundDrawable(null);
                            } 
                        }
                        
                        break;
                }
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Cache the looked-up child views in the cell's tag so reuse skips findViewById; there is one
     * holder class per view type, 0, 1 and 2 in order.
     */
    private class ViewHolder {
        TextView effectTitle;
    }

    private class ViewHolder1 {
        TextView effectTitle;
        ImageView imgicon;
    }

    private class ViewHolder2 {
        ImageView imgicon;
    }
    
    /**
     * Makes the entry at isselect the only selected command: every flag is cleared first, then
     * that one index is set. An index outside the list throws after the flags are cleared, leaving
     * nothing selected. Views change only once the adapter redraws, for example after
     * notifyDataSetChanged.
     */
    public void changeStatus(int isselect){
        if(cmd != null){
            for(int i=0;i<cmd.size();i++){
                cmd.get(i).isSelect =false;
            }
            cmd.get(isselect).isSelect =true;
        }
    }

}
