/*
 * Supplies list rows for a list of coupons that the adapter holds by reference. Each row shows the
 * coupon image, sized from the screen width supplied through AppData and loaded from the content
 * host, or a placeholder when no image name is set. A badge appears when the coupon's redeemed
 * count is above zero. The count and items come from the constructor's list, not from the
 * ArrayAdapter's own storage.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvedex.model.CouponsList;
import com.melvedex.util.AppData;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;

/*
 * Purpose : CouponsListAdapter to shows list of Coupons
 */
public class CouponsListAdapter extends ArrayAdapter<CouponsList> {

    private Activity activity;
    private List<CouponsList> couponsList;
    private LayoutInflater inflater;

    // Initialize the imagemanager to load the url image in the imageview
    private ImageLoader imageLoader;
    private int screenWidth;

    public CouponsListAdapter(Activity context, int textViewResourceId,
            List<CouponsList> CouponsList, AppData appData) {
        // The list is not passed to super, so the ArrayAdapter's internal storage stays empty;
        // getCount and getItem are overridden to read couponsList instead.
        super(context, textViewResourceId);
        this.activity = context;
        this.couponsList = CouponsList;
        inflater = LayoutInflater.from(context.getApplicationContext());
        imageLoader = new ImageLoader(context.getApplicationContext());
        // The width is read once here, so every row is sized from the width known when the adapter
        // was built.
        screenWidth = appData.getScreenWidth();

    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so items the caller adds or removes show up after
        // notifyDataSetChanged.
        return couponsList.size();
    }

    @Override
    public CouponsList getItem(int position) {
        return couponsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.layout_row_couponslist, null);

        ImageView image_couponlist = (ImageView) view
                .findViewById(R.id.img_couponlist);
        ImageView image_couponlist_redeem = (ImageView) view
                .findViewById(R.id.iv_cv_imageReddemed);

        // Set the height and width of the imageview dynamically
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                new ViewGroup.LayoutParams(100, 100));
        // The two branches cover every width, so the 100x100 default above is always replaced; at
        // 320 or below the height is fixed at 240.
        if (screenWidth <= 320) {
            layoutParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(
                    screenWidth, 240));
        } else if (screenWidth > 320) {
            int width = screenWidth;
            // Keeps a 320:240 (4:3) shape by multiplying before dividing in integer math, e.g.
            // width 1080 gives 1080*240/320 = 810.
            int height = (width * 240) / 320;

            layoutParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(width,
                    height));
        }
        image_couponlist.setLayoutParams(layoutParams);

        final CouponsList couponItem = couponsList.get(position);

        String strImage = couponItem.getCouponImage();

        // An empty image name skips the network load and shows the products icon instead.
        if (!strImage.equals("")) {
            // Load the image using image manager
            imageLoader.DisplayImage(
                    String.format("http://cms.content-host.example/cms/%s", strImage),
                    activity, image_couponlist, R.drawable.loading_big, false,
                    null);

        } else {
            image_couponlist.setImageResource(R.drawable.ic_products);
        }
        int count;
        // The redeemed value is text; anything that is not an integer makes parseInt throw
        // NumberFormatException.
        count = Integer.parseInt(couponsList.get(position).getRedeemed());
        if(count>0){
            image_couponlist_redeem.setImageResource(R.drawable.ic_redeem);
        }else{
            // Resource id 0 clears the badge image, so a zero or negative count shows no badge.
            image_couponlist_redeem.setImageResource(0);
        }
        return view;
    }

    /**
     * Holds a row's two image views; getView looks the views up directly and does not use this
     * holder.
     */
    class ViewHolder {

        ImageView image_couponlist;
        ImageView image_couponlist_redeem;
    }

}
