/*
 * Builds the app's views in code using one dark colour scheme: buttons, rows, columns, text views,
 * spacers and layout params, plus rounded and focus-aware backgrounds. Dimension sizes are given
 * in dp and converted by dpToPx. Buttons combine createFocusDrawable, which stacks three
 * createRoundedDrawable shapes, with an ActionClickListener that runs the given Runnable.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ViewFactory {
   /**
    * These colours form a shared palette, set once in the static block and used by the builders
    * here and by callers.
    */
   public static final int colorAccent;
   public static final int colorBackground;
   public static final int colorMuted;
   public static final int colorSurface;
   public static final int colorText;

   static {
      colorBackground = Color.rgb(11, 16, 32);
      colorSurface = Color.rgb(24, 32, 54);
      colorMuted = Color.rgb(163, 174, 198);
      colorAccent = Color.rgb(183, 148, 244);
      colorText = Color.rgb(244, 246, 255);
   }

   public static Button createButton(Context context, String text, boolean primary, Runnable action) {
      Button button = new Button(context);
      button.setText(text);
      button.setTextColor(colorText);
      button.setAllCaps(false);
      button.setTextSize(14.0F);
      // The minimum size is 48dp high and 56dp wide; at density 2 these become 96 and 112 pixels.
      button.setMinHeight(dpToPx(context, 48.0F));
      button.setMinimumWidth(dpToPx(context, 56.0F));
      button.setPadding(dpToPx(context, 16.0F), dpToPx(context, 8.0F), dpToPx(context, 16.0F), dpToPx(context, 8.0F));
      int background;
      if (primary) {
         background = Color.rgb(91, 55, 151);
      } else {
         background = colorSurface;
      }

      button.setBackground(createFocusDrawable(context, background));
      button.setOnClickListener(new ActionClickListener(0, action));
      button.setFocusable(true);
      // Focus in touch mode is on only when AppSession.isTelevision reports a TV, so remote
      // navigation can highlight buttons while touch taps click directly elsewhere.
      button.setFocusableInTouchMode(AppSession.isTelevision(context));
      return button;
   }

   public static LinearLayout createColumn(Context context) {
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.VERTICAL);
      return layout;
   }

   public static int dpToPx(Context context, float dp) {
      // The result is rounded to the nearest pixel: 14dp at density 2.625 is 36.75, which gives
      // 37.
      return Math.round(dp * context.getResources().getDisplayMetrics().density);
   }

   public static StateListDrawable createFocusDrawable(Context context, int color) {
      StateListDrawable drawable = new StateListDrawable();
      int[] focusedState = new int[]{android.R.attr.state_focused};
      int focusedColor = Color.rgb(57, 46, 92);
      int focusedStroke = dpToPx(context, 3.0F);
      int radius = dpToPx(context, 14.0F);
      // StateListDrawable uses the first state that matches, so focused comes before pressed, and
      // the empty state set, which matches everything, must come last.
      drawable.addState(focusedState, createRoundedDrawable(focusedColor, colorAccent, focusedStroke, radius));
      drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(Color.rgb(75, 55, 115), colorAccent, dpToPx(context, 2.0F), dpToPx(context, 14.0F)));
      drawable.addState(new int[0], createRoundedDrawable(color, Color.rgb(44, 54, 79), dpToPx(context, 1.0F), dpToPx(context, 14.0F)));
      return drawable;
   }

   public static void addSpacer(LinearLayout layout, int width, int height) {
      layout.addView(new View(layout.getContext()), createLayoutParams(layout.getContext(), width, height));
   }

   // Non-negative sizes are in dp; negative values are passed through as layout constants.
   public static LinearLayout.LayoutParams createLayoutParams(Context context, int width, int height) {
      // At density 2, a width of 24 becomes 48 px, while -1 stays -1 as a layout constant.
      if (width >= 0) {
         width = dpToPx(context, (float) width);
      }

      // Height is first passed in raw, which keeps negative constants, then replaced by its pixel
      // value when it is non-negative.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
      if (height >= 0) {
         params.height = dpToPx(context, (float) height);
      }

      return params;
   }

   public static GradientDrawable createRoundedDrawable(int color, int strokeColor, int strokeWidth, int radius) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(color);
      drawable.setCornerRadius((float) radius);
      // A zero or negative width adds no border.
      if (strokeWidth > 0) {
         drawable.setStroke(strokeWidth, strokeColor);
      }

      return drawable;
   }

   public static LinearLayout createRow(Context context) {
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      // Rows lay out horizontally, centred vertically.
      layout.setGravity(Gravity.CENTER_VERTICAL);
      return layout;
   }

   public static TextView createTextView(Context context, String text, int size, int color, boolean bold) {
      TextView view = new TextView(context);
      view.setText(text);
      // Text size is in sp and is not converted through dpToPx.
      view.setTextSize((float) size);
      view.setTextColor(color);
      view.setGravity(Gravity.CENTER_VERTICAL);
      if (bold) {
         view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      }

      return view;
   }
}
