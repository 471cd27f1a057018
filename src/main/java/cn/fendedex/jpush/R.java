package cn.fendedex.jpush;

public final class R {
    private R() {}
    public static final class layout {
        public static final int jpush_popwin_layout=2131362262;
        public static final int jpush_webview_layout=2131362263;
        private layout() {}
    }
    public static final class id {
        public static final int actionbarLayoutId=2131230777;
        public static final int fullWebView=2131231206;
        public static final int imgRichpushBtnBack=2131231337;
        public static final int imgView=2131231338;
        public static final int popLayoutId=2131232013;
        public static final int pushPrograssBar=2131232072;
        public static final int rlRichpushTitleBar=2131232163;
        public static final int tvRichpushTitle=2131232416;
        public static final int wvPopwin=2131233005;
        private id() {}
    }
    public static final class string {
        public static final int app_name=2131492922;
        private string() {}
    }
    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back=2131165677;
        public static final int jpush_ic_richpush_actionbar_divider=2131165678;
        public static final int jpush_richpush_btn_selector=2131165679;
        public static final int jpush_richpush_progressbar=2131165680;
        private drawable() {}
    }
    public static final class style {
        public static final int MyDialogStyle=2131558586;
        private style() {}
    }
}
