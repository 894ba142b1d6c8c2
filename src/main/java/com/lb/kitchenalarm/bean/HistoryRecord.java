/*
 * Splits one stored history entry into its date, type, name and time when it is built; the fields
 * never change afterwards.
 */
package com.lb.kitchenalarm.bean;

/**
 * One record of the "history" preference, as ClockActivity.saveHistory writes it:
 * date!x!type!x!name!x!time, such as "2020-5-1!x!5!x!鸡蛋!x!06:20".
 */
public class HistoryRecord {
    private final String date;
    private final int type;
    private final String food_name;
    private final String time;

    public HistoryRecord(String record) {
        // The -1 limit keeps empty trailing fields, so a blank time still gives four parts; fewer
        // parts, or a type that isn't a number, throws.
        String[] split = record.split("!x!", -1);
        date = split[0];
        type = Integer.parseInt(split[1]);
        food_name = split[2];
        time = split[3];
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getFood_name() {
        return food_name;
    }

    public String getTime() {
        return time;
    }
}
