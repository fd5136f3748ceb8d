/*
 * Reads kernel text files under rootPath and turns them into display values. Every path is
 * relative, so pointing rootPath at another folder reads a copy of those trees. readLine takes
 * only a file's first line, and readLong parses it, giving -1 for a missing or non-numeric file,
 * which callers show as "N/A". Two parts keep state between calls: getCpuModel returns what the
 * last readCpuInfo stored ("N/A" before it runs), and getCpuUsage compares /proc/stat with the
 * totals from its previous call.
 */
package com.velvador.cleaner.cpuoverheat.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU figures read from /proc and /sys: model, core count, clocks in MHz, usage in percent and
 * temperature in tenths of a degree Celsius. A file that is absent or unreadable gives "N/A" or 0.
 */
public class DeviceInfo {

    /** Folder the /proc and /sys paths are read under; "/" on a device. */
    public static String rootPath = "/";

    private static String cpuModel = "N/A";
    private static long lastTotal;
    private static long lastIdle;

    /** Reads the CPU model from /proc/cpuinfo: "Hardware" if present, else "model name" or "Processor". */
    public static void readCpuInfo() {
        // Both values are kept across the whole file, so a "Hardware" line wins wherever it
        // appears.
        String hardware = null;
        String name = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(rootPath, "proc/cpuinfo")));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("Hardware")) {
                    hardware = value;
                } else if (name == null && (key.equals("model name") || key.equals("Processor"))) {
                    name = value;
                }
            }
            reader.close();
        } catch (IOException e) {
            // no cpuinfo: the model reads "N/A"
        }
        // An empty value counts as absent, so "Hardware:" with nothing after it falls back to the
        // name.
        if (hardware != null && hardware.length() > 0) {
            cpuModel = hardware;
        } else if (name != null && name.length() > 0) {
            cpuModel = name;
        } else {
            cpuModel = "N/A";
        }
    }

    public static String getCpuModel() {
        return cpuModel;
    }

    /** Number of cpuN folders under /sys/devices/system/cpu, 0 when there are none. */
    public static int getCoreCount() {
        File[] files = new File(rootPath, "sys/devices/system/cpu").listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                // The pattern takes only "cpu" followed by digits, so folders such as cpufreq and
                // cpuidle are not counted.
                if (file.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** "min - max MHz" of cpu0, e.g. "300 - 2265 MHz". */
    public static String getClockRange() {
        long min = readLong("sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        long max = readLong("sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (min < 0 || max < 0) {
            return "N/A";
        }
        // The files hold kHz: 300000 and 2265000 become "300 - 2265 MHz", and integer division
        // drops any fraction of a MHz.
        return min / 1000 + " - " + max / 1000 + " MHz";
    }

    /** Usage in percent of the CPU time that passed since the previous call (since boot on the first). */
    public static float getCpuUsage() {
        String line = readLine("proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return 0;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        // user nice system idle iowait irq softirq steal; guest time is already counted in user
        for (int i = 1; i < parts.length && i <= 8; i++) {
            long value = Long.parseLong(parts[i]);
            total += value;
            if (i == 4 || i == 5) {
                idle += value;
            }
        }
        long totalDiff = total - lastTotal;
        long idleDiff = idle - lastIdle;
        // The totals are stored before the check below, so even a call that returns 0 becomes the
        // base for the next one.
        lastTotal = total;
        lastIdle = idle;
        if (totalDiff <= 0) {
            return 0;
        }
        // E.g. a previous total of 1000 with 800 idle and a current total of 1200 with 950 idle
        // give (200 - 150) * 100 / 200 = 25 percent.
        return (totalDiff - idleDiff) * 100.0F / totalDiff;
    }

    /**
     * Tenths of a degree Celsius from the first thermal zone whose type names the CPU, else from the
     * first zone with a reading. Zones report millidegrees (45000) or whole degrees (45).
     */
    public static int getCpuTemperature() {
        int first = 0;
        // Zones are tried from 0 upward, and the search stops at the first missing number, so a
        // gap hides any later zones.
        for (int i = 0; new File(rootPath, "sys/class/thermal/thermal_zone" + i).exists(); i++) {
            long value = readLong("sys/class/thermal/thermal_zone" + i + "/temp");
            if (value <= 0) {
                continue;
            }
            // A value of 1000 or more is taken as millidegrees: 45000 gives 45000 / 100 = 450, and
            // 45 gives 45 * 10 = 450, both 45.0 °C.
            int tenths = (int) (value >= 1000 ? value / 100 : value * 10);
            String type = readLine("sys/class/thermal/thermal_zone" + i + "/type");
            if (type != null && type.toLowerCase().contains("cpu")) {
                return tenths;
            }
            // first remembers the earliest positive reading for when no zone's type contains
            // "cpu"; 0 means no reading was found.
            if (first == 0) {
                first = tenths;
            }
        }
        return first;
    }

    public static String getCpu0Clock() {
        return getCoreClock(0);
    }

    public static String getCpu1Clock() {
        return getCoreClock(1);
    }

    public static String getCpu2Clock() {
        return getCoreClock(2);
    }

    public static String getCpu3Clock() {
        return getCoreClock(3);
    }

    public static String getCpu4Clock() {
        return getCoreClock(4);
    }

    public static String getCpu5Clock() {
        return getCoreClock(5);
    }

    public static String getCpu6Clock() {
        return getCoreClock(6);
    }

    public static String getCpu7Clock() {
        return getCoreClock(7);
    }

    /** Current clock of one core, e.g. "1190 MHz"; "N/A" for an absent or offline core. */
    private static String getCoreClock(int core) {
        long freq = readLong("sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
        // scaling_cur_freq is in kHz too: 1190400 gives "1190 MHz".
        return freq < 0 ? "N/A" : freq / 1000 + " MHz";
    }

    private static String readLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(rootPath, path)));
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            return null;
        }
    }

    /** The number in the file, or -1 when it is absent or holds no number. */
    private static long readLong(String path) {
        String line = readLine(path);
        try {
            return line == null ? -1 : Long.parseLong(line.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
