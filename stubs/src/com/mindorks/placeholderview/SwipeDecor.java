/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the swipe
 * decoration type named in the swipe binders' type arguments. Only compiled. */
package com.mindorks.placeholderview;

/**
 * Decoration settings of a swipe card stack.
 */
public class SwipeDecor {
}
