/*
 * Binds product rows to a list view and filters them by product name. getCount, getItem,
 * getPosition and getView all read productsList, while the filter's performFiltering copies that
 * list once into sortedList and searches the copy, and publishResults swaps each result in as the
 * new productsList before notifying the view. Each row shows the name, a price formatted to two
 * decimals or left blank at zero, and an image loaded from a path built from the product's image
 * field. calculateDays and daysBetween are static helpers that count whole days from a date string
 * up to now.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.model.ListProducts;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter for product rows. Count, items and positions come from productsList, which the filter
 * replaces, and not from the list held by ArrayAdapter.
 */
public class ProductsAdapter1 extends ArrayAdapter<ListProducts> {

	private List<ListProducts> productsList;
	private LayoutInflater inflater;
	/**
	 * Unfiltered copy made on the first filtering; every later filter searches it, so an empty
	 * constraint restores the full list as it stood at that first call.
	 */
	private List<ListProducts> sortedList;
	private Activity activity;
	private ImageLoader imageLoader;
	private Typeface typeface;

	public ProductsAdapter1(Activity context, int textViewResourceId,
			List<ListProducts> objects) {
		super(context, textViewResourceId, objects);
		productsList = objects;
		activity = context;
		inflater = LayoutInflater.from(context.getApplicationContext());
		imageLoader = new ImageLoader(context.getApplicationContext());
		
		// Loaded once per adapter and shared by the text views of every row.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	@Override
	public int getCount() {
		return productsList.size();
	}

	@Override
	public ListProducts getItem(int position) {
		return productsList.get(position);
	}

	@Override
	public int getPosition(ListProducts item) {
		return productsList.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a freshly inflated row gets a ViewHolder and has its fonts and colours set; a
		// recycled row keeps the ones it was given when it was first inflated.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.product_adapter, null);
			
			ViewHolder holder;
		holder = new ViewHolder();
		holder.productname = (TextView) vi.findViewById(R.id.list_productname);
		holder.productname.setTextColor(Color.BLACK);
		holder.productname.setTypeface(typeface, Typeface.BOLD);
		holder.price = (TextView) vi.findViewById(R.id.list_productprice);
		holder.price.setTypeface(typeface, Typeface.BOLD);
		holder.price.setTextColor(Color.parseColor("#1F74DC"));
		holder.list_seedetailstext=(TextView) vi.findViewById(R.id.list_seedetailstext);
		holder.list_seedetailstext.setTypeface(typeface);
		holder.list_seedetailstext.setTextColor(Color.parseColor("#1F74DC"));
		holder.productimage = (ImageView) vi.findViewById(R.id.list_product_img);
		vi.setTag(holder);

		}
		
		// Both paths read the holder from the tag, so any convertView passed in must carry the
		// ViewHolder tag set above.
		final ViewHolder holder = (ViewHolder) vi.getTag();
		
		String s = productsList.get(position).getproductName();
		System.out.println("name and desc is "+s);
		holder.productname.setText(s);
		
		System.out.println("price is "+productsList.get(position).getPrice());
		
		// A price of exactly 0 shows no price.
		if(productsList.get(position).getPrice()!=0){
			// Formats to two decimals, so a price of 12.5 shows as $12.50.
			String stringdouble = String.format("%.2f", productsList.get(position).getPrice());
			holder.price.setText("$"+stringdouble);
		}else{
			holder.price.setText("");
		}
			
		// An image field that is null, empty or one character long gets the placeholder drawable
		// instead of a load.
		if(productsList.get(position).getproductImage()!=null && productsList.get(position).getproductImage().length()>1){
			// The full image path is stored as the view's tag and is also passed to the loader,
			// together with the placeholder drawable.
			holder.productimage.setTag(String.format("http://cms.melvedex.com/cms/%s", productsList.get(position).getproductImage()));
			imageLoader.DisplayImage(String.format("http://cms.melvedex.com/cms/%s", productsList.get(position).getproductImage()), activity, holder.productimage,R.drawable.ic_products,false,null);
		} else {
			holder.productimage.setImageResource(R.drawable.ic_products);
		}
		return vi;
	}

	class ViewHolder {
		TextView productname;
		TextView price;
		TextView list_seedetailstext;
		ImageView productimage;
	}

	public Filter getFilter() {

		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The filtered list replaces productsList itself, so getCount, getItem and getView all
				// follow the filter.
				productsList = (List<ListProducts>) results.values;
				
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<ListProducts> FilteredArrList = new ArrayList<ListProducts>();
				// Copies productsList only on the first filtering, so sortedList is the unfiltered
				// list and a narrowed result never becomes the base for later searches.
				if (sortedList == null) {
					sortedList = new ArrayList<ListProducts>(productsList);
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null or empty
				 * returns the sortedList(Original) values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Lowercasing both the constraint and each name makes matching a
					// case-insensitive substring test, so "tea" matches "Green TEA".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {

						ListProducts data = sortedList.get(i);
						if (data.getproductName().toLowerCase().contains(constraint.toString())) {
							FilteredArrList.add(data);
						}
					}
					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	/**
	 * Parses startDate with the Date(String) constructor and counts days from it up to the current
	 * moment; a string that constructor cannot parse throws IllegalArgumentException.
	 */
	public static long calculateDays(String startDate) {
		Date sDate = new Date(startDate);
		Date eDate = new java.util.Date();

		Calendar cal3 = Calendar.getInstance();
		cal3.setTime(sDate);

		Calendar cal4 = Calendar.getInstance();
		cal4.setTime(eDate);

		long diff = daysBetween(cal3, cal4);

		return diff;
	}

	/**
	 * Steps a clone of startDate forward one day at a time until it is no longer before endDate,
	 * so partial days round up: a start 2 days and 1 hour before the end gives 3, and a start at
	 * or after the end gives 0. The caller's startDate is left unchanged.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		Calendar date = (Calendar) startDate.clone();
		long daysBetween = 0;
		while (date.before(endDate)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

}
