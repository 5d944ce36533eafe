/*
 * Wraps a Runnable as a view click listener: when mode is 0, each click casts the stored target to
 * Runnable and runs it, and other modes do nothing.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   // Selects which click action this instance performs.
   public final int mode;
   public final Object target;

   public ActionClickListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      Object target = this.target;
      switch (this.mode) {
         case 0:
            ((Runnable) target).run();
            return;
      }
   }
}
