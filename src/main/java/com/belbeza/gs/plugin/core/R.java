package com.belbeza.gs.plugin.core;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Popup = 0x7f110110;
    }
}
