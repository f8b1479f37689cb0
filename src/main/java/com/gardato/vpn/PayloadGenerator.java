package com.gardato.vpn;

public class PayloadGenerator {

    /**
     * Told when the payload generator is closed, with its message.
     */
    public interface OnDismissListener {
        void onDismiss(String msg);
    }
}
