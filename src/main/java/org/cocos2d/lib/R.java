package org.cocos2d.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int done = 2131034113;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        // Assigned at class initialization rather than as compile-time constants.
        static {
            go = 2131034114;
            next = 2131034115;
            search = 2131034118;
            send = 2131034119;
        }
    }
}
