/*
 * Carries a new overlay width and height in pixels from MainActivity to XService.
 */
package com.dorvavo.projecttemplate;

public class MessageEvent {
    public int width;
    public int height;

    public MessageEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
