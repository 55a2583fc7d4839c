/*
 * Stand-in for the Marqueen library's click listener (not served by any registry).
 */
package com.gongwen.marqueen.util;

public interface OnItemClickListener<V, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
