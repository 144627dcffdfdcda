package com.cysarel.brareto_vivo.test;

public final class R {
    public R() {
    }

    public static final class attr {
    }

    public static final class string {
        public static final int app_name = 2130837504;
    }
}
