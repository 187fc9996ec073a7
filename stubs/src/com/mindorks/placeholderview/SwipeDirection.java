/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the direction
 * passed to the directional swipe hooks. Only compiled. */
package com.mindorks.placeholderview;

/**
 * Direction of a card swipe.
 */
public enum SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
