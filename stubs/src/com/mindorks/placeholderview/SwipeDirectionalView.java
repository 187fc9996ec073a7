/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the directional
 * swipe card stack, here only for the option type that the directional binders name. Only
 * compiled. */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipePlaceHolderView whose cards report the direction they are swiped in.
 */
public class SwipeDirectionalView extends SwipePlaceHolderView {

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swipe settings of a directional card.
     */
    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
