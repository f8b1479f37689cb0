package com.gardato.sshservice.logger;

/**
 * Level of the tunnel connection that SkStatus reports to its listeners.
 */
public enum ConnectionStatus {
}
