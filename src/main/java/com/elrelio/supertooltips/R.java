package com.elrelio.supertooltips;

public final class R {

    public static final class layout {
        public static final int supertooltip = 0x7f0b0056;
        public static final int supertooltip_textview = 0x7f0b0057;
    }

    public static final class id {
        public static final int tooltip_bottomframe = 0x7f0900f8;
        public static final int tooltip_contentholder = 0x7f0900f9;
        public static final int tooltip_contenttv = 0x7f0900fa;
        public static final int tooltip_pointer_down = 0x7f0900fb;
        public static final int tooltip_pointer_up = 0x7f0900fc;
        public static final int tooltip_shadow = 0x7f0900fd;
        public static final int tooltip_topframe = 0x7f0900fe;
    }

    public static final class drawable {
        public static final int helpbrowser150px = 0x7f080098;
        public static final int helpbrowser300px = 0x7f080099;
        public static final int helpbrowser37px = 0x7f08009a;
        public static final int helpbrowser75px = 0x7f08009b;
        public static final int quickcontact_drop_shadow = 0x7f0800be;
        public static final int tooltip_arrow_down = 0x7f0800c4;
        public static final int tooltip_arrow_up = 0x7f0800c5;
        public static final int tooltip_bottom_frame = 0x7f0800c6;
        public static final int tooltip_top_frame = 0x7f0800c9;
    }

    public static final class dimen {
        public static final int bg_tooltip_padding_bottom = 0x7f07004c;
        public static final int bg_tooltip_padding_left = 0x7f07004d;
        public static final int bg_tooltip_padding_right = 0x7f07004e;
        public static final int bg_tooltip_padding_top = 0x7f07004f;
        public static final int bg_tooltip_pointer_padding_bottom = 0x7f070050;
        public static final int tooltip_point_offset = 0x7f0700c8;
    }

}
