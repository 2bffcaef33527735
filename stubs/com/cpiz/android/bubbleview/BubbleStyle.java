// Stand-in for the BubbleView library (com.cpiz.android:bubbleview), which the registry does not serve: the side an
// arrow points to.
package com.cpiz.android.bubbleview;

public interface BubbleStyle {

    /**
     * Only Up and Down exist here, while the library's enum also has Left and Right.
     */
    enum ArrowDirection { Up, Down }
}
