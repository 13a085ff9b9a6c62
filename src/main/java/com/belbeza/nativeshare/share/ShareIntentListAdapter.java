/*
 * Fills a list with one row per item, treating each item as a ResolveInfo whose application label
 * and icon make up the row. getView builds a new row on every call through the nested
 * ShareProviderLayout. ShareProviderLayout assembles the row in code: a white horizontal strip
 * holding grey text and an icon, wrapped in a vertical container with a one-pixel frame below it.
 * Items are read by position from the array passed to the constructor.
 */
package com.belbeza.nativeshare.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareIntentListAdapter extends ArrayAdapter<Object> {

    Activity context;
    Object[] items;
    int layoutId;

    boolean[] arrows;

    /**
     * Resource id 0 is passed to ArrayAdapter because getView builds every row itself and never
     * inflates a layout resource.
     */
    public ShareIntentListAdapter(Activity context, Object[] items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Each item must be a ResolveInfo, or the cast throws ClassCastException. Label and icon come
     * from the owning application's ApplicationInfo, not from the activity, so two entries from
     * one app show the same text and icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShareProviderLayout providerLayout = ShareProviderLayout.create(context);

        providerLayout.getTextView().setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        providerLayout.getImageView().setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

        return providerLayout.getView();
    }

    /**
     * Keeps the views made in inflate so getView can fill and return them. Only create runs
     * inflate, so the getters return null on an instance built any other way.
     */
    private static class ShareProviderLayout {
        private TextView tv;
        private ImageView image;
        private View view;

        public static ShareProviderLayout create(Context context) {
            ShareProviderLayout providerLayout = new ShareProviderLayout();
            providerLayout.inflate(context);
            return providerLayout;
        }

        public ImageView getImageView() {
            return image;
        }

        public TextView getTextView() {
            return tv;
        }

        public View getView() {
            return view;
        }

        /**
         * Builds the view tree and stores tv, image and view as side effects. Returns the outer
         * vertical container, the same object getView hands back.
         */
        public View inflate(Context context) {
            // Create and configure a horizontal LinearLayout containing the title of the provider and a provider image
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            // Padding values are raw pixels, not density-independent units.
            linearLayout1.setPadding(12, 12, 12, 12);
            linearLayout1.setBackgroundColor(Color.WHITE);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 0.5f;
            // Centred vertically so the text lines up with the icon beside it.
            params.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(params);
            tv.setTextColor(Color.GRAY);
            linearLayout1.addView(tv);


            image = new ImageView(context);
            linearLayout1.addView(image);

            // Create and configure a vertical LineraLayout containing the row and a separator
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            // AbsListView.LayoutParams is used because this container is the row returned straight
            // to the list view as its child.
            linearLayout2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // add provider Linear layout to vertical LineraLayout
            linearLayout2.addView(linearLayout1);

            // add provider separator
            FrameLayout separatorLayout = new FrameLayout(context);
            // A full-width frame one pixel high serves as the divider under each row. No colour is
            // set on it here, so it shows whatever lies behind it.
            separatorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    1));
            linearLayout2.addView(separatorLayout);
            view = linearLayout2;
            return linearLayout2;
        }
    }
}
