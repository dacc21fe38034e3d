/*
 * Turns two-dimensional string and colour tables into the three panels of a
 * TwowayHorizontalScroolView. fillLeftView and fillRightView build rows of fixed-width cells
 * separated by vertical lines, and fillCenterView builds rows of cells sized to their text. Each
 * call builds a new LinearLayout of rows, each row followed by a horizontal line, and hands it to
 * setLeftView, setCenterView or setRightView, which replace whatever the panel held. Cell width
 * comes from getHalfShowWidth, so all side columns share one width derived from the screen.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kds.szkingdom.android.phone.widget.GridLayoutParams;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGgqqDetailsHorizontalScroolView extends TwowayHorizontalScroolView {
    private final int padding = 20;
    /**
     * Thickness in pixels of every grid line: the width of vertical lines and the height of
     * horizontal ones.
     */
    private int dividerWidth = 3;
    private Context context;

    public KdsGgqqDetailsHorizontalScroolView(Context context) {
        this(context, null);
    }

    public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
    }

    /**
     * Null or empty values leave the panel unchanged. The column count comes from values[0], so
     * every row of values and colors must have at least that many entries, or the indexing throws.
     */
    public void fillLeftView(String[][] values, int[][] colors) {
        if (values == null || values.length <= 0) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // -1 and -2 are the values of Android's MATCH_PARENT and WRAP_CONTENT, so the panel takes
        // the full width and wraps its rows in height.
        layout.setLayoutParams(new GridLayoutParams(-1, -2));
        layout.setBackgroundColor(0xFF1C1C1C);
        int rows = values.length;
        int cols = values[0].length;
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
            rowLayout.setLayoutParams(new GridLayoutParams(-2, -2));
            rowLayout.setGravity(Gravity.CENTER);
            for (int j = 0; j < cols; j++) {
                TextView textView = new TextView(context);
                // Each cell is a fifth of the screen width: getHalfShowWidth gives two fifths,
                // halved here, so a 1080-pixel screen gives 432 / 2 = 216 pixels.
                textView.setLayoutParams(new GridLayoutParams(getHalfShowWidth() / 2, -2));
                textView.setPadding(0, 20, 0, 20);
                textView.setGravity(Gravity.CENTER);
                textView.setText(values[i][j]);
                textView.setTextColor(colors[i][j]);
                // The line is added after the cell, so in the left panel each column's line sits
                // on its right.
                View divider = new View(context);
                divider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
                divider.setLayoutParams(new GridLayoutParams(dividerWidth, -1));
                rowLayout.addView(textView);
                rowLayout.addView(divider);
            }
            View rowDivider = new View(context);
            rowDivider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
            rowDivider.setLayoutParams(new GridLayoutParams(-1, dividerWidth));
            layout.addView(rowLayout);
            layout.addView(rowDivider);
        }
        setLeftView(layout);
    }

    /**
     * Cells wrap their text and have no vertical lines, and the darker background sets the centre
     * column apart from the side panels. Empty or null values leave the panel unchanged.
     */
    public void fillCenterView(String[][] values, int[][] colors) {
        if (values == null || values.length <= 0) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new GridLayoutParams(-1, -2));
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF2C2C2C);
        int rows = values.length;
        int cols = values[0].length;
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new GridLayoutParams(-2, -2));
            rowLayout.setGravity(Gravity.CENTER);
            for (int j = 0; j < cols; j++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new GridLayoutParams(-2, -2));
                textView.setPadding(0, 20, 0, 20);
                textView.setText(values[i][j]);
                textView.setTextColor(colors[i][j]);
                rowLayout.addView(textView);
            }
            View divider = new View(context);
            divider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
            divider.setLayoutParams(new GridLayoutParams(-1, dividerWidth));
            layout.addView(rowLayout);
            layout.addView(divider);
        }
        setCenterView(layout);
    }

    /**
     * Same row-and-cell rules as fillLeftView, including the column count taken from values[0].
     */
    public void fillRightView(String[][] values, int[][] colors) {
        if (values == null || values.length <= 0) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new GridLayoutParams(-1, -2));
        layout.setBackgroundColor(0xFF1C1C1C);
        int rows = values.length;
        int cols = values[0].length;
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
            rowLayout.setLayoutParams(new GridLayoutParams(-2, -2));
            rowLayout.setGravity(Gravity.CENTER);
            // Rows here also get the panel background, not just the outer layout.
            rowLayout.setBackgroundColor(0xFF1C1C1C);
            for (int j = 0; j < cols; j++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new GridLayoutParams(getHalfShowWidth() / 2, -2));
                textView.setPadding(0, 20, 0, 20);
                textView.setGravity(Gravity.CENTER);
                textView.setText(values[i][j]);
                textView.setTextColor(colors[i][j]);
                View divider = new View(context);
                divider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
                divider.setLayoutParams(new GridLayoutParams(dividerWidth, -1));
                // The line goes before the cell, mirroring the left panel, so each line sits on
                // the column's left.
                rowLayout.addView(divider);
                rowLayout.addView(textView);
            }
            View rowDivider = new View(context);
            rowDivider.setBackgroundColor(SkinManager.getColor("linePaintColor"));
            rowDivider.setLayoutParams(new GridLayoutParams(-1, dividerWidth));
            layout.addView(rowLayout);
            layout.addView(rowDivider);
        }
        setRightView(layout);
    }

    @SuppressWarnings("deprecation")
    public int getHalfShowWidth() {
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        return (2 * screenWidth) / 5;
    }
}
