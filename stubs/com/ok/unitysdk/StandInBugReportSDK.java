package com.ok.unitysdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a bug-report service's adapter: it keeps each exception it is given.
 */
public class StandInBugReportSDK extends BugReportSDK {
    public final List<Throwable> reports = new ArrayList<>();

    @Override
    public void reportException(Throwable throwable) {
        reports.add(throwable);
        System.out.println("[bug report] " + throwable.getMessage());
    }
}
