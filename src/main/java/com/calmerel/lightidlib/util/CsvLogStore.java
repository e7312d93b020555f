/*
 * Stores lists of records as text lines in a file, one record a line with '@' between values.
 * Writing goes through append, which opens the file in append mode on each call. Reading parses
 * the file line by line and builds each record by reflection through its no-argument constructor.
 * Every public method is static synchronized on the class, so within one process a read never sees
 * half an append. I/O failures are logged and swallowed, while a class name that does not resolve
 * is thrown as IllegalArgumentException.
 */
package com.calmerel.lightidlib.util;

import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Record files with one record a line and the values separated by '@'.
 * <p>
 * writeCsv writes a record's own instance fields in declaration order, and readCsv reads them back
 * the same way. Run-log lines are appended by RunLogManager in the order
 * bizType@content@time@latitude@longitude@level, so SDKRunLogRequestBody.LogsEntity is read with
 * that fixed column order instead.
 */
public final class CsvLogStore {
    /**
     * split treats this as a regex; '@' has no special meaning there, so it matches literally.
     */
    private static final String SEPARATOR = "@";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * LogsEntity field names in file column order: the first value of a line fills errorType, the
     * fourth fills latitude and the sixth fills lidLogModel.
     */
    private static final String[] RUN_LOG_COLUMNS =
            {"errorType", "errorDesc", "recordDate", "latitude", "longitude", "lidLogModel"};

    private CsvLogStore() {
    }

    /**
     * Replaces line breaks with spaces so that text stays on one record line; null becomes "".
     */
    public static String removeNewlines(String text) {
        // A run of breaks collapses into one space, so "a\r\nb" becomes "a b".
        return text == null ? "" : text.replaceAll("[\\r\\n]+", " ");
    }

    /**
     * Appends text to file, ending it with a line break if it has none.
     */
    public static synchronized void appendLine(File file, String text) {
        // Only \n is checked, so text that ends in \r still gets a \n added.
        if (!text.endsWith("\n")) {
            text += "\n";
        }
        append(file, text);
    }

    /**
     * Appends one line for each record.
     */
    public static synchronized void writeCsv(File file, List<?> records) {
        StringBuilder sb = new StringBuilder();
        for (Object record : records) {
            // Fields are looked up for each record, so one list may mix classes, each line having
            // its own column count.
            List<Field> fields = recordFields(record.getClass());
            for (int i = 0; i < fields.size(); i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                try {
                    Object value = fields.get(i).get(record);
                    // Values must not contain '@': one would add a column, and readCsv would then
                    // skip the line on its count check. null is written as an empty value.
                    sb.append(value == null ? "" : removeNewlines(value.toString()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            sb.append('\n');
        }
        // One append for the whole batch after all lines are built, so a reflection failure throws
        // before anything is written.
        append(file, sb.toString());
    }

    /**
     * Reads every line of file into a new instance of className; lines that do not parse are
     * skipped. Empty when the file cannot be read.
     */
    public static synchronized List<?> readCsv(String className, File file) {
        List<Object> records = new ArrayList<>();
        Class<?> type;
        List<Field> columns;
        try {
            type = Class.forName(className);
            if (className.equals(SDKRunLogRequestBody.LogsEntity.class.getName())) {
                columns = new ArrayList<>();
                for (String name : RUN_LOG_COLUMNS) {
                    // If LogsEntity lacks one of these names, NoSuchFieldException is raised here
                    // and rethrown below as IllegalArgumentException.
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    columns.add(field);
                }
            } else {
                columns = recordFields(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a record class: " + className, e);
        }

        try {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    Object record = parseLine(type, columns, line);
                    if (record != null) {
                        records.add(record);
                    }
                }
            } finally {
                // Closed in finally, so the file handle is released even when reading fails
                // partway.
                reader.close();
            }
        } catch (IOException e) {
            Logger.error("readCsv " + file + " failed: " + e);
        }
        return records;
    }

    private static Object parseLine(Class<?> type, List<Field> columns, String line) {
        // The limit of -1 keeps trailing empty values, so "a@b@" gives three values and a record
        // whose last value was empty keeps its column count.
        String[] values = line.split(SEPARATOR, -1);
        // A line of another record type, or one whose text held an '@', has the wrong count and is
        // skipped.
        if (values.length != columns.size()) {
            return null;
        }
        try {
            // The record class needs a no-argument constructor; without one, every line of the
            // file is skipped.
            Object record = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < values.length; i++) {
                Field field = columns.get(i);
                field.set(record, parseValue(field.getType(), values[i]));
            }
            return record;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException.
            return null;
        }
    }

    private static Object parseValue(Class<?> type, String value) {
        if (type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            // Boxed and primitive types parse alike; an empty value, which writeCsv writes for
            // null, fails to parse here, and the whole line is skipped.
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        }
        // Any other field type, such as boolean or float, throws here; parseLine catches it and
        // drops the line.
        throw new IllegalArgumentException("unsupported field type " + type);
    }

    private static List<Field> recordFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            // Static fields and compiler-made fields, such as an inner class's outer reference,
            // are not columns.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void append(File file, String text) {
        try {
            // The true flag appends and creates the file when it is missing; a new writer on each
            // call means nothing stays open between calls.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), UTF_8);
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // Write errors are only logged, so the caller is not told that the records were not
            // written.
            Logger.error("append to " + file + " failed: " + e);
        }
    }
}
