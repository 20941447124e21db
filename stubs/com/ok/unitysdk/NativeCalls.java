package com.ok.unitysdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity game's native side: what the game received through the did* callbacks,
 * one line a call such as "didLoginFinished(0, null)", in the order the calls came. Written by
 * the Shadow* classes beside this file.
 */
public class NativeCalls {
    private static final List<String> sCalls = new ArrayList<>();

    static synchronized void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? ", " : "").append(args[i]);
        }
        String line = call.append(')').toString();
        sCalls.add(line);
        System.out.println("[game] " + line);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(sCalls);
    }

    public static synchronized void clear() {
        sCalls.clear();
    }
}
