package server;

import java.util.ArrayList;
import java.util.List;

/** Paging helpers of the API server stand-in: pages count from 1. */
public final class Paging {
    private Paging() {
    }

    /** The page size the request asks for (pageSize or pagesize), else def, within 1..100. */
    public static int pageSize(Request request, int def) {
        int size = request.intVal("pageSize", request.intVal("pagesize", def));
        return Math.max(1, Math.min(100, size));
    }

    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        long from = (long) (Math.max(page, 1) - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }
}
