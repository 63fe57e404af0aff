/*
 * Applies a picked color to one user row. It sets the color on the user object, redraws the list
 * through its adapter and saves the color in the interaction database under the logged-in user's
 * id.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;

/*
 * Changes the stored color for the selected instagram user
 */
class ItemActionCallback implements ColorSelectListener {

    final ItemLongClickListener owner;
    final InstaUser item;

    ItemActionCallback(ItemLongClickListener owner, InstaUser item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onColorSelected(int color) {
        item.setBackgroundColor(color);
        owner.feed.fromNetwork = false;
        owner.feed.adapter.notifyDataSetChanged();
        owner.feed.interactionDb.saveUserColor(item.getUserId(), color, owner.feed.loggedUserId);
    }
}
