package com.dranefen.Godwars.resources;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f050046;
    }
    public static final class drawable {
        public static final int notify_icon_small = 0x7f020099;
    }
}
