/*
 * Copies a downloaded package from a stream into a file under a cancellable ticket, then lets
 * callers hash the result. begin() cancels any earlier transfer by bumping the shared generation
 * counter and returns a ticket for the new one. copy() registers its source as the active stream
 * so a later cancel() can close it from another thread, and it rechecks the ticket after every
 * read. A copy that is cancelled, too slow, the wrong length or failing deletes its target file,
 * and sha() is a separate static step for checking the finished file.
 */
package com.cybevia.owner;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

final class UpdateTransfer {
    private static final int BUFFER_SIZE = 32 * 1024;
    /**
     * 120 MiB, or 125,829,120 bytes; copy() refuses a larger expected size before it opens the
     * target.
     */
    private static final int MAXIMUM_APK_BYTES = 120 * 1024 * 1024;
    /**
     * 180 seconds for the whole copy, counted from the start of copy() and checked only after each
     * read returns.
     */
    private static final long DEADLINE_NANOS = 180L * 1000L * 1000L * 1000L;
    private long generation;
    private Closeable active;
    
    interface Progress {
        void bytes(long done, long total);
    }
    
    static final class Ticket {
        final long generation;
        
        Ticket(long generation) {
            this.generation = generation;
        }
    }
    
    synchronized Ticket begin() {
        cancel();
        return new Ticket(generation);
    }
    
    /**
     * A stale ticket closes the stream at once, so a transfer that lost a race with cancel()
     * cannot leave a stream registered.
     */
    synchronized void attach(Ticket ticket, Closeable stream) {
        if (current(ticket)) active = stream;
        else closeQuietly(stream);
    }
    
    synchronized void cancel() {
        generation = generation + 1L;
        Closeable stream = active;
        active = null;
        closeQuietly(stream);
    }
    
    synchronized boolean current(Ticket ticket) {
        return ticket != null && ticket.generation == generation;
    }
    
    private static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }
    
    boolean copy(Ticket ticket, InputStream source, File target, long expectedBytes, Progress progress) throws Exception {
        if (!current(ticket) || expectedBytes < 1L || expectedBytes > MAXIMUM_APK_BYTES) return false;
        attach(ticket, source);
        boolean complete = false;
        long deadline = System.nanoTime() + DEADLINE_NANOS;
        try {
            try (InputStream input = source; FileOutputStream output = new FileOutputStream(target, false)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long copied = 0L;
                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) break;
                    // Checked after each chunk is read, so a cancel or the deadline stops the copy
                    // before that chunk is written.
                    if (!current(ticket) || System.nanoTime() > deadline) return false;
                    copied += read;
                    if (copied > expectedBytes) return false;
                    output.write(buffer, 0, read);
                    if (progress != null) progress.bytes(copied, expectedBytes);
                }
                if (!current(ticket) || copied != expectedBytes) return false;
                output.getFD().sync();
                complete = true;
            }
            return true;
        } finally {
            // A partial or rejected download is never left behind.
            if (!complete) target.delete();
            // Only a still-current transfer clears active; a stale one must not drop a stream that
            // a newer transfer registered.
            synchronized (this) {
                if (current(ticket)) active = null;
            }
        }
    }
    
    static String sha(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = input.read(buffer);
                if (read < 0) break;
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder text = new StringBuilder();
        // Each byte becomes two lowercase hex digits, e.g. -1 masks to 255 and gives ff, so the
        // result is 64 characters.
        for (byte value : digest.digest()) text.append(String.format(Locale.ROOT, "%02x", value & 0xff));
        return text.toString();
    }
}
