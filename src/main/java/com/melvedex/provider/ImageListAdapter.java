/*
 * Feeds a Gallery with one ImageView per image URL. Each view is sized from the device width, read
 * at construction, and a tile size code, then filled by ImageLoaderNew. The computed size lives in
 * static fields that imageSizes rewrites before each view is laid out.
 */
package com.melvedex.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melvedex.imagemanager.ImageLoaderNew;

import java.util.List;

/*
 * Purpose : ImageListAdapter to Display Image in the ImageView
 */
@SuppressLint("ResourceAsColor")
public class ImageListAdapter extends BaseAdapter {
    /**
     * Static, so the width and height are shared by all instances; the value written by the most
     * recent imageSizes call is the one used.
     */
    static int imageiconwidth; // Width of the imageview
    static int imageiconheight;// Height of the imageview
    private List<String> ImageUrls; // List to store UrlString of the images
    private String tileSize;
    private int imageBackground;
    private Context context;
    private int deviceWidth;
    private int deviceHeight;

    // Constructor to create the ImageListAdapter with the given UrlStringlist
    // of the images and the tileSize the images has
    public ImageListAdapter(Context c, List<String> mStrings,
            String tileSize) {
        ImageUrls = mStrings;
        this.tileSize = tileSize;
        context = c;

        Display mDispaly = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // The display size is captured once at construction; later rotation does not change it
        // here.
        deviceWidth = mDispaly.getWidth();
        deviceHeight = mDispaly.getHeight();
    }

    @Override
    public int getCount() {
        return ImageUrls.size();
    }

    @Override
    public Object getItem(int arg0) {
        return ImageUrls.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position itself.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        // A new ImageView is built on every call; its tag holds the URL being loaded.
        image = new ImageView(context);

        image.setTag(ImageUrls.get(position));
        // Must run before the layout params below, which read the static fields it sets.
        imageSizes(tileSize);
        image.setLayoutParams(new Gallery.LayoutParams(imageiconwidth,
                imageiconheight));

        // A new loader is created for each row.
        ImageLoaderNew imagemanager = new ImageLoaderNew(context);
        imagemanager.DisplayImage(ImageUrls.get(position), image);

        return image;
    }

    /*
     * SET THE IMAGEVIEW SIZES BASED ON TITLESIZE
     */
    private void imageSizes(String titlesize) {
        System.out.println("in imagelistadapter titlesize is " + titlesize);
        // Example for a 720-pixel width: (720-27)/3 gives 231 wide, and ((693/2)-50)/3 =
        // (346-50)/3 gives 98 high, all in integer math.
        if (tileSize.equals("HL")) {
            imageiconwidth = (deviceWidth - 27) / 3;
            imageiconheight = ((deviceWidth - 27) / 2 - 50) / 3;

        }

        else if (tileSize.equals("SM")) {

            // At 720: (360-20)/2 gives 170 wide, and (340/5)*4/2 = 68*4/2 gives 136 high.
            imageiconwidth = (deviceWidth / 2 - 20) / 2;
            imageiconheight = ((deviceWidth / 2 - 20) / 5) * 4 / 2;

        }

        else if (tileSize.equals("VL")) {
            // At 720: 340/3 gives 113 wide, and (68*8+12)/3 = 556/3 gives 185 high.
            imageiconwidth = (deviceWidth / 2 - 20) / 3;
            imageiconheight = (((deviceWidth / 2 - 20) / 5) * 8 + 12) / 3;

        }

        else if (tileSize.equals("HVL")) {
            // At 720: 693/4 gives 173 wide, and (613/4)+40 = 153+40 gives 193 high.
            imageiconwidth = (deviceWidth - 27) / 4;
            imageiconheight = ((deviceWidth - 107) / 4) + 40;

        }

        else
            System.out.println("else--adapter");

    }

}
