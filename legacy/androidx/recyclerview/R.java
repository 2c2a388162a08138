package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int fastScrollEnabled = 2130969205;
        public static int fastScrollHorizontalThumbDrawable = 2130969206;
        public static int fastScrollHorizontalTrackDrawable = 2130969207;
        public static int fastScrollVerticalThumbDrawable = 2130969208;
        public static int fastScrollVerticalTrackDrawable = 2130969209;
        public static int layoutManager = 2130969389;
        public static int recyclerViewStyle = 2130969823;
        public static int reverseLayout = 2130969834;
        public static int spanCount = 2130969958;
        public static int stackFromEnd = 2130969976;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int fastscroll_default_thickness = 2131165396;
        public static int fastscroll_margin = 2131165397;
        public static int fastscroll_minimum_range = 2131165398;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165421;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165422;
        public static int item_touch_helper_swipe_escape_velocity = 2131165423;
    }

    public static final class id {
        private id() {
        }

        public static int item_touch_helper_previous_elevation = 2131362367;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969389, 2130969834, 2130969958, 2130969976};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
    }
}
