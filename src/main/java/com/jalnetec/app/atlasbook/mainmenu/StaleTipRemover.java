/*
 * Removes carousel pages whose key is no longer valid. It walks the flipper's children and reads
 * the key from element 0 of each tagged view's array tag. It removes any view whose key is missing
 * from the map or maps to null. Each removal also drops one indicator and refreshes the
 * indicators, so the indicator count falls by one per removed page.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import java.util.HashMap;

class StaleTipRemover implements Runnable {
    final MainViewCarousel owner;
    final HashMap validKeys;

    StaleTipRemover(MainViewCarousel carousel, HashMap keys) {
        this.owner = carousel;
        this.validKeys = keys;
    }

    @Override
    public void run() {
        if (this.owner.flipper != null) {
            int childCount = this.owner.flipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.owner.flipper.getChildAt(i);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    // Views without a tag are skipped and always kept.
                    if (tag != null) {
                        Object[] objArr = (Object[]) tag;
                        if (!this.validKeys.containsKey(objArr[0]) || this.validKeys.get(objArr[0]) == null) {
                            // step back so the view that moved into this slot is checked too
                            this.owner.flipper.removeView(childAt);
                            i--;
                            childCount--;
                            // The indicator at position 0 is removed, not one matched to the
                            // removed page. Only the number of indicators follows the pages.
                            this.owner.indicatorContainer.removeView(this.owner.indicatorContainer.getChildAt(0));
                            this.owner.updateIndicators();
                        }
                    }
                }
            }
        }
    }
}
