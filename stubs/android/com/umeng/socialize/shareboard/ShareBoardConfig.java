package com.umeng.socialize.shareboard;

/**
 * Stand-in for the share SDK's board settings (stubs/, not the real SDK): holds the item
 * background shape the app sets; the stand-in board draws plain items.
 */
public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;

    private int menuItemBackgroundShape = BG_SHAPE_NONE;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }
}
