package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentavo.virgotv.R;

import v0.c1_2;
import v0.r1_2;

/**
 * Click handler whose action depends on mode; target must be of the type that mode casts it to, or
 * onClick throws ClassCastException.
 */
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
         // Mode 0 runs the target as a plain Runnable; ViewFactory.createButton wires buttons this
         // way.
         case 0:
            ((Runnable) target).run();
            return;
         case 1: {
            j3.t_2 controlView = (j3.t_2) target;
            // Passes the inverse of y0_3, so each click flips that state.
            controlView.o(!controlView.y0_3);
            return;
         }
         case 2: {
            j3.t_2 controlView = ((j3.h_2) target).f;
            c1_2 player = controlView.x0;
            // Does nothing when no player is attached or W(29) is false; the dialog then stays
            // open.
            if (player != null && player.W(29)) {
               r1_2 parameters = controlView.x0.A0();
               c1_2 currentPlayer = controlView.x0;
               String utilConstant = y0.k0_2.a;
               currentPlayer.o(parameters.a().d(1).l(1, false).b());
               // Updates the shown label for row 1 to the "auto" string before the dialog is
               // dismissed.
               controlView.t.d[1] = controlView.getResources().getString(R.string.exo_track_selection_auto);
               controlView.y.dismiss();
            }

            return;
         }
         case 3: {
            j3.n_2 holder = (j3.n_2) target;
            j3.t_2 controlView = holder.w;
            m3.y_2 ownAdapter = holder.r;
            // Stays -1 unless the holder is still bound to the same adapter the RecyclerView
            // currently holds, so a stale holder falls through to dismiss.
            int position = -1;
            if (ownAdapter != null) {
               RecyclerView recyclerView = holder.q;
               if (recyclerView != null) {
                  m3.y_2 adapter = recyclerView.getAdapter();
                  if (adapter != null) {
                     int adapterPosition = holder.q.G(holder);
                     if (adapterPosition != -1 && holder.r == adapter) {
                        position = adapterPosition;
                     }
                  }
               }
            }

            View anchor = controlView.N;
            // Row 0 opens u and row 1 opens w_3, both anchored at N; any other row only dismisses.
            if (position == 0) {
               j3.l_2 speedAdapter = controlView.u;
               controlView.e(speedAdapter, anchor);
            } else if (position == 1) {
               j3.h_2 audioAdapter = controlView.w_3;
               controlView.e(audioAdapter, anchor);
            } else {
               controlView.y.dismiss();
            }

            return;
         }
         case 4: {
            j3.t_2 controlView = ((j3.h_2) target).f;
            c1_2 player = controlView.x0;
            if (player != null && player.W(29)) {
               r1_2 parameters = controlView.x0.A0();
               // Same W(29) guard as mode 2, but without the label update.
               controlView.x0.o(parameters.a().d(3).g().i().k().b());
               controlView.y.dismiss();
            }

            return;
         }
         default: {
            // Any mode other than 0 to 4 treats the target as j3.y_2.
            j3.y_2 layoutManager = (j3.y_2) target;
            // g() always runs first, even when the view id matches neither overflow button.
            layoutManager.g();
            if (view.getId() == R.id.exo_overflow_show) {
               layoutManager.r.start();
            } else if (view.getId() == R.id.exo_overflow_hide) {
               layoutManager.s.start();
            }

            return;
         }
      }
   }
}
