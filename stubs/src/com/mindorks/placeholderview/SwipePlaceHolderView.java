/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the swipe card
 * stack, here only for the nested types that the swipe binders name. Only compiled. */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A stack of swipeable cards; FrameView is the frame each card is inflated into.
 */
public class SwipePlaceHolderView extends FrameLayout {

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame that holds one card's layout.
     */
    public static class FrameView extends FrameLayout {

        public FrameView(Context context) {
            super(context);
        }
    }

    /**
     * Swipe settings of a card.
     */
    public static class SwipeOption {
    }
}
