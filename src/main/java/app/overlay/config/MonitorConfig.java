package app.overlay.config;

import app.monitor.data.MonitorRepository;

import com.alratec.igamer.entities.MonitorStyleEntity;

/**
 * what the monitors overlay shows: the stored style of each monitor and the host the ping is measured against
 */
public class MonitorConfig {

    // the ping is the time of a TCP connect to this host and port (runs and tests point it at 127.0.0.1)
    public static String pingHost = System.getProperty("igamer.ping.host", "8.8.8.8");
    public static int pingPort = Integer.getInteger("igamer.ping.port", 53);

    public MonitorStyleEntity fpsStyle;
    public MonitorStyleEntity pingStyle;

    public MonitorConfig() {
        MonitorRepository repository = new MonitorRepository();
        fpsStyle = storedOrDefault(repository.getMonitorStyle(1));
        pingStyle = storedOrDefault(repository.getMonitorStyle(2));
    }

    // the style dialog shows the same values when nothing is stored
    private static MonitorStyleEntity storedOrDefault(MonitorStyleEntity stored) {
        if (stored != null) {
            return stored;
        }
        MonitorStyleEntity style = new MonitorStyleEntity();
        style.size = 14;
        style.style = 0;
        style.bgColor = "#80000000";
        style.color = "#F6F6F6";
        return style;
    }
}
