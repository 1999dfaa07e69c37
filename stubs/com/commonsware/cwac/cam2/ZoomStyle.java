// Stand-in for the CWAC cam2 camera library, which can't be had here: only the members the app calls.
package com.commonsware.cwac.cam2;

public enum ZoomStyle {
    PINCH
}
