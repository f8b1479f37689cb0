package com.gardato.sshservice.logger;

import android.content.Intent;

public class SkStatus {

    /**
     * Told of each change of the tunnel's state.
     */
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);
    }
}
