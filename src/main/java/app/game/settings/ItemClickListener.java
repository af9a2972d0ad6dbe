/*
 * Hands each list-item click to the owning MonitorsFragment's updateFontSize, along with the item
 * list and three text views captured at construction.
 */
package app.game.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The listener keeps no logic of its own, so any change in click behaviour belongs in the
      // owner's method.
      owner.updateFontSize(items, nameView, emailView, statusView, parent, view, position, id);
   }

   /**
    * References are stored as given without null checks.
    */
   public ItemClickListener(MonitorsFragment owner, List items, TextView nameView, TextView emailView, TextView statusView) {
      this.owner = owner;
      this.items = items;
      this.nameView = nameView;
      this.emailView = emailView;
      this.statusView = statusView;
   }

   private final TextView emailView;
   private final TextView nameView;
   private final MonitorsFragment owner;
   private final List items;
   private final TextView statusView;
}
