/*
 * Builds the home screen from the brand's layout tiles and sends each tap to the screen its widget
 * needs. onCreate records when the screen opened, applies the optional background, and adds one
 * full-width text tile per Tile. Each tile is coloured from its own colours with fallbacks, and is
 * covered by its dashboard image when one is cached. openTile picks the target activity from the
 * widget's name, or treats a tile with no widget as a web link, and fills the extras that screen
 * reads. When the screen finishes, the time since opening is sent as the session length.
 */
package com.melvedex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvedex.GalleryActivity;
import com.melvedex.ProductGalleryActivity;
import com.melvedex.async.AddSessionAction;
import com.melvedex.model.ListProducts;
import com.melvedex.model.ListSponsors;
import com.melvedex.model.Tile;
import com.melvedex.model.Widget;
import com.melvedex.util.BigBannerData;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;

/**
 * The dashboard: the brand's tiles, in layout order, each opening its widget's first screen.
 */
public class HomeScreenActivity extends BaseActivity {

	private long sessionStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Start of the session whose length onDestroy reports in whole seconds.
		sessionStart = System.currentTimeMillis();
		if (appData.getBgImage() != null) {
			findViewById(R.id.sv_home).setBackgroundDrawable(appData.getBgImage());
		}
		LinearLayout tilesView = (LinearLayout) findViewById(R.id.ll_tiles);
		for (final Tile tile : appData.getModel().getLayoutInfo().getTiles()) {
			TextView tileView = new TextView(this);
			tileView.setText(tile.getTileName());
			tileView.setGravity(Gravity.CENTER);
			// A font size of 0 or less means unset and falls back to 18sp.
			tileView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tile.getTitleFontSize() > 0 ? tile.getTitleFontSize() : 18);
			tileView.setTextColor(color(tile.getTileColor(), tile.getDefaultTitleColor(), Color.WHITE));
			tileView.setBackgroundColor(color(tile.getBgColor(), tile.getDefaultBgColor(), Color.DKGRAY));
			// Looked up by tile name; when an image is found, it replaces the background colour
			// set just above.
			Bitmap image = appData.getDashBoardImgLoader().getBitmap(tile.getTileName());
			if (image != null) {
				tileView.setBackgroundDrawable(new BitmapDrawable(getResources(), image));
			}
			// Each tile spans the width and is 96dp tall; applyDimension turns that into pixels,
			// for example 144px at a density of 1.5. The 4px bottom margin separates the tiles.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics()));
			params.setMargins(0, 0, 0, 4);
			tilesView.addView(tileView, params);
			tileView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTile(tile);
				}
			});
		}
	}

	/**
	 * Returns the first of value and fallback that Color.parseColor accepts, else otherwise.
	 * parseColor throws IllegalArgumentException for unparsable text and a RuntimeException for
	 * null, so both cases fall through to the next candidate. For example, (null, "#FF0000",
	 * WHITE) gives red.
	 */
	private static int color(String value, String fallback, int otherwise) {
		for (String c : new String[] { value, fallback }) {
			try {
				return Color.parseColor(c);
			} catch (RuntimeException e) {
				// not a colour: try the next
			}
		}
		return otherwise;
	}

	/** Starts the first screen of the tile's widget with the extras that screen reads. */
	void openTile(Tile tile) {
		Widget widget = tile.getWidget();
		long brandId = appData.getModel().getBrandId();
		if (widget == null) {
			// A tile without a widget is usable only as a Weblink that has a URL; any other such
			// tile is reported as not configured.
			if (!"Weblink".equalsIgnoreCase(tile.getTileType()) || tile.getWeblinkUrl() == null) {
				BigBannerData.showTilenotConfiguredAlert(this);
			} else if (!tile.getIsOpeinInApp()) {
				// Not opened in the app: the URL goes to whichever app handles ACTION_VIEW for it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tile.getWeblinkUrl())));
			} else {
				// Opened in the app: URLs containing "youtube" go to the video web view, and all
				// others go to the general one.
				Intent i = new Intent(this, tile.getWeblinkUrl().contains("youtube")
						? Youtube_WebView_Activity.class : Weblink_WebView_Activity1.class);
				i.putExtra("pagetitle", tile.getWeblinkPageTitle());
				i.putExtra("pageurl", tile.getWeblinkUrl());
				// A missing weblink id becomes 0; any other id must be numeric text, or
				// Long.valueOf throws.
				i.putExtra("id", Long.valueOf(tile.getWeblinkId() == null ? "0" : tile.getWeblinkId()));
				// There is no widget here, so the widget id extra is 0.
				i.putExtra("wIdl", 0L);
				i.putExtra("brandId", brandId);
				startActivity(i);
			}
			return;
		}
		String widgetId = String.valueOf(widget.getId());
		String name = widget.getName();
		Intent i;
		// Widget names are matched exactly and case-sensitively. An unknown name, or Sponsors or
		// Products without a list, ends in the not-configured alert.
		if (name.equals("News")) {
			i = new Intent(this, NewsCategoryActivity.class);
		} else if (name.equals("Events")) {
			i = new Intent(this, EventsCategoryList.class);
			i.putExtra("eventViewType", tile.getEventViewType() == null ? "" : tile.getEventViewType());
		} else if (name.equals("Coupons")) {
			i = new Intent(this, CouponsCategoryList.class);
		} else if (name.equals("Lists")) {
			i = new Intent(this, ProductsCategoryList.class);
			i.putExtra("categoryTitleName", tile.getCategoryTitleName());
		} else if (name.equals("Video")) {
			// Video and Audio send widgetId as a long and start the screen at once, skipping the
			// String widgetId added at the end; the other screens get the id as text.
			i = new Intent(this, VideoCategoryListActivity.class);
			i.putExtra("widgetId", (long) widget.getId());
			i.putExtra("BrandTileId", tile.getBrandTileId());
			i.putExtra("PageTitle", tile.getTileName());
			startActivity(i);
			return;
		} else if (name.equals("Audio")) {
			i = new Intent(this, AudioListActivity.class);
			i.putExtra("widgetId", (long) widget.getId());
			startActivity(i);
			return;
		} else if (name.equals("Fundraising")) {
			i = new Intent(this, FundraisingListActivity.class);
		} else if (name.equals("Volunteer")) {
			i = new Intent(this, VolunteerListActivity.class);
			i.putExtra("brandTileId", tile.getBrandTileId());
		} else if (name.equals("Locations")) {
			i = new Intent(this, LocationsListActivity.class);
		} else if (name.equals("Media")) {
			i = new Intent(this, MediaYAVListActivity.class);
		} else if (name.equals("Social")) {
			i = new Intent(this, SocialActivity.class);
		} else if (name.equals("About")) {
			i = new Intent(this, AboutActivity.class);
			i.putExtra("brandTileId", tile.getBrandTileId());
		} else if (name.equals("Sponsors") && widget.getListSponsors() != null) {
			// The images and ids lists stay index-aligned, so entry n of each belongs to the same
			// sponsor.
			ArrayList<String> images = new ArrayList<String>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (ListSponsors sponsor : widget.getListSponsors()) {
				images.add(sponsor.getSponserImage());
				ids.add(sponsor.getSponserId());
			}
			i = gallery(GalleryActivity.class, images, ids, tile);
		} else if (name.equals("Products") && widget.getListProducts() != null) {
			ArrayList<String> images = new ArrayList<String>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (ListProducts product : widget.getListProducts()) {
				images.add(product.getproductImage());
				ids.add(product.getproductID());
			}
			i = gallery(ProductGalleryActivity.class, images, ids, tile);
		} else {
			BigBannerData.showTilenotConfiguredAlert(this);
			return;
		}
		// Extras shared by every branch that falls through: the widget id as a String and the
		// tile's brand tile id.
		i.putExtra("widgetId", widgetId);
		i.putExtra("BrandTileId", tile.getBrandTileId());
		startActivity(i);
	}

	/**
	 * Builds a gallery intent that opens at the first image and carries the tile size.
	 */
	private Intent gallery(Class<?> screen, ArrayList<String> images, ArrayList<Integer> ids, Tile tile) {
		Intent i = new Intent(this, screen);
		i.putStringArrayListExtra("images", images);
		i.putIntegerArrayListExtra("ids", ids);
		i.putExtra("tilesize", tile.getTileSize());
		i.putExtra("index", 0);
		return i;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a real finish, not a configuration change, ends the session. The elapsed
		// milliseconds are cut to whole seconds, so 95,400 ms gives 95.
		if (isFinishing() && appData.getModel() != null) {
			new AddSessionAction(getApplicationContext(), appData.getModel().getBrandId(),
					(System.currentTimeMillis() - sessionStart) / 1000, "Android").execute();
		}
	}
}
