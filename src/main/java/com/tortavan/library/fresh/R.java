package com.tortavan.library.fresh;

public final class R {
    private R() {}

    public static final class color {
        public static final int default_circular_color = 2131034187;
        public static final int default_circular_progress_color = 2131034188;

        private color() {}
    }

    public static final class dimen {
        public static final int default_circular_width = 2131099747;
        public static final int default_radius = 2131099748;
        public static final int default_text_size = 2131099749;
        public static final int edge = 2131099799;

        private dimen() {}
    }

    public static final class string {
        public static final int app_name = 2131689534;

        private string() {}
    }

    public static final class styleable {
        public static final int[] FreshDownloadView = { 2130903166, 2130903167, 2130903168, 2130903169, 2130903510 };
        public static final int FreshDownloadView_circular_color = 0;
        public static final int FreshDownloadView_circular_progress_color = 1;
        public static final int FreshDownloadView_circular_radius = 2;
        public static final int FreshDownloadView_circular_width = 3;
        public static final int FreshDownloadView_progress_text_size = 4;

        private styleable() {}
    }

    public static final class attr {
        public static final int circular_color = 2130903166;
        public static final int circular_progress_color = 2130903167;
        public static final int circular_radius = 2130903168;
        public static final int circular_width = 2130903169;
        public static final int progress_text_size = 2130903510;

        private attr() {}
    }
}
