package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnetec.nb.data.Location;

/**
 * The bubble over the avatar, the current location on the map. A tap opens the detail screen of
 * the location it shows; HideBubbleRunnable takes it off the map.
 */
public class AvatarBubbleLayout extends LinearLayout {

    /**
     * The location the bubble shows, or null while it shows none.
     */
    Location selectedItem;

    public AvatarBubbleLayout(Context context) {
        super(context);
        setOnClickListener(new AvatarBubbleClickListener(this));
    }

    public AvatarBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new AvatarBubbleClickListener(this));
    }
}
