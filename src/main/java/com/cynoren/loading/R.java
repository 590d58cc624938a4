package com.cynoren.loading;

public final class R {
    public static final class string {
        public static final int app_name=0x7f080045;
    }
    public static final class attr {
        public static final int barColor = 0x7f0100f0;
        public static final int barSpinCycleTime = 0x7f0100f4;
        public static final int barWidth = 0x7f0100f7;
        public static final int circleRadius = 0x7f0100f5;
        public static final int fillRadius = 0x7f0100f6;
        public static final int progressIndeterminate = 0x7f0100ef;
        public static final int rimColor = 0x7f0100f1;
        public static final int rimWidth = 0x7f0100f2;
        public static final int spinSpeed = 0x7f0100f3;
    }
    public static final class id {
        public static final int pwProgress=0x7f0f0093;
    }
    public static final class layout {
        public static final int custom_progress_dialog=0x7f040021;
    }
    public static final class style {
        public static final int LoadingTheme=0x7f0a00e5;
    }
    public static final class styleable {
        /** Attributes that can be used with a ProgressWheel. */
        public static final int[] ProgressWheel = {
            0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
            0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6,
            0x7f0100f7
        };
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
    }
}
