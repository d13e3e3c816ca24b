// Stand-in for com.parasoft.gui.ResultWindowManager of the Parasoft framework (not available):
// keeps the console's result windows by key (each key object its own window), in the order they were last raised.
package com.parasoft.gui;

import com.parasoft.tool.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResultWindowManager {
    private final Map<Object, ResultWindow> windows = new IdentityHashMap<Object, ResultWindow>();
    /** The windows, the last raised at the end. */
    private final List<ResultWindow> order = new ArrayList<ResultWindow>();

    public ResultWindowManager(Console console) {
    }

    public void addWindow(Object key, ResultWindow win) {
        windows.put(key, win);
        order.add(win);
        win.manager = this;
    }

    public ResultWindow getWindow(Object key) {
        return windows.get(key);
    }

    /** The tool's window, made as a text window if asked for and missing. */
    public ResultWindow getWindow(Tool tool, boolean create) {
        ResultWindow win = windows.get(tool);
        if (win == null && create) addWindow(tool, win = new TextResultWindow(tool.toString()));
        return win;
    }

    void remove(ResultWindow win) {
        windows.values().remove(win);
        order.remove(win);
    }

    public Iterator<ResultWindow> iterator() {
        return new ArrayList<ResultWindow>(order).iterator();
    }

    /** The windows by title. */
    public Iterator<ResultWindow> sorted() {
        List<ResultWindow> list = new ArrayList<ResultWindow>(order);
        Collections.sort(list, new Comparator<ResultWindow>() {
            public int compare(ResultWindow a, ResultWindow b) {
                return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
            }
        });
        return list.iterator();
    }

    public void raise(ResultWindow win) {
        if (order.remove(win)) order.add(win);
    }

    /** The last raised window other than win. */
    public ResultWindow top(ResultWindow win) {
        for (int i = order.size() - 1; i >= 0; i--)
            if (order.get(i) != win) return order.get(i);
        return null;
    }
}
