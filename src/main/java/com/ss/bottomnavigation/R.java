package com.ss.bottomnavigation;

public final class R {

    public static final class attr {
        public static final int mode = 2130903754;
        public static final int tab_icon = 2130904012;
        public static final int tab_text = 2130904013;
        public static final int tab_text_color = 2130904014;
        public static final int unselected_tab_icon = 2130904156;
        public static final int unselected_tab_text_color = 2130904157;

        private attr() {
        }
    }

    public static final class color {
        public static final int default_text_color = 2131034159;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_navigation_min_width = 2131099731;
        public static final int tab_item_icon_size = 2131100220;
        public static final int tab_item_text_size = 2131100221;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int tab_forground = 2131165366;

        private drawable() {
        }
    }

    public static final class id {
        public static final int phone = 2131231127;
        public static final int tablet = 2131231232;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] BottomNavigation = {2130903754};
        public static final int BottomNavigation_mode = 0;
        public static final int[] TabItem = {16842754, 16842994, 16843087, 2130904012, 2130904013, 2130904014, 2130904156, 2130904157};
        public static final int TabItem_android_icon = 0;
        public static final int TabItem_android_layout = 1;
        public static final int TabItem_android_text = 2;
        public static final int TabItem_tab_icon = 3;
        public static final int TabItem_tab_text = 4;
        public static final int TabItem_tab_text_color = 5;
        public static final int TabItem_unselected_tab_icon = 6;
        public static final int TabItem_unselected_tab_text_color = 7;

        private styleable() {
        }
    }

    private R() {
    }
}
