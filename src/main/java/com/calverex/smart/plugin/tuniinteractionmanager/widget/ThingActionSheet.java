/*
 * Shows a bottom-anchored dialog that lists tappable text items, with an optional alert line above
 * them and a cancel button that only dismisses. The setters only store settings and return the
 * sheet for chaining. Every call to show() rebuilds the rows from those settings, so changes made
 * between shows take effect. Tapping a row reports its index to the listener and then dismisses
 * the sheet.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.plugin.tuniinteractionmanager.R;
import com.calverex.smart.widget.ThingTextView;

import java.util.List;

public class ThingActionSheet extends Dialog {

    /**
     * Holds the alert view, the generated rows and a final child that setupViews keeps last by
     * always inserting at childCount - 1.
     */
    private final LinearLayout container;
    private final ThingTextView alertTextView;

    private String alertText = null;
    private List<String> items = null;
    private List<Integer> itemTextColors = null;
    /**
     * Fallback row color for rows without a per-index color, preset to a theme color in the
     * constructor.
     */
    private int itemTextColor;

    private OnTapListener onTapListener;

    public ThingActionSheet(Context context) {
        super(context);
        setContentView(R.layout.thing_action_sheet);

        container = (LinearLayout) findViewById(R.id.container);
        alertTextView = (ThingTextView) findViewById(R.id.alertTextView);
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_b1_n1);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            // Plain assignment, so the window keeps only the dim-behind flag and drops any flags
            // it had.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.6f;
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.ActionSheetAnimation;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.thing_action_sheet_background);
        }
    }

    /**
     * Replaces the full-width default set in the constructor; the annotation only labels the two
     * special values for view debugging tools.
     */
    @ViewDebug.ExportedProperty(category = "layout", mapping = {
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.MATCH_PARENT, to = "MATCH_PARENT"),
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.WRAP_CONTENT, to = "WRAP_CONTENT")})
    public ThingActionSheet setWidth(int width) {
        if (getWindow() == null) return this;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
        return this;
    }

    /**
     * Color for the row at the same index; a null list, a shorter list or a null element falls
     * back to itemTextColor.
     */
    public ThingActionSheet setItemTextColors(List<Integer> colors) {
        this.itemTextColors = colors;
        return this;
    }

    public ThingActionSheet setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public ThingActionSheet setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
        return this;
    }

    public ThingActionSheet setItemTextColor(int color) {
        this.itemTextColor = color;
        return this;
    }

    public ThingActionSheet setAlertText(String text) {
        this.alertText = text;
        return this;
    }

    @Override
    public void show() {
        // Views are built before the dialog appears, so each show reflects the current settings.
        setupViews();
        super.show();
    }

    private void setupViews() {
        boolean hasAlert = false;

        // The alert shows only for non-empty text; hasAlert also tells whether child 0 must
        // survive the cleanup below.
        if (alertTextView != null && alertText != null && alertText.length() > 0) {
            hasAlert = true;
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText(alertText);
        } else if (alertTextView != null) {
            alertTextView.setVisibility(View.GONE);
        }

        // Remove views left from a previous show, keeping the last child
        int childCount = container.getChildCount();
        // Removing from the highest index down keeps the remaining indices stable.
        if (childCount > (hasAlert ? 2 : 1)) {
            // Example: with an alert and 5 children, indices 3, 2 and 1 are removed, leaving the
            // alert and the last child.
            for (int i = childCount - 2; i >= (hasAlert ? 1 : 0); i--) {
                container.removeViewAt(i);
            }
        }

        // Set up items content
        if (items == null || items.size() == 0) return;
        for (int i = 0; i < items.size(); i++) {
            // Same as hasAlert || i > 0: every row gets a divider above it, except the first row
            // when there is no alert.
            if ((hasAlert && i == 0) || i > 0) {
                View divider = new View(getContext());
                // Half a dp, truncated to whole pixels: 1.5 px becomes 1 at density 3, and 0.5 px
                // becomes 0 at density 1.
                int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.thing_theme_color_b6_n7));
                ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                divider.setLayoutParams(dividerParams);
                container.addView(divider, container.getChildCount() - 1);
            }

            // Inflated with the container as parent for layout params but not attached, because it
            // is inserted below at a chosen index.
            ThingTextView itemView = (ThingTextView) LayoutInflater.from(getContext()).inflate(R.layout.thing_action_sheet_item, container, false);
            itemView.setText(items.get(i));

            int textColor = itemTextColor;
            // Any failed lookup (no list, index out of range, null element) is caught and keeps
            // the fallback color.
            try {
                textColor = itemTextColors.get(i);
            } catch (Exception ignored) {}
            itemView.setTextColor(textColor);
            container.addView(itemView, container.getChildCount() - 1);

            // Copied into a local so each click listener captures the index of its own row.
            int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, and the sheet dismisses even when no
                    // listener is set.
                    if (onTapListener != null) {
                        onTapListener.onTap(index);
                    }
                    dismiss();
                }
            });

            // A 7 dp spacer follows the last row, still ahead of the kept final child.
            if (i == items.size() - 1) {
                // add spacing view for last
                View spacingView = new View(getContext());
                int spacingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getContext().getResources().getDisplayMetrics());
                spacingView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.thing_theme_color_b1));
                ViewGroup.LayoutParams spacingParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacingHeight);
                spacingView.setLayoutParams(spacingParams);
                container.addView(spacingView, container.getChildCount() - 1);
            }
        }
    }

    /**
     * Receives the position of the tapped row in the items list.
     */
    public interface OnTapListener {
        void onTap(int index);
    }
}
