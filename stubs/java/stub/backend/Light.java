/*
 * Part of the backend stand-in (see Backend): a row of its light table, stubs/data/lights.txt,
 * standing in for the vendor's registry of installed lights, which can't be had.
 */
package stub.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Light {
    final long id;
    final int code;
    final int structIndex;
    final double latitude;
    final double longitude;
    final float altitude;
    final float height;
    final float roll;
    final float pitch;
    final float yaw;
    final long created;

    private Light(String[] f) {
        id = Long.parseLong(f[0]);
        code = Integer.parseInt(f[1]);
        structIndex = Integer.parseInt(f[2]);
        latitude = Double.parseDouble(f[3]);
        longitude = Double.parseDouble(f[4]);
        altitude = Float.parseFloat(f[5]);
        height = Float.parseFloat(f[6]);
        roll = Float.parseFloat(f[7]);
        pitch = Float.parseFloat(f[8]);
        yaw = Float.parseFloat(f[9]);
        created = Long.parseLong(f[10]);
    }

    /**
     * The table by code, in file order; '#' lines and blank lines are skipped.
     */
    static Map<Integer, Light> read(File file) throws IOException {
        Map<Integer, Light> lights = new LinkedHashMap<>();
        for (String[] fields : rows(file)) {
            Light light = new Light(fields);
            lights.put(light.code, light);
        }
        return lights;
    }

    /**
     * The whitespace-separated fields of each line that is neither blank nor a '#' comment.
     */
    static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\s+"));
            }
        }
        return rows;
    }
}
