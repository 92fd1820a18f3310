/*
 * Keeps JSON records keyed by id in insertion order, loaded from a Store at construction. Each
 * record is capped at 32768 bytes, and the whole buffer at 128 records and 256 KiB, with the
 * oldest dropped first. batch takes the oldest records that fit in one send. ack removes them only
 * after a successful send and save. backoff gives the retry delay.
 */
package com.cybevia.owner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class QualityBuffer {
    interface Store { List<Record> load(); boolean save(List<Record> data); }
    static final class Record {
        final String id;
        final String json;
        Record(String id, String json) { this.id = id; this.json = json; }
    }

    private final Store store;
    private List<Record> records = new ArrayList<>();

    QualityBuffer(Store store) {
        this.store = store;
        List<Record> old = store.load();
        if (old != null) for (Record r : old) insert(r);
    }

    /**
     * The record stays in memory even when saving fails. True only when it is held (a duplicate id
     * already is) and saved.
     */
    boolean add(String id, String json) { boolean kept = insert(new Record(id, json)); return persist() && kept; }

    /**
     * Counts UTF-8 bytes plus one, so "{}" counts as 3.
     */
    private static int utf8(String value) {
        try { return value.getBytes("UTF-8").length + 1; } catch (Exception e) { return Integer.MAX_VALUE; }
    }

    private boolean insert(Record record) {
        // Null or oversized records are rejected. A duplicate id returns true but keeps the stored
        // record unchanged.
        if (record == null || record.id == null || record.json == null || utf8(record.json) > 32768) return false;
        for (Record r : records) if (r.id.equals(record.id)) return true;
        records.add(record);
        while (records.size() > 128 || bytes() > 256 * 1024) records.remove(0);
        return true;
    }

    boolean persist() { return store.save(new ArrayList<>(records)); }

    int bytes() {
        int sum = 0;
        for (Record r : records) sum += utf8(r.json);
        return sum;
    }

    int size() { return records.size(); }

    List<Record> batch() {
        List<Record> out = new ArrayList<>();
        int sum = 0;
        for (Record r : records) {
            int next = utf8(r.json);
            // Stops at the first record that would exceed 20 records or 30000 bytes, so batches
            // keep their order and never skip ahead.
            if (out.size() == 20 || sum + next > 30000) break;
            out.add(r); sum += next;
        }
        return out;
    }

    void ack(List<Record> sent, boolean success) {
        if (!success) return;
        Set<String> ids = new HashSet<>();
        for (Record r : sent) ids.add(r.id);
        List<Record> next = new ArrayList<>();
        for (Record r : records) if (!ids.contains(r.id)) next.add(r);
        // Memory is replaced only when the save succeeds. Otherwise the sent records stay and
        // appear again in the next batch.
        if (store.save(next)) records = next;
    }

    static long backoff(int failures) {
        // One failure or none gives 30 s and two give 60 s, doubling each time. At seven or more
        // the multiplier is capped at 64, giving 1920000 ms, which is then capped to 30 minutes.
        long delay = 30000L * (1L << Math.min(6, Math.max(0, failures - 1)));
        return Math.min(delay, 30 * 60 * 1000L);
    }
}
