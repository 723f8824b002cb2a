package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the Bugtags agent's HttpInstrumentation, which can't be had. The agent wraps a
 * connection to record its traffic for Bugtags' server; there is no agent here, so the connection
 * is handed back as it is.
 */
public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
