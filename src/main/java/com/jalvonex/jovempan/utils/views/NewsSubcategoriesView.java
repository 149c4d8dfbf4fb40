/*
 * Lays out subcategory labels separated by "-" dashes as centered horizontal rows stacked
 * vertically on a red band. setSubcategories rebuilds everything: it interleaves the dashes,
 * builds each label with newItem, measures it and packs it greedily into rows from newRow. A new
 * row starts when the running width passes the width budget. Every item view, dashes included, is
 * also kept in mViews. A click on any of them clears the selection on all of them, selects the
 * clicked one and forwards the view to the listener. A null or empty list hides the view.
 */
package com.jalvonex.jovempan.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.enums.NewsSubcategoriesEnum;

import java.util.ArrayList;
import java.util.List;

public class NewsSubcategoriesView extends LinearLayout {

    private ArrayList<View> mViews;
    private OnSubcategoryClickListener mListener;

    public NewsSubcategoriesView(Context context) {
        super(context);
        init();
    }

    public NewsSubcategoriesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsSubcategoriesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red04));
        setPadding(0, LayoutUtils.convertDpToPixel(5), 0, LayoutUtils.convertDpToPixel(5));
    }

    public void setSubcategories (List<NewsSubcategoriesEnum> subcategories, int totalItemWidth, OnSubcategoryClickListener listener) {
        mListener = listener;
        // Old rows are dropped and mViews is replaced, so the click handler only clears the
        // selection on the current items.
        removeAllViews();
        mViews=  new ArrayList<>();

        if (subcategories == null || subcategories.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        LinearLayout row = newRow();

        // Example: [A, B, C] becomes [A, "-", B, "-", C]. A single subcategory gets no dash.
        ArrayList<Object> items = new ArrayList<>();
        for(int i = 0; i < subcategories.size(); i++) {
            items.add(subcategories.get(i));
            if (i < subcategories.size() - 1) {
                items.add("-");
            }
        }

        // The budget is the caller's width plus 20dp converted to pixels.
        int totalWidth = totalItemWidth + LayoutUtils.convertDpToPixel(20);
        int rowWidth = 0;
        for (Object item : items) {
            View view =  newItem(item);

            // Unspecified measure specs: let the item report its natural width
            view.measure(0, 0);
            rowWidth += view.getMeasuredWidth();

            // Example with a budget of 300 and widths 120, 20, 120, 20, 120: running totals 120,
            // 140, 260 and 280 fit. The last item brings the total to 400, so the row is closed
            // and the item starts a new row with a width of 120.
            if (rowWidth <= totalWidth) {
                row.addView(view);
            }
            else {
                addView(row);
                row = newRow();
                rowWidth = view.getMeasuredWidth();
                row.addView(view);
            }

            mViews.add(view);
        }

        // The last row is only added here, after the loop. It always holds at least the final
        // item.
        addView(row);
        setVisibility(VISIBLE);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return row;
    }

    private View newItem(Object item) {

        String name = "";
        boolean isDash = false;

        // Items are typed Object so subcategories and dash strings share one path. The item is
        // stored as the tag, so the listener can tell what was clicked with getTag.
        if (item instanceof NewsSubcategoriesEnum) {
            name = ((NewsSubcategoriesEnum) item).getName();
        }
        else if (item instanceof String) {
            name = (String) item;
            isDash = true;
        }

        View v = LayoutInflater.from(getContext()).inflate(R.layout.vh_news_subcategory, null);
        v.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_tab_background));
        v.setSelected(false);

        v.setTag(item);

        // Dashes get the same handler, so the listener can receive a String tag as well as an enum
        // one.
        v.setOnClickListener(view -> {
            if (mViews != null && !mViews.isEmpty()) {
                for (View vi : mViews) {
                    vi.setSelected(false);
                }
            }
            view.setSelected(true);

            if (mListener != null) {
                mListener.onSubcategoryClick(view);
            }
        });

        if (isDash) {
            // A dash drops the layout's padding so it sits tight between its neighbours.
            v.setPadding(0, 0, 0, 0);
        }

        TextView text = v.findViewById(R.id.news_subcategory_name);
        text.setText(name.toUpperCase());

        return v;
    }

    public interface OnSubcategoryClickListener {
        void onSubcategoryClick(View v);
    }
}
