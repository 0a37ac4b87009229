/*
 * Callback interface with one argument-free method, onUpdate, for notifying implementers.
 */
package com.alnoria;

public interface OnGoogleLoginListerner  {
    void onUpdate();
}
