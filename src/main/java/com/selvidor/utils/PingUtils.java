package com.selvidor.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Round-trip time to a host with the system ping tool.
 */
public class PingUtils {

    /**
     * Sends count echo requests to ip and returns the average round trip in ms from ping's
     * "min/avg/max" summary, or -1 when no reply came back.
     */
    public static float ping(int count, String ip) throws Exception {
        Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W", "2", ip)
                .redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // e.g. "rtt min/avg/max/mdev = 10.1/12.3/14.0/1.2 ms"
                int eq = line.indexOf('=');
                if (line.contains("min/avg/max") && eq > 0) {
                    return Float.parseFloat(line.substring(eq + 1).trim().split("/")[1]);
                }
            }
        } finally {
            process.destroy();
        }
        return -1f;
    }
}
