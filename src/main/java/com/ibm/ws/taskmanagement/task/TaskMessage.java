package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;
import java.util.Arrays;

/** A message: its key and arguments in a bundle, and its text formatted by the sender. */
public class TaskMessage implements Serializable {
    final String key;
    final Object[] args;
    final String text;
    final String bundle;

    TaskMessage(String key, Object[] args, String text, String bundle) {
        this.key = key;
        this.args = args;
        this.text = text;
        this.bundle = bundle;
    }

    public String toString() {
        return text != null ? text : args == null ? key : key + " " + Arrays.deepToString(args);
    }
}
