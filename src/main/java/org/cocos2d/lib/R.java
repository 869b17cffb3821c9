package org.cocos2d.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int done = 2131034113;
        public static final int go = 2131034114;
        public static final int next = 2131034115;
        public static final int search = 2131034118;
        public static final int send = 2131034119;
    }
}
