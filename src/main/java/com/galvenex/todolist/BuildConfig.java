package com.galvenex.todolist;

public final class BuildConfig {
    public static final String APPLICATION_ID = "galvenex.planner.reminder.todolist";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "1.0.7";
}
